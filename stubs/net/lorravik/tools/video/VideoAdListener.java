/*
 * Stand-in for the video ad service's playback callback, which is not rebuilt here.
 */
package net.lorravik.tools.video;

public interface VideoAdListener {
	void onVideoCallback(boolean isCompletePlay);

	void onVideoPlayFail();

	void onVideoPlayComplete();

	void onVideoPlayInterrupt();
}
