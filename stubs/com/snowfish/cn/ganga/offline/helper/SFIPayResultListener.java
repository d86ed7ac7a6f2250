/*
 * Stand-in for the billing SDK's payment result callback, which is not rebuilt here.
 */
package com.snowfish.cn.ganga.offline.helper;

public abstract class SFIPayResultListener {
	public abstract void onSuccess(String result);

	public abstract void onFailed(String result);

	public abstract void onCanceled(String result);
}
