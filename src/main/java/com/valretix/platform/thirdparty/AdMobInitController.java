/*
 * An eagerly created singleton that starts the Mobile Ads SDK and remembers whether the last
 * attempt returned normally.
 */
package com.valretix.platform.thirdparty;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

public class AdMobInitController {

    private static final AdMobInitController ourInstance = new AdMobInitController();

    public static AdMobInitController getInstance() {
        return ourInstance;
    }

    private boolean isSDKReady;

    private AdMobInitController() {
    }

    public void initialize(Context context, String appId) {
        try {
            // Any Throwable is swallowed and only clears the flag, so isSdkReady is the only sign
            // of failure.
            MobileAds.initialize(context, appId);
            isSDKReady = true;
        } catch (Throwable e) {
            isSDKReady = false;
        }
    }

    public boolean isSdkReady() {
        return isSDKReady;
    }

}
