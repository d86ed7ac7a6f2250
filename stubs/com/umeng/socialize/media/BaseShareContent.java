/*
 * Stand-in for the sign-in and share SDK's common type of a platform's share content: title, text,
 * link and image shared to that one platform.
 */
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public abstract class BaseShareContent implements UMediaObject {
	private final SHARE_MEDIA mPlatform;
	private String mTitle;
	private String mText;
	private String mTargetUrl;
	private UMImage mImage;

	protected BaseShareContent(SHARE_MEDIA platform) {
		mPlatform = platform;
	}

	public SHARE_MEDIA getTargetPlatform() {
		return mPlatform;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public void setShareContent(String text) {
		mText = text;
	}

	public void setTargetUrl(String url) {
		mTargetUrl = url;
	}

	public void setShareImage(UMImage image) {
		mImage = image;
	}

	@Override
	public String toString() {
		return mTitle + " " + mText + " " + mTargetUrl + " " + mImage;
	}
}
