package com.applovin.sdk;

import android.content.Context;

import standin.AdStandIn;

/**
 * Stand-in for the AppLovin SDK's entry point: initialization answers later on the main looper,
 * there is one instance with one ad service, and tests turn {@link #noFill} on to make every load
 * fail with no fill.
 */
public final class AppLovinSdk {

    /**
     * Set only by tests: loads answered while it is true fail with error code 204.
     */
    public static boolean noFill;

    private static AppLovinSdk sInstance;

    private final AppLovinAdService mAdService = new AppLovinAdService();

    private AppLovinSdk() {
    }

    public static void initializeSdk(Context context, final SdkInitializationListener listener) {
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSdkInitialized(new AppLovinSdkConfiguration());
                }
            }
        });
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppLovinSdk();
        }
        return sInstance;
    }

    public AppLovinAdService getAdService() {
        return mAdService;
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
