/*
 * Adds a native-ad platform to the BaseNativePlatform hierarchy. The constructor hands the app id,
 * app key, slot id and priority straight to the base class. None of the overrides does any work:
 * both click forms, preload, show and unbindView have empty bodies, and getStatusCode maps every
 * message to 0.
 */
package com.valretix.platform.nativead;

import android.app.Activity;
import android.view.View;

import com.valretix.adutil.parser.NativeAdBeanPro;
import com.valretix.listener.InterstitialAdEventListener;

import java.util.Map;

public class FacebookNative extends BaseNativePlatform {
    public FacebookNative(String appId, String appKey, String slotId,int priority) {
        super(appId, appKey, slotId,priority);
    }

    @Override
    public void click(View v, NativeAdBeanPro bean) {
    }

    @Override
    public void click(View v, Map<String, Float> map, NativeAdBeanPro bean) {
    }

    @Override
    public int getStatusCode(String msg) {
        return 0;
    }

    @Override
    public void preload(final Activity act, final String platAppKey, final String platAppId,
                        final String platPlacementId, final String placementId,
                        final InterstitialAdEventListener interstitialAdEventListener) {
    }

    @Override
    public void show(final Activity act, final NativeAdBeanPro adBean, final View nativeAdView) {
    }

    @Override
    public void unbindView(View nativeAdView, NativeAdBeanPro adBean) {
    }

    /**
     * Returns null rather than a name string, unlike the InMobi platform class.
     */
    @Override
    public String getPlatformName() {
        return null;
    }
}
