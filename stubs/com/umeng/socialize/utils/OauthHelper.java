/*
 * Stand-in for the sign-in and share SDK's authorisation check: a platform counts as authorised
 * once UMSocialService.doOauthVerify has completed for it, kept in the app's preferences.
 */
package com.umeng.socialize.utils;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class OauthHelper {
	public static final String PREFS = "umeng_socialize_oauth";

	public static boolean isAuthenticated(Context context, SHARE_MEDIA platform) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(String.valueOf(platform), false);
	}
}
