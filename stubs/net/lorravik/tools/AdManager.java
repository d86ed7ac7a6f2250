/*
 * Stand-in for the video ad service's set-up, which is not rebuilt here: there is no service to
 * register the app's id and secret with, so init does nothing.
 */
package net.lorravik.tools;

import android.content.Context;

public class AdManager {
	private static AdManager instance = null;

	public static AdManager getInstance(Context context) {
		if (instance == null)
			instance = new AdManager();
		return instance;
	}

	public void init(String appId, String appSecret) {
	}
}
