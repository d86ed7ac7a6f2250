/*
 * Holds the build-specific identifiers for the ad, analytics and social SDKs as public string
 * fields, shared through a lazily created singleton. The constructor always loads the CN set.
 * Calling initid_parking3D_ENG afterwards overwrites seven of the fields. The two WX fields keep
 * their CN values.
 */
package com.belsavo.parking3d;

public class SDKID {
    public String _QQ_AppID;
    public String _QQ_AppKey;
    public String _WX_appID;
    public String _WX_appSecret;
    public String _adsmogo;
    public String _adwo;
    public String _bundleid;
    public String _mobisageNativeID;
    public String _mobisagePID;
    /**
     * Created on the first getInstance call. Objects made directly with new SDKID() are separate
     * and not stored here.
     */
    private static SDKID _instance = null;

    public SDKID() {
        initid_parking3D_CN();
    }

    public static SDKID getInstance() {
        if (_instance == null) {
            _instance = new SDKID();
        }
        return _instance;
    }

    public void initid_parking3D_CN() {
        this._adsmogo = "YOUR_ADSMOGO_KEY";
        this._adwo = "YOUR_ADWO_KEY";
        this._bundleid = "com.belsavo.parking3d";
        this._mobisagePID = "YOUR_MOBISAGE_PID";
        this._mobisageNativeID = "YOUR_MOBISAGE_NATIVE_ID";
        this._QQ_AppID = "YOUR_QQ_APP_ID";
        this._QQ_AppKey = "YOUR_QQ_APP_KEY";
        this._WX_appID = "YOUR_WX_APP_ID";
        this._WX_appSecret = "YOUR_WX_APP_SECRET";
    }

    /**
     * Leaves _WX_appID and _WX_appSecret untouched, so they still hold whatever the constructor
     * set.
     */
    public void initid_parking3D_ENG() {
        this._adsmogo = "YOUR_ADSMOGO_KEY_ENG";
        this._adwo = "";
        this._bundleid = "com.belsavo.parking3deng";
        this._mobisagePID = "";
        this._mobisageNativeID = "";
        this._QQ_AppID = "";
        this._QQ_AppKey = "";
    }
}
