package com.valretix.platform.interstitial;

import android.app.Activity;
import android.text.TextUtils;

import com.valretix.ValretixAdsError;
import com.valretix.common.utils.LogUtil;
import com.valretix.listener.InterstitialAdEventListener;

/**
 * Base of the interstitial adapters. A status code of 2 means an ad is cached and can be shown.
 */
public abstract class BasePlatform {
    private static final String TAG = "ValretixAds_BasePlatform";

    /**
     * The adapters take their config again in preload, so nothing is kept here.
     */
    public BasePlatform(String appKey, String blockId, String weight, int status) {
    }

    public abstract int getStatusCode(String thirdPartyBlockId);

    public abstract void preload(Activity activity, String adVendorKey, String thirdPartyBlockId, String weight,
                                 String ourBlockId, InterstitialAdEventListener adEventListener);

    public abstract void show(Activity activity, String adVendorKey, String ourBlockId);

    /**
     * True, after telling the listener, when any of the first count values is missing or empty.
     */
    protected boolean checkStringEmpty(InterstitialAdEventListener listener, String ourBlockId, int count,
                                       String... values) {
        for (int i = 0; i < count; i++) {
            if (i >= values.length || TextUtils.isEmpty(values[i])) {
                LogUtil.w(TAG, "Third-party platform ad config is invalid.");
                if (listener != null) {
                    listener.onAdFailed(ourBlockId, ValretixAdsError.INVALID_ARGUMENT,
                            "Third-party platform ad config is invalid.");
                }
                return true;
            }
        }
        return false;
    }

    /**
     * True, after telling the listener, when the activity is null.
     */
    protected boolean isActivityNull(InterstitialAdEventListener listener, String ourBlockId, Activity activity) {
        if (activity == null) {
            LogUtil.w(TAG, "Activity is null.");
            if (listener != null) {
                listener.onAdFailed(ourBlockId, ValretixAdsError.INTERNAL_ERROR, "Activity is null.");
            }
            return true;
        }
        return false;
    }
}
