/*
 * Stand-in for the sign-in and share SDK's controller; sign-in and share are not rebuilt here.
 * Authorisation succeeds at once and is remembered for OauthHelper.isAuthenticated. Sharing writes
 * to android.util.Log under TAG what would be shared and where.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.utils.OauthHelper;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class UMSocialService {
	public static final String TAG = "UMSocialService";

	private String mShareContent;
	private UMediaObject mShareMedia;
	private final Map<SHARE_MEDIA, BaseShareContent> mPlatformContents = new EnumMap<SHARE_MEDIA, BaseShareContent>(SHARE_MEDIA.class);

	public SocializeConfig getConfig() {
		return SocializeConfig.getSocializeConfig();
	}

	/** A platform's own content goes to that platform; other media go with the text everywhere else. */
	public void setShareMedia(UMediaObject media) {
		if (media instanceof BaseShareContent) {
			mPlatformContents.put(((BaseShareContent) media).getTargetPlatform(), (BaseShareContent) media);
		} else {
			mShareMedia = media;
		}
	}

	public void setShareContent(String content) {
		mShareContent = content;
		Log.i(TAG, "setShareContent: " + content);
	}

	public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
		if (platform == null) {
			listener.onError(new SocializeException("no platform"), platform);
			return;
		}
		listener.onStart(platform);
		context.getSharedPreferences(OauthHelper.PREFS, Context.MODE_PRIVATE).edit().putBoolean(platform.name(), true).apply();
		listener.onComplete(new Bundle(), platform);
	}

	/** Stands in for the share panel: logs each platform it would offer with what it would share there. */
	public void openShare(Activity activity, boolean forceShow) {
		Map<SHARE_MEDIA, String> shares = new LinkedHashMap<SHARE_MEDIA, String>();
		for (SHARE_MEDIA platform : getConfig().getPlatforms()) shares.put(platform, shareOf(platform));
		Log.i(TAG, "openShare " + shares);
	}

	public void directShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
		Log.i(TAG, "directShare " + platform + "=" + shareOf(platform));
	}

	private String shareOf(SHARE_MEDIA platform) {
		BaseShareContent content = mPlatformContents.get(platform);
		return content != null ? content.toString() : mShareContent + " " + mShareMedia;
	}
}
