package com.jalnotra.loader;

import android.content.Context;

/**
 * Stand-in for the AdView banner SDK's init manager: starting the SDK for an app key runs an
 * InitSdkTask, which records the key in the SDK's shared preferences.
 */
public final class InitSDKManager {

    Context a_5;

    private InitSDKManager(Context context) {
        this.a_5 = context;
    }

    /**
     * Starts the SDK for the app key, running the init task on the calling thread.
     */
    static void init(Context context, String appKey) {
        InitSDKManager manager = new InitSDKManager(context);
        b info = new b();
        info.a_5 = appKey;
        new InitSdkTask(info, manager).run();
    }

    void a_8(Context context, String appKey) {
        SharedPrefsUtil.putValue(context, "adview_sdk", "app_key", appKey);
    }

    /**
     * What the SDK is started for.
     */
    static final class b {
        String a_5;
    }
}
