package com.applovin.sdk;

import android.content.Context;

/**
 * Stand-in for the AppLovin SDK's utilities: converts dp to pixels with the screen's density.
 */
public final class AppLovinSdkUtils {

    private AppLovinSdkUtils() {
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
