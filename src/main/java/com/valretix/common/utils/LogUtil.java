package com.valretix.common.utils;

import android.util.Log;

/**
 * The SDK's log over android.util.Log. A message without a tag goes under "ValretixAds".
 */
public final class LogUtil {

    private static final String TAG = "ValretixAds";

    private LogUtil() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }
}
