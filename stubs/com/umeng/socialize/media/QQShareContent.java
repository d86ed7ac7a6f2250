/*
 * Stand-in for the sign-in and share SDK's share content for QQ.
 */
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class QQShareContent extends BaseShareContent {
	public QQShareContent() {
		super(SHARE_MEDIA.QQ);
	}
}
