/*
 * Wraps the Umeng MobclickAgent for the Unity game: it records analytics events against the stored
 * context and reads the installed versionName. It also requests Umeng online configuration. When
 * that data arrives, every parameter is pushed to Unity, but only if the online verifyVersion
 * differs from the local version. A matching version suppresses forwarding entirely. The context
 * passed to the constructor is used by every call.
 */
package com.belsavo.parking3d;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;
import com.unity3d.player.UnityPlayer;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class UMengMoblick {
    Context _Context;

    public UMengMoblick(Context activity) {
        this._Context = activity;
    }

    public void OnEvent(String eventID) {
        MobclickAgent.onEvent(this._Context, eventID);
    }

    public void OnEvent(String eventID, String label) {
        MobclickAgent.onEvent(this._Context, eventID, label);
    }

    /**
     * Reads versionName from the package manager for this app's own package. If the lookup throws
     * NameNotFoundException, it returns "" instead.
     */
    public String getVersion() {
        PackageManager manager = this._Context.getPackageManager();
        String version = "";
        try {
            PackageInfo info = manager.getPackageInfo(this._Context.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    public void updateOnLineConfig() {
        XQU3D.Log("Start updateOnLineConfig");
        MobclickAgent.updateOnlineConfig(this._Context);
        // The listener is registered after the update request. Its callback runs whenever online
        // data is delivered, so the comparison and forwarding happen asynchronously.
        MobclickAgent.setOnlineConfigureListener(new UmengOnlineConfigureListener() {
            @Override
            public void onDataReceived(JSONObject data) {
                XQU3D.Log("updateOnLineConfig Received");
                if (data == null) {
                    XQU3D.Log("updateOnLineConfig data = null");
                    return;
                }
                try {
                    // If the key is absent, getString throws JSONException. The catch below then
                    // swallows it, so no parameters reach Unity.
                    String online = data.getString("verifyVersion");
                    XQU3D.Log("online verifyVersion:" + online + "Length=" + online.length());
                    XQU3D.Log("loc getVersion:" + UMengMoblick.this.getVersion() + "Length=" + online.length());
                    // Forward every online parameter to Unity as "key|value" unless this version is the one under review
                    if (!online.equals(UMengMoblick.this.getVersion())) {
                        XQU3D.Log("verison  online != loc");
                        // The iteration includes the verifyVersion key itself, so Unity receives
                        // it like any other parameter.
                        Iterator<String> iter = data.keys();
                        while (iter.hasNext()) {
                            String key = iter.next();
                            String value = data.getString(key);
                            // Key "a" with value "1" is sent as "a|1". A JSONException partway
                            // through the loop stops the remaining keys, but the ones already sent
                            // stay sent.
                            UnityPlayer.UnitySendMessage("UMengMobclick", "SetConfigParams", key + "|" + value);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
