/*
 * Adapts InMobi interstitials to the platform's preload and show calls. preload requires the
 * third-party block id to be all digits, parses it into a long placement id, initializes the SDK
 * through InMobiController, then builds an InMobi interstitial with a fresh inner
 * InMobiEventListener and loads it. That listener moves the volatile status to 2 when a load
 * succeeds, 3 on both display and dismissal, and 4 on any failure. It also reports event codes
 * through ReportHelper and forwards each to the stored InterstitialAdEventListener. show only
 * checks that preload created an interstitial object.
 */
package com.valretix.platform.interstitial;

import android.app.Activity;
import android.text.TextUtils;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.valretix.ValretixAdsError;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.common.utils.StringUtil;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.platform.thirdparty.InMobiController;

import java.util.Map;

public class InMobiInterstitial extends BasePlatform {
    private static final String TAG = "ValretixAds_InMobiInterstitial";
    /**
     * Volatile because SDK callbacks write it while getStatusCode reads it, possibly on another
     * thread.
     */
    private volatile int mStatusCode = 0;
    private InterstitialAdEventListener adEventListener;
    // Holds a reference to the listener of the current ad.
    private InMobiEventListener inMobiEventListener;

    private String mOurBlockId;
    /**
     * Fully qualified because this class has the same simple name as the SDK type.
     */
    private com.inmobi.ads.InMobiInterstitial interstitialAd;

    public InMobiInterstitial(String adVendorKey, String thirdPartyBlockId, String weight, int status) {
        super(adVendorKey, thirdPartyBlockId, weight, status);
    }

    /**
     * Same report shape as the other adapters, with this network's DSP identifiers.
     */
    private void reportEvent(String eventType) {
        ReportHelper.Builder builder = new ReportHelper.Builder().
                setEventType(eventType).
                setBlockId(mOurBlockId).
                setDspId("Inmobi").
                setDspVersion("8.1.1");
        ReportHelper.getInstance().reportInterstitial(builder);
    }

    @Override
    public int getStatusCode(String thirdPartyBlockId) {
        return mStatusCode;
    }

    @Override
    public void preload(Activity activity, String adVendorKey, String thirdPartyBlockId, String weight,
                        String ourBlockId, InterstitialAdEventListener adEventListener) {
        LogUtil.i(TAG, "InMobiInterstitial show: AppKey=" + adVendorKey + ", blockId=" + thirdPartyBlockId);

        // Stored before validation, although the failure branches below pass the ourBlockId
        // argument directly.
        this.mOurBlockId = ourBlockId;

        this.adEventListener = adEventListener;

        // The empty check has to come first because isDigitsOnly returns true for an empty string;
        // a sign or letter, as in "-12" or "12a", fails the digit check.
        if (StringUtil.isEmpty(thirdPartyBlockId) || !TextUtils.isDigitsOnly(thirdPartyBlockId)) {
            mStatusCode = 4;
            if (null != this.adEventListener) {
                this.adEventListener.onAdFailed(ourBlockId, ValretixAdsError.INVALID_ARGUMENT,
                        "The block id is invalid.");
            }
            return;
        }

        // Nothing catches the NumberFormatException here, so a digit string above Long.MAX_VALUE,
        // such as twenty nines, makes preload throw.
        long interstitialAdBlockLongID = Long.valueOf(thirdPartyBlockId);
        if (interstitialAdBlockLongID < 0) {
            mStatusCode = 4;
            if (null != this.adEventListener) {
                this.adEventListener.onAdFailed(ourBlockId, ValretixAdsError.INVALID_ARGUMENT,
                        "The block id is invalid 2.");
            }
            return;
        }
        // Status 1 and event "03" are set before SDK initialization and loading begin.
        mStatusCode = 1;
        reportEvent("03");
        InMobiController.getInstance().initialize(activity, adVendorKey, true);

        // The assignment inside the call both keeps the new listener in the field and passes it to
        // the SDK; each preload replaces the previous listener and interstitial.
        interstitialAd = new com.inmobi.ads.InMobiInterstitial(activity, interstitialAdBlockLongID, inMobiEventListener = new InMobiEventListener());
        interstitialAd.load();
    }

