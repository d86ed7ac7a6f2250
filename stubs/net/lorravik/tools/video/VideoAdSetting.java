/*
 * Stand-in for the video ad service's settings, which are not rebuilt here. The stand-in plays no
 * video that could be interrupted, so the interruption text is not kept.
 */
package net.lorravik.tools.video;

public class VideoAdSetting {
	public void setInterruptsTips(String tips) {
	}
}
