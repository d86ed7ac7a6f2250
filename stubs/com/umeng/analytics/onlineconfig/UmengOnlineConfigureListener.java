/*
 * Stand-in for the analytics SDK's online parameters callback, which is not rebuilt here.
 */
package com.umeng.analytics.onlineconfig;

import org.json.JSONObject;

public interface UmengOnlineConfigureListener {
	void onDataReceived(JSONObject data);
}
