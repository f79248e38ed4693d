package com.adcolony.sdk;

import android.app.Activity;

/**
 * Stand-in for the AdColony SDK's entry point: configure keeps what it was given, and no ads are
 * loaded.
 */
public class AdColony {

    public static Activity activity;
    public static AdColonyAppOptions appOptions;
    public static String appId;
    public static String[] zoneIds;

    public static void configure(Activity activity, AdColonyAppOptions appOptions, String appId,
                                 String... zoneIds) {
        AdColony.activity = activity;
        AdColony.appOptions = appOptions;
        AdColony.appId = appId;
        AdColony.zoneIds = zoneIds;
    }
}
