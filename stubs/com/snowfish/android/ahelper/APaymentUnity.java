/*
 * Stand-in for the billing SDK's user lookup, which is not rebuilt here. It answers the id that
 * SFCommonSDKInterface.onInit registered, or 0 while none is registered.
 */
package com.snowfish.android.ahelper;

import android.content.Context;

public class APaymentUnity {
	public static long getUserId(Context context) {
		return context.getSharedPreferences("sf_billing", Context.MODE_PRIVATE).getLong("user_id", 0);
	}
}
