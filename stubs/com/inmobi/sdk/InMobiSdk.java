package com.inmobi.sdk;

import android.content.Context;

import org.json.JSONObject;

/**
 * Stand-in for the InMobi SDK's InMobiSdk: init keeps the consent it is given and has nothing else
 * to set up. noFill (set by tests) makes InMobiInterstitial loads fail.
 */
public class InMobiSdk {
    public static boolean noFill;
    public static JSONObject consent;

    public static void init(Context context, String accountId, JSONObject consentObject) {
        consent = consentObject;
    }
}
