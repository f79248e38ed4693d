package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads SDK's entry point: initialization has nothing to set up, and
 * tests turn {@link #noFill} on to make every banner load fail with no fill.
 */
public final class MobileAds {

    /**
     * Set only by tests: loads answered while it is true fail with ERROR_CODE_NO_FILL.
     */
    public static boolean noFill;

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
    }
}
