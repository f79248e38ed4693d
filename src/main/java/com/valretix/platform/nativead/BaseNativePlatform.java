/*
 * Abstract base for native-ad adapters: a subclass preloads an ad with a listener, shows a
 * NativeAdBeanPro into a view, reports clicks with or without a click position, unbinds the view,
 * and maps a message to a status code.
 */
package com.valretix.platform.nativead;

import android.app.Activity;
import android.view.View;

import com.valretix.adutil.parser.NativeAdBeanPro;
import com.valretix.listener.InterstitialAdEventListener;

import java.util.Map;

/**
 * Base of the native adapters.
 */
public abstract class BaseNativePlatform {

    /**
     * The arguments are not kept here, so a subclass that needs the ids, key or priority must
     * store its own copies.
     */
    public BaseNativePlatform(String appId, String appKey, String slotId, int priority) {
    }

    public abstract void click(View nativeAdView, NativeAdBeanPro nativeAdBean);

    public abstract void click(View nativeAdView, Map<String, Float> clickPosition, NativeAdBeanPro nativeAdBean);

    public abstract int getStatusCode(String msg);

    public abstract void preload(Activity activity, String platformAppKey, String platformAppId,
                                 String platformPlacementId, String placementId,
                                 InterstitialAdEventListener interstitialAdEventListener);

    public abstract void show(Activity activity, NativeAdBeanPro nativeAdBean, View nativeAdView);

    public abstract void unbindView(View nativeAdView, NativeAdBeanPro nativeAdBean);

    public abstract String getPlatformName();
}
