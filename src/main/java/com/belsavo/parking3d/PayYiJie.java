/*
 * Wraps the SFCommonSDKInterface payment SDK. The constructor initializes the SDK with the
 * Activity, then polls for a user ID once per second until it is nonzero, and sends that ID to
 * "PayManager". OnPay stores the requested index and starts a payment using the index as the pay
 * code. Only a successful payment reports back to PayManager, and it reports the stored index.
 */
package com.belsavo.parking3d;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.snowfish.android.ahelper.APaymentUnity;
import com.snowfish.cn.ganga.offline.helper.SFCommonSDKInterface;
import com.snowfish.cn.ganga.offline.helper.SFIPayResultListener;

import java.util.Timer;
import java.util.TimerTask;

public class PayYiJie {
	int _curIndex = 0;
	Context _Context;
	public PayYiJie(Context mContext) {
		_Context = mContext;

		XQU3D.Log("New PayYijie 0");
		SFCommonSDKInterface.onInit((Activity)_Context);
		getUserID();
		XQU3D.Log("New PayYijie end");
	}

	public void OnPay(int index) {
		// Only the latest index is kept, so overlapping payments would all report the last one.
		_curIndex = index;
		XQU3D.Log("OnPay " + index +" -Start");
		SFCommonSDKInterface.pay((Activity)_Context, index + "", new PayListener());
		XQU3D.Log("OnPay " + index +" -End");
	}

	public void getUserID() {
		// Each attempt schedules a new Timer for one second later. A zero ID causes another
		// attempt, and every attempt is logged.
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				long id = APaymentUnity.getUserId(_Context);
				if(id == 0)
					getUserID();
				else
					XQU3D.SendMessage("PayManager", "initsuccess_callback", id+"");
				XQU3D.Log("UserID = " + id);
			}
		}, 1000);
	}

	class PayListener extends SFIPayResultListener {
		public void onSuccess(String arg0) {
			// 成功之后的逻辑
			XQU3D.Log("onSuccess = " + arg0);
			Toast.makeText(_Context, "支付成功", Toast.LENGTH_SHORT)
					.show();
			// The index reported here is the one stored by OnPay, not the SDK's argument.
			XQU3D.SendMessage("PayManager", "payScuccess_callback", "" + _curIndex);
		}

		/**
		 * Failure and cancel only show a toast, and nothing is sent to PayManager.
		 */
		public void onFailed(String arg0) {
			XQU3D.Log("onFailed = " + arg0);
			// 失败之后的逻辑
			Toast.makeText(_Context, "支付失败", Toast.LENGTH_SHORT)
					.show();
		}

		public void onCanceled(String arg0) {
			XQU3D.Log("onCanceled = " + arg0);
			// 取消支付的逻辑
			Toast.makeText(_Context, "支付取消", Toast.LENGTH_SHORT)
					.show();
		}
	}
}
