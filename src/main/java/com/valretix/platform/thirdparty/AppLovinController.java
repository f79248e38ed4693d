/*
 * A lazily created singleton that starts the AppLovin SDK and exposes whether the SDK's
 * initialization callback has run.
 */
package com.valretix.platform.thirdparty;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.valretix.common.utils.LogUtil;

public class AppLovinController {

    /**
     * Volatile because the SDK callback writes it while isSDKInitialized may read it from another
     * thread. It is only ever set to true, never back to false.
     */
    private volatile boolean isSDKInitialized = false;

    private AppLovinController() {
    }

    public static AppLovinController getInstance() {
        return AppLovinControllerSingleton.mInstance;
    }

    private static final class AppLovinControllerSingleton {
        private static AppLovinController mInstance = new AppLovinController();
    }

    public void initializeSdk(Context c) {
        try{
            //Applovin initialize
            AppLovinSdk.initializeSdk(c, new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
                    LogUtil.d("ValretixAds", "AppLovin SDK initialize success.");
                    isSDKInitialized = true;
                }
            });
        } catch (Throwable e) {
            // A throw from initializeSdk is only printed, and the flag keeps its previous value.
            e.printStackTrace();
        }
    }
    
    public boolean isSDKInitialized() {
        return isSDKInitialized;
    }
}
