/*
 * Stand-in for the native ad SDK's callback, which is not rebuilt here.
 */
package com.mobisage.android;

public interface MobiSageAdNativeListener {
	void onMobiSageNativeSuccess(MobiSageAdNative ad);

	void onMobiSageNativeError(MobiSageAdNative ad, String error);

	void onMobiSageNativePopupWindow(MobiSageAdNative ad);

	void onMobiSageNativeHideWindow(MobiSageAdNative ad);

	void onMobiSageNativeShow(MobiSageAdNative ad);

	void onMobiSageNativeClick(MobiSageAdNative ad);

	void onMobiSageContentSuccess(MobiSageAdNative ad);

	void onMobiSageContentFailed(MobiSageAdNative ad, String error);
}
