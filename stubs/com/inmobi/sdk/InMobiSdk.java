package com.inmobi.sdk;

import android.content.Context;

/**
 * Stand-in for the InMobi SDK's InMobiSdk: init has nothing to set up. noFill (set by tests) makes
 * InMobiInterstitial loads fail.
 */
public class InMobiSdk {
    public static boolean noFill;

    public static void init(Context context, String accountId) {
    }
}
