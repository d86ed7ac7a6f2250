/*
 * Stand-in for the sign-in and share SDK's common type of a platform handler. Sign-in is not
 * rebuilt here: a handler only registers its platform with the share panel.
 */
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;

public abstract class UMSsoHandler {
	protected SHARE_MEDIA mPlatform;

	protected UMSsoHandler(SHARE_MEDIA platform) {
		mPlatform = platform;
	}

	public SHARE_MEDIA getTargetPlatform() {
		return mPlatform;
	}

	public void addToSocialSDK() {
		SocializeConfig.getSocializeConfig().setSsoHandler(this);
	}
}
