/*
 * Loads and shows an InMobi interstitial for one block and passes the SDK's callbacks on to the
 * caller's InterstitialAdEventListener, reporting each stage through ReportHelper. preload checks
 * that the config id is a number, initializes InMobiController, builds the InMobiInterstitial with
 * the inner listener and starts the load; show then displays it. The public methods and the inner
 * listener share mStatusCode: 1 once a load starts, 2 when loaded, 3 after display or dismissal,
 * and 4 on any failure. mOurBlockId and adEventListener are set in preload and read by every
 * callback, so preload must run first for events to reach a listener.
 */
package com.valretix.platform.interstitial;

import android.app.Activity;
import android.text.TextUtils;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.valretix.ValretixAdsError;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.common.utils.StringUtil;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.platform.thirdparty.InMobiController;

import java.util.Map;

public class InMobiVideoInterstitial extends BasePlatform {
    private static final String TAG = "ValretixAds_InMobiVideoInterstitial";
    /**
     * volatile so a value written from an SDK callback is seen by whichever thread later calls
     * getStatusCode.
     */
    private volatile int mStatusCode = 0;
    private InMobiInterstitial interstitialAd;
    private InterstitialAdEventListener adEventListener;
    private String mOurBlockId;
    private InMobiEventListener inMobiAdListener;

    public InMobiVideoInterstitial(String appKey, String blockId, String weight, int status) {
        super(appKey, blockId, weight, status);
    }

    @Override
    public int getStatusCode(String blockId) {
        // The blockId argument is ignored; one instance tracks a single ad, so there is only one
        // state to return.
        return mStatusCode;
    }

    @Override
    public void preload(Activity activity, String platformAppID, String adConfigId, String weight, String blockId, InterstitialAdEventListener listener) {
        LogUtil.i(TAG, "InMobiInterstitial show: AppKey=" + platformAppID + ", blockId=" + adConfigId);
        mOurBlockId = blockId;
        adEventListener = listener;
        // isDigitsOnly rejects signs, spaces and decimal points: "12345" passes, while "-5" or
        // "12a" fails with INVALID_ARGUMENT before any SDK call.
        if (StringUtil.isEmpty(adConfigId) || !TextUtils.isDigitsOnly(adConfigId)) {
            mStatusCode = 4;
            if (adEventListener != null) {
                adEventListener.onAdFailed(mOurBlockId, ValretixAdsError.INVALID_ARGUMENT, "The block id is invalid.");
            }
            return;
        }
        long interstitialID = Long.valueOf(adConfigId);
        if(interstitialID < 0){
            mStatusCode = 4;
            if (adEventListener != null) {
                adEventListener.onAdFailed(mOurBlockId, ValretixAdsError.INVALID_ARGUMENT
                        , "The block id is invalid 2.");
            }
            return;
        }
        // Set before the load starts, so a caller polling getStatusCode sees the request in flight
        // until a load callback replaces it with 2 or 4.
        mStatusCode = 1;
        reportEvent("03");
        // The controller is initialized before the InMobiInterstitial is built and loaded.
        InMobiController.getInstance().initialize(activity, platformAppID, true);
        inMobiAdListener = new InMobiEventListener();
        // Each preload replaces any earlier interstitialAd and listener, so show only displays the
        // most recently requested ad.
        interstitialAd = new InMobiInterstitial(activity, interstitialID, inMobiAdListener);
        interstitialAd.load();
    }

    /**
     * Reads mOurBlockId when called, so it must be set first; preload assigns it before reporting
     * the load request.
     */
    private void reportEvent(String event) {
        ReportHelper.Builder builder = new ReportHelper.Builder().setEventType(event).setBlockId(mOurBlockId).
                setDspId("Inmobi-CY").setDspVersion("8.1.1");
        ReportHelper.getInstance().reportInterstitial(builder);
    }

