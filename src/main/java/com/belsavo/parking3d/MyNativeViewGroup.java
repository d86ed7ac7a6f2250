/*
 * Runs three native ad slots and collects one image path from each. loadNativeView must run first,
 * because it creates the arrays that onHandleClick and the content callback index into. When every
 * slot has reported, the paths are joined with "|" in index order and sent to the Unity object
 * "MobisageNative" through "loadNative_Callback". Clicks are forwarded to the ad of the matching
 * slot.
 */
package com.belsavo.parking3d;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.unity3d.player.UnityPlayer;

public class MyNativeViewGroup {
    Context _Context;
    MyNativeView[] _MyNativeViews;
    boolean _bLoaded = false;
    String[] _ImagePaths;
    boolean[] _bSettedImagePaths;

    public MyNativeViewGroup(Context mContext) {
        _Context = mContext;
    }

    public void loadNativeView() {
        // Any later call returns here, so the three slots are created only once.
        if (_bLoaded) return;
        _bLoaded = true;
        int w = 256;
        int h = 256;
        // If reading the display metrics throws, both sizes stay 0 and the ads keep the 256
        // default.
        float deviceX = 0, deviceY = 0;
        try {
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) _Context).getWindowManager().getDefaultDisplay().getMetrics(dm);
            deviceX = dm.widthPixels;
            deviceY = dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        XQU3D.Log("deviceX = " + deviceX + "  deviceY = " + deviceY);
        // Both dimensions must reach 512. For example, 720x1280 gives 512, and 480x800 gives 256
        // because the width is too small.
        if(deviceX >= 512 && deviceY >=512)
            w = h = 512;

        _MyNativeViews = new MyNativeView[3];
        _ImagePaths = new String[3];
        _bSettedImagePaths = new boolean[3];
        for (int i = 0; i < 3; i++) {
            _ImagePaths[i] = "";
            _bSettedImagePaths[i] = false;
            _MyNativeViews[i] = new MyNativeView(this, _Context, w, h, i);
        }
    }

    public void onHandleClick(int index) {
        XQU3D.Log("onHandleClick:"+index);
        // Only indices 0 to 2 are valid, and any other index is ignored.
        if (index >= 3 || index < 0)
            return;
        XQU3D.Log("onHandleClick -- end");
        _MyNativeViews[index].adNative.handleClick();
    }

    public void onMobiSageContentSuccess(int index, String result) {
        XQU3D.Log("index:" + index + "=" + result);

        _ImagePaths[index] = result;
        // Once a slot's flag is set, it stays set. A repeat report for the same index overwrites
        // that path and sends the combined string again.
        _bSettedImagePaths[index] = true;
        String path = "";
        // The loop returns at the first slot that has not reported. If all three have, paths "a",
        // "b" and "c" give "a|b|c".
        for(int i=0; i<3; i++){
            if(_bSettedImagePaths[i] == false)
                return;
            path += _ImagePaths[i];
            if(i!=2) path += "|";
        }
        XQU3D.Log("onMobiSageContentSuccess"+path);
        UnityPlayer.UnitySendMessage("MobisageNative", "loadNative_Callback", path);
    }
}
