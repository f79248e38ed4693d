/*
 * Adapts the Facebook Audience Network interstitial to the platform's preload and show calls.
 * preload stores the listener and block id, runs BasePlatform's checks, then initializes the SDK
 * through FacebookController. Only its success callback sets status 1 and builds a fresh
 * InterstitialAd through loadAd. The inner AdListener receives SDK callbacks: it moves the
 * volatile status to 2 on load, 3 on dismissal and 4 on error, reports event codes through
 * ReportHelper and forwards each to the stored listener. show plays the ad only when it is loaded
 * and not invalidated, and onDestroy releases the SDK ad object.
 */
package com.valretix.platform.interstitial;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.valretix.ValretixAdsError;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.platform.core.IUIDestroy;
import com.valretix.platform.core.InitCallback;
import com.valretix.platform.thirdparty.FacebookController;

public class FacebookInterstitial extends BasePlatform implements IUIDestroy {
    private static final String TAG = "ValretixAds_FacebookInterstitial";
    private volatile int mStatusCode = 0;
    private InterstitialAd interstitialAd;
    private InterstitialAdEventListener adEventListener;

    private String mOurBlockId;

    public FacebookInterstitial(String adVendorKey, String thirdPartyBlockId, String weight, int status) {
        super(adVendorKey, thirdPartyBlockId, weight, status);
    }

    /**
     * Any earlier ad is destroyed before a new one is made, so repeated preloads do not keep old
     * SDK instances; a fresh AdListener is attached before loadAd so the load callbacks reach it.
     */
    private void loadAd(Activity activity, String thirdPartyBlockId) {
        if (null != interstitialAd) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        interstitialAd = new InterstitialAd(activity, thirdPartyBlockId);
        mAdListener = new AdListener();
        interstitialAd.setAdListener(mAdListener);
        interstitialAd.loadAd();
    }

    /**
     * Holds a reference to the listener of the current ad.
     */
    private AdListener mAdListener;
    @Override
    public void onDestroy() {
        // After this, show takes its failure branch until a new preload creates an ad.
        if (null != interstitialAd) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    /**
     * Same report shape as the other adapters, with this network's DSP identifiers.
     */
    private void reportEvent(String eventType) {
        ReportHelper.Builder builder = new ReportHelper.Builder().
                setEventType(eventType).
                setBlockId(mOurBlockId).
                setDspId("Facebook").
                setDspVersion("5.3.1");
        ReportHelper.getInstance().reportInterstitial(builder);
    }

    @Override
    public int getStatusCode(String thirdPartyBlockId) {
        return mStatusCode;
    }

    @Override
    public void preload(final Activity activity, String adVendorKey, final String thirdPartyBlockId, String weight,
                        String ourBlockId, InterstitialAdEventListener adEventListener) {
        LogUtil.i(TAG, "preload Facebook : [appKey=" + adVendorKey + ",hashcode=+" + hashCode() + "]");
        // Unlike the AppLovin adapter, the id and listener are stored before validation, so every
        // later callback uses them.
        this.mOurBlockId = ourBlockId;
        this.adEventListener = adEventListener;

        // Loading goes ahead only when both BasePlatform helpers return false; on the other path
        // this class leaves its own status unchanged.
        if (!checkStringEmpty(this.adEventListener, this.mOurBlockId,
                1, adVendorKey)
                && !isActivityNull(this.adEventListener, this.mOurBlockId, activity)) {
            FacebookController.getInstance().initialize(activity, new InitCallback() {

                @Override
                public void success() {
                    LogUtil.d(TAG, "FB sdk initialize successfully, start to load AD.");
                    // Status 1 and event "03" are set only after initialization succeeds, so
                    // getStatusCode keeps its earlier value while initialization is pending.
                    mStatusCode = 1;
                    reportEvent("03");
                    loadAd(activity, thirdPartyBlockId);
                }

                @Override
                public void fail(Throwable throwable) {
                    // A failed initialization reports THIRD_PARTY_ERROR and loads nothing.
                    mStatusCode = 4;
                    if (null != FacebookInterstitial.this.adEventListener) {
                        FacebookInterstitial.this.adEventListener.onAdFailed(FacebookInterstitial.this.mOurBlockId,
                                ValretixAdsError.THIRD_PARTY_ERROR, "FB sdk initialize failed.");
                    }
                }
            });

        }
    }

    @Override
    public void show(Activity activity, String adVendorKey, String ourBlockId) {
        // show overwrites the block id with its argument, so later display, dismiss and click
        // callbacks report under the id passed here.
        this.mOurBlockId = ourBlockId;
        // All three conditions must hold; an ad the SDK marks as invalidated is treated like a
        // missing one and fails with status 4.
        if (interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
            interstitialAd.show();
            reportEvent("14");
        } else {
            mStatusCode = 4;
            if (null != adEventListener) {
                adEventListener.onAdFailed(this.mOurBlockId, ValretixAdsError.SHOW_ERROR, "Ads instance is null.");
            }
        }
    }

    /**
     * A non-static inner class, so each callback reads the outer instance's current listener,
     * block id and status.
     */
    class AdListener implements InterstitialAdListener {

        @Override
        public void onInterstitialDisplayed(Ad ad) {
            LogUtil.i(TAG, "#onInterstitialDisplayed : " + ad);
            reportEvent("05");
            if (null != adEventListener) {
                adEventListener.onAdShow(mOurBlockId, "Facebook");
            }
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            LogUtil.i(TAG, "#onInterstitialDismissed : " + ad);
            // Dismissal sets status 3 and reports "07" before onAdClose.
            mStatusCode = 3;
            reportEvent("07");
            if (null != adEventListener) {
                adEventListener.onAdClose(mOurBlockId);
            }
        }

        @Override
        public void onError(Ad ad, AdError error) {
            LogUtil.i(TAG, "#onError : " + ad + ", ErrorCode=" + error.getErrorCode()
                    + ", ErrorMessage=" + error.getErrorMessage());
            // Any error the SDK reports sets status 4 and forwards the SDK's own message.
            mStatusCode = 4;
            if (null != adEventListener) {
                adEventListener.onAdFailed(mOurBlockId, ValretixAdsError.THIRD_PARTY_ERROR, error.getErrorMessage());
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            LogUtil.i(TAG, "#onAdLoaded : " + ad);
            // A successful load sets status 2, reports "04" and signals onCacheReady.
            mStatusCode = 2;
            reportEvent("04");
            if (null != adEventListener) {
                adEventListener.onCacheReady(mOurBlockId);
            }
        }

        @Override
        public void onAdClicked(Ad ad) {
            LogUtil.i(TAG, "#onAdClicked : " + ad);
            // A click reports "06" and forwards onAdClick.
            reportEvent("06");
            if (null != adEventListener) {
                adEventListener.onAdClick(mOurBlockId);
            }
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            // Only logged; it changes no status and sends no report.
            LogUtil.i(TAG, "#onLoggingImpression : " + ad);
        }
    }

}