    @Override
    public void show(Activity activity, String adConfigId, String blockId) {
        // Overwrites the block id from preload, so later callbacks and reports carry the id passed
        // to show.
        mOurBlockId = blockId;
        // interstitialAd stays null when preload returned early on an invalid id. mStatusCode is
        // not checked here, so an ad that is still loading is shown anyway.
        if (interstitialAd != null) {
            interstitialAd.show();
            // Reported as soon as show() returns, without waiting for onAdDisplayed.
            reportEvent("14");
        } else {
            mStatusCode = 4;
            if (adEventListener != null) {
                adEventListener.onAdFailed(mOurBlockId, ValretixAdsError.SHOW_ERROR, "Display error!");
            }
        }
    }

    /**
     * A non-static inner class, so its callbacks write the outer instance's status and read its
     * listener and block id.
     */
    class InMobiEventListener extends com.inmobi.ads.listeners.InterstitialAdEventListener {

        @Override
        public void onAdLoadSucceeded(InMobiInterstitial interstitialAd) {
            LogUtil.i(TAG, "#onAdLoadSucceeded : " + interstitialAd);
            mStatusCode = 2;
            reportEvent("04");
            if (adEventListener != null) {
                adEventListener.onCacheReady(mOurBlockId);
            }
        }

        @Override
        public void onAdLoadFailed(InMobiInterstitial interstitialAd,
                                   InMobiAdRequestStatus status) {
            LogUtil.i(TAG, "#onAdLoadFailed : " + interstitialAd + ", status : " + status);
            mStatusCode = 4;
            if (adEventListener != null) {
                // The SDK's status message is passed on as the failure text.
                adEventListener.onAdFailed(mOurBlockId, ValretixAdsError.THIRD_PARTY_ERROR, status.getMessage());
            }
        }

        @Override
        public void onAdWillDisplay(InMobiInterstitial interstitialAd) {
            LogUtil.i(TAG, "#onAdWillDisplay : " + interstitialAd);
        }

        @Override
        public void onAdDisplayed(InMobiInterstitial interstitialAd) {
            LogUtil.i(TAG, "#onAdDisplayed : " + interstitialAd);
            mStatusCode = 3;
            reportEvent("05");
            if(adEventListener != null){
                adEventListener.onAdShow(mOurBlockId, "Inmobi");
            }
        }

        @Override
        public void onAdDisplayFailed(InMobiInterstitial interstitialAd) {
            LogUtil.i(TAG, "#onAdDisplayFailed : " + interstitialAd);
            mStatusCode = 4;
            if(adEventListener != null){
                adEventListener.onAdFailed(mOurBlockId, ValretixAdsError.SHOW_ERROR, "Display error!");
            }
        }

        @Override
        public void onAdDismissed(InMobiInterstitial interstitialAd) {
            LogUtil.i(TAG, "#onAdDismissed : " + interstitialAd);
            // Dismissal leaves the status at 3, the same as after display; it only returns to 1
            // when preload runs again.
            mStatusCode = 3;
            reportEvent("07");
            if(adEventListener != null){
                adEventListener.onAdClose(mOurBlockId);
            }
        }

        @Override
        public void onAdClicked(InMobiInterstitial interstitialAd, Map<Object, Object> rewards) {
            LogUtil.i(TAG, "#onAdClicked : " + interstitialAd + ", map : " + rewards);
            reportEvent("06");
            if(adEventListener != null){
                adEventListener.onAdClick(mOurBlockId);
            }
        }

        /**
         * Logged only; this callback and the two below change no status and notify no listener.
         */
        @Override
        public void onUserLeftApplication(InMobiInterstitial interstitialAd) {
            LogUtil.i(TAG, "#onUserLeftApplication : " + interstitialAd);
        }

        @Override
        public void onRewardsUnlocked(InMobiInterstitial interstitialAd,
                                      Map<Object, Object> rewards) {
            LogUtil.i(TAG, "#onRewardsUnlocked : " + interstitialAd + ", map : " + rewards);
        }
    }
}
