/*
 * Stand-in for the video ad service, which is not rebuilt here. A request always finds a video;
 * showVideo after a request reports it played to the end, and without one reports a failure.
 * onDestroy drops the instance, so the next getInstance starts with no request.
 */
package net.lorravik.tools.video;

import android.content.Context;

public class VideoAdManager {
	private static VideoAdManager instance = null;
	private final VideoAdSetting setting = new VideoAdSetting();
	private boolean requested = false;

	public static VideoAdManager getInstance(Context context) {
		if (instance == null)
			instance = new VideoAdManager();
		return instance;
	}

	public void requestVideoAd(VideoAdRequestListener listener) {
		requested = true;
		listener.onRequestSucceed();
	}

	public VideoAdSetting getVideoAdSetting() {
		return setting;
	}

	public void showVideo(Context context, VideoAdListener listener) {
		if (!requested) {
			listener.onVideoPlayFail();
			return;
		}
		listener.onVideoPlayComplete();
		listener.onVideoCallback(true);
	}

	public void onDestroy() {
		instance = null;
	}
}
