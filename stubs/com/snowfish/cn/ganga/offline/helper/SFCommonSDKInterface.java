/*
 * Stand-in for the billing SDK's entry point, which is not rebuilt here. No payment is ever made:
 * pay answers onFailed on the main thread, unless a test has called payNextForTest, which makes
 * the next pay alone answer onSuccess. onInit registers the user under a nonzero id, kept in the
 * app's preferences, that APaymentUnity.getUserId reads.
 */
package com.snowfish.cn.ganga.offline.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.Random;

public class SFCommonSDKInterface {
	private static boolean paidNext = false;

	public static void onInit(Activity activity) {
		SharedPreferences prefs = activity.getSharedPreferences("sf_billing", Context.MODE_PRIVATE);
		if (prefs.getLong("user_id", 0) == 0)
			prefs.edit().putLong("user_id", new Random().nextInt(Integer.MAX_VALUE) + 1L).commit();
	}

	public static void pay(Activity activity, final String productCode, final SFIPayResultListener listener) {
		final boolean paid = paidNext;
		paidNext = false;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (paid)
					listener.onSuccess(productCode);
				else
					listener.onFailed(productCode);
			}
		});
	}

	/** For tests only: the next pay answers onSuccess. */
	public static void payNextForTest() {
		paidNext = true;
	}
}
