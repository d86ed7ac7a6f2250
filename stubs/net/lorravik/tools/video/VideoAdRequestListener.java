/*
 * Stand-in for the video ad service's request callback, which is not rebuilt here.
 */
package net.lorravik.tools.video;

public interface VideoAdRequestListener {
	void onRequestSucceed();

	void onRequestFail(int errorCode);
}
