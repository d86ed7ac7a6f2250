/*
 * Stand-in for the video ad service, which is not rebuilt here. A request finds a video while the
 * device has a connected network, and fails with error code -1 without one; showVideo after a
 * found video reports it played to the end, and without one reports a failure.
 * onDestroy drops the instance, so the next getInstance starts with no request.
 */
package net.lorravik.tools.video;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class VideoAdManager {
	private static VideoAdManager instance = null;
	private final VideoAdSetting setting = new VideoAdSetting();
	private final Context context;
	private boolean requested = false;

	private VideoAdManager(Context context) {
		this.context = context;
	}

	public static VideoAdManager getInstance(Context context) {
		if (instance == null)
			instance = new VideoAdManager(context.getApplicationContext());
		return instance;
	}

	public void requestVideoAd(VideoAdRequestListener listener) {
		NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (network == null || !network.isConnected()) {
			listener.onRequestFail(-1);
			return;
		}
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
