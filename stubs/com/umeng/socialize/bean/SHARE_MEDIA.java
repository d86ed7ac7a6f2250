/*
 * Stand-in for the sign-in and share SDK's list of platforms (the SDK is not rebuilt here): only
 * the platforms UMengSocial names, those it indexes first.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SINA, TENCENT, QZONE, RENREN, FACEBOOK, TWITTER, SMS, EMAIL, QQ, WEIXIN, WEIXIN_CIRCLE, DOUBAN
}
