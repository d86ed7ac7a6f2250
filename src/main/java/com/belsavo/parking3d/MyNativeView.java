/*
 * Wraps one MobiSage native ad slot. The constructor creates the ad object at the given size and
 * registers this class as its listener. When the ad loads, its view is attached to the Activity at
 * zero size. When the ad's content arrives, only the "image" entry is passed to the owning group,
 * tagged with this slot's index. A content failure builds a new ad object, so loading repeats
 * until content succeeds. The Context is cast to Activity, so it must be one.
 */
package com.belsavo.parking3d;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import com.mobisage.android.MobiSageAdNative;
import com.mobisage.android.MobiSageAdNativeListener;

import java.util.HashMap;

public class MyNativeView implements MobiSageAdNativeListener {
    Context _Context;
    int _Index;
    int _Width = 256;
    int _Height = 256;
    MobiSageAdNative adNative;
    MyNativeViewGroup _MyNativeViewGroup;

    public MyNativeView(MyNativeViewGroup myNativeViewGroup, Context mContext, int w, int h, int index) {
        _MyNativeViewGroup = myNativeViewGroup;
        _Context = mContext;
        _Index = index;
        _Width = w;
        _Height = h;
        loadNative();
    }

    private void loadNative() {
        // Each call replaces adNative with a fresh instance, so the group's click forwarding
        // always reaches the most recent ad.
        adNative = new MobiSageAdNative(_Context, SDKID
                .getInstance()._mobisageNativeID, _Width, _Height);
        adNative.setMobiSageAdNativeListener(this);
    }

    public void onMobiSageNativeSuccess(final MobiSageAdNative ad) {
        ((Activity) _Context).addContentView(adNative.getAdView(), new LinearLayout.LayoutParams(0, 0));
    }

    public void onMobiSageNativeError(MobiSageAdNative ad, String error) {

    }

    public void onMobiSageNativePopupWindow(MobiSageAdNative ad) {

    }

    public void onMobiSageNativeHideWindow(MobiSageAdNative ad) {

    }

    public void onMobiSageNativeShow(MobiSageAdNative ad) {

    }

    public void onMobiSageNativeClick(MobiSageAdNative ad) {

    }

    public void onMobiSageContentSuccess(MobiSageAdNative ad) {
        HashMap<String, Object> hashMap = ad.getContent();
        // The "image" value is cast to String and passed with _Index so the group can fill the
        // matching slot.
        _MyNativeViewGroup.onMobiSageContentSuccess(_Index, (String) hashMap.get("image"));
    }

    public void onMobiSageContentFailed(MobiSageAdNative ad, String error) {
        // Each content failure starts a new load, and no attempts are counted.
        loadNative();
    }
}