    @Override
    public void show(Activity activity, String adVendorKey, String ourBlockId) {
        // The id given to show replaces the stored one, so later callbacks report under it.
        mOurBlockId = ourBlockId;

        // Only the object's existence is checked, so show is attempted even if the load is still
        // pending or has failed.
        if (interstitialAd != null) {
            interstitialAd.show();
            reportEvent("14");
        } else {
            mStatusCode = 4;
            if (null != adEventListener) {
                adEventListener.onAdFailed(mOurBlockId, ValretixAdsError.SHOW_ERROR, "Display error!");
            }
        }
    }

    class InMobiEventListener extends com.inmobi.ads.listeners.InterstitialAdEventListener {

        @Override
        public void onAdDismissed(com.inmobi.ads.InMobiInterstitial inMobiInterstitial) {
            LogUtil.i(TAG, "#onAdDismissed : " + inMobiInterstitial);
            // Dismissal sets status 3 and reports "07" before onAdClose.
            mStatusCode = 3;
            reportEvent("07");
            if (null != adEventListener) {
                adEventListener.onAdClose(mOurBlockId);
            }
        }

        @Override
        public void onAdDisplayFailed(com.inmobi.ads.InMobiInterstitial inMobiInterstitial) {
            LogUtil.i(TAG, "#onAdDisplayFailed : " + inMobiInterstitial);
            // A display failure sets status 4 and reports SHOW_ERROR.
            mStatusCode = 4;
            if (null != adEventListener) {
                adEventListener.onAdFailed(mOurBlockId, ValretixAdsError.SHOW_ERROR,
                        "Display error!");
            }
        }

        @Override
        public void onAdDisplayed(com.inmobi.ads.InMobiInterstitial inMobiInterstitial) {
            LogUtil.i(TAG, "#onAdDisplayed : " + inMobiInterstitial);
            // Display also sets status 3, the same value as dismissal, so the status alone cannot
            // tell an open ad from a closed one.
            mStatusCode = 3;
            reportEvent("05");
            if (null != adEventListener) {
                adEventListener.onAdShow(mOurBlockId, "Inmobi");
            }
        }

        @Override
        public void onAdWillDisplay(com.inmobi.ads.InMobiInterstitial inMobiInterstitial) {
            // Only logged; no status change or report.
            LogUtil.i(TAG, "#onAdWillDisplay : " + inMobiInterstitial);
        }

        @Override
        public void onAdLoadFailed(com.inmobi.ads.InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus status) {
            LogUtil.i(TAG, "#onAdLoadFailed : " + inMobiInterstitial + ", status : " + status);
            // The SDK request status supplies the failure message passed to onAdFailed.
            mStatusCode = 4;
            if (null != adEventListener) {
                adEventListener.onAdFailed(mOurBlockId, ValretixAdsError.THIRD_PARTY_ERROR, status.getMessage());
            }
        }

        @Override
        public void onAdLoadSucceeded(com.inmobi.ads.InMobiInterstitial inMobiInterstitial) {
            LogUtil.i(TAG, "#onAdLoadSucceeded : " + inMobiInterstitial);
            // A successful load sets status 2, reports "04" and signals onCacheReady.
            mStatusCode = 2;
            reportEvent("04");
            if (null != adEventListener) {
                adEventListener.onCacheReady(mOurBlockId);
            }
        }

        @Override
        public void onAdClicked(com.inmobi.ads.InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
            LogUtil.i(TAG, "#onAdClicked : " + inMobiInterstitial + ", map : " + map);
            // A click reports "06" and forwards onAdClick; the map is only logged.
            reportEvent("06");
            if (null != adEventListener) {
                adEventListener.onAdClick(mOurBlockId);
            }
        }

        @Override
        public void onUserLeftApplication(com.inmobi.ads.InMobiInterstitial inMobiInterstitial) {
            // Only logged; the listener is not told.
            LogUtil.i(TAG, "#onUserLeftApplication : " + inMobiInterstitial);
        }

        @Override
        public void onRewardsUnlocked(com.inmobi.ads.InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
            // Rewards are only logged, since interstitials pass nothing on here.
            LogUtil.i(TAG, "#onRewardsUnlocked : " + inMobiInterstitial + ", map : " + map);
        }
    }
}
