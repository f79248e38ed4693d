/*
 * A native-ad platform whose constructor passes the app id, app key, slot id and priority to
 * BaseNativePlatform. Click handling, preload, show and unbindView have empty bodies, and
 * getStatusCode returns 0 for every message.
 */
package com.valretix.platform.nativead;

import android.app.Activity;
import android.view.View;

import com.valretix.adutil.parser.NativeAdBeanPro;
import com.valretix.listener.InterstitialAdEventListener;

import java.util.Map;

public class InMobiNative extends BaseNativePlatform {
    public InMobiNative(String appId, String appKey, String slotId,int priority) {
        super(appId, appKey, slotId,priority);
    }

    @Override
    public void click(View nativeAdView, NativeAdBeanPro nativeAdBean) {

    }

    @Override
    public void click(View nativeAdView, Map<String, Float> clickPosition, NativeAdBeanPro nativeAdBean) {

    }

    @Override
    public void show(Activity activity, NativeAdBeanPro nativeAdBean, final View nativeAdView) {

    }


    @Override
    public void preload(Activity activity, String platformAppKey, String platformAppId, String platformPlacementId, String placementId, InterstitialAdEventListener interstitialAdEventListener) {


    }

    @Override
    public int getStatusCode(String msg) {
        return 0;
    }

    @Override
    public void unbindView(View nativeAdView, NativeAdBeanPro nativeAdBean) {

    }

    /**
     * A fixed label, and the only non-default value this class returns.
     */
    @Override
    public String getPlatformName() {
        return "Inmobi";
    }
}
