/*
 * Adapts AppLovin's interstitial SDK to the platform's preload and show calls. preload checks its
 * inputs, initializes the SDK through AppLovinController when needed and asks the ad service for
 * the next interstitial. The received ad is kept in a field until show wraps it in a dialog and
 * renders it, so show depends on an earlier successful preload. A volatile status read by
 * getStatusCode moves to 1 when a load starts, 2 when an ad arrives, 3 when the shown ad is hidden
 * and 4 on any failure. Each step is reported through ReportHelper with an event code and
 * forwarded to the InterstitialAdEventListener stored by preload.
 */
package com.valretix.platform.interstitial;

import android.app.Activity;
import android.text.TextUtils;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.valretix.ValretixAdsError;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.platform.thirdparty.AppLovinController;

public class AppLovinInterstitial extends BasePlatform {
    private static final String TAG = "ValretixAds_AppLovinInterstitial";
    /**
     * SDK callbacks write this field and getStatusCode reads it; volatile makes a write on one
     * thread visible to a read on another.
     */
    private volatile int mStatusCode = 0;
    private InterstitialAdEventListener adEventListener;
    /**
     * Set only by adReceived; while it is null, show takes its failure branch and reports
     * SHOW_ERROR.
     */
    private AppLovinAd mAppLovinAd;

    /**
     * Set only once preload's checks pass, and used by every later report and listener callback.
     */
    private String mOurBlockId;

    public AppLovinInterstitial(String adVendorKey, String thirdPartyBlockId, String weight, int status) {
        super(adVendorKey, thirdPartyBlockId, weight, status);
    }

    /**
     * Builds a report from the given event code, the current mOurBlockId and fixed DSP
     * identifiers, and passes it to the shared ReportHelper.
     */
    private void reportEvent(String eventType) {
        ReportHelper.Builder builder = new ReportHelper.Builder().
                setEventType(eventType).
                setBlockId(mOurBlockId).
                setDspId("Applovin").
                setDspVersion("9.7.1");
        ReportHelper.getInstance().reportInterstitial(builder);
    }

    @Override
    public int getStatusCode(String thirdPartyBlockId) {
        // Returns the single status of this instance whatever id is passed, because one instance
        // tracks one ad.
        return mStatusCode;
    }

    @Override
    public void preload(final Activity activity, String adVendorKey, String thirdPartyBlockId, String weight,
                        String ourBlockId, InterstitialAdEventListener adEventListener) {
        // The listener is stored before validation so the failure branches below can notify it.
        this.adEventListener = adEventListener;

        // Each of the three checks sets status 4, sends INTERNAL_ERROR with the raw ourBlockId
        // argument and returns before any SDK call; mOurBlockId keeps its earlier value on these
        // paths.
        if (null == activity) {
            LogUtil.w(TAG, "[AppLovin] Activity is null.");
            mStatusCode = 4;
            if (null != this.adEventListener) {
                this.adEventListener.onAdFailed(ourBlockId, ValretixAdsError.INTERNAL_ERROR, "[AppLovin] Activity is null.");
            }
            return;
        }
        if (TextUtils.isEmpty(adVendorKey)) {
            LogUtil.w(TAG, "[AppLovin] Third-party platform ad config(appId) is invalid.");
            mStatusCode = 4;
            if (null != this.adEventListener) {
                this.adEventListener.onAdFailed(ourBlockId, ValretixAdsError.INTERNAL_ERROR,
                        "[AppLovin] Third-party platform ad config(appId) is invalid.");
            }
            return;
        }
        if (TextUtils.isEmpty(ourBlockId)) {
            LogUtil.w(TAG, "[AppLovin] Our block id is empty.");
            mStatusCode = 4;
            if (null != this.adEventListener) {
                this.adEventListener.onAdFailed(ourBlockId, ValretixAdsError.INTERNAL_ERROR, "[AppLovin] Our block id is empty.");
            }
            return;
        }

        LogUtil.i(TAG, "AppLovin preload: AppKey=" + adVendorKey + ", ThirdPartyBlockId=" + thirdPartyBlockId
                + ", OurBlockId=" + ourBlockId);

        // Stored only after validation, which is why the failure branches above pass the argument
        // directly.
        this.mOurBlockId = ourBlockId;

        // Status 1 and event "03" mark the start of loading before the SDK is touched.
        mStatusCode = 1;

        reportEvent("03");
        // The SDK is initialized only on the first preload, and the load request follows at once
        // either way.
        if (!AppLovinController.getInstance().isSDKInitialized()) {
            AppLovinController.getInstance().initializeSdk(activity);
        }
        AppLovinSdk.getInstance(activity).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL,
                new AppLovinAdLoadListener() {
                    @Override
                    public void adReceived(AppLovinAd ad) {
                        LogUtil.i(TAG, "#adReceived : " + ad);
                        // Keeping the ad lets a later show succeed; status 2 and event "04" then
                        // report it as ready.
                        mAppLovinAd = ad;
                        mStatusCode = 2;
                        reportEvent("04");
                        if (null != AppLovinInterstitial.this.adEventListener) {
                            AppLovinInterstitial.this.adEventListener.onCacheReady(AppLovinInterstitial.this.mOurBlockId);
                        }
                    }

                    @Override
                    public void failedToReceiveAd(int errorCode) {
                        LogUtil.w(TAG, "#failedToReceiveAd : errorCode=" + errorCode);
                        // A load failure sets status 4 and carries the SDK code in the message, so
                        // code 5 produces "ErrorCode=5".
                        mStatusCode = 4;
                        if (null != AppLovinInterstitial.this.adEventListener) {
                            AppLovinInterstitial.this.adEventListener.onAdFailed(AppLovinInterstitial.this.mOurBlockId,
                                    ValretixAdsError.THIRD_PARTY_ERROR, "ErrorCode=" + errorCode);
                        }
                    }
                });
    }

    @Override
    public void show(Activity activity, String adVendorKey, String ourBlockId) {

        LogUtil.d(TAG, "Show insert ads: AppLovinAd=?" + mAppLovinAd);
        if (null != mAppLovinAd) {
            // A new dialog is built on each show, and both listeners are attached before
            // showAndRender so no display or click callback is missed.
            AppLovinInterstitialAdDialog dialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(activity), activity);
            dialog.setAdDisplayListener(new AppLovinAdDisplayListener() {

                @Override
                public void adDisplayed(AppLovinAd appLovinAd) {
                    LogUtil.i(TAG, "#adDisplayed: " + appLovinAd);
                    // A display reports "05" and forwards onAdShow with the network name.
                    reportEvent("05");
                    if (adEventListener != null) {
                        adEventListener.onAdShow(mOurBlockId, "Applovin");
                    }
                }

                @Override
                public void adHidden(AppLovinAd appLovinAd) {
                    LogUtil.i(TAG, "#adHidden: " + appLovinAd);
                    // Hiding the ad sets status 3 and reports "07" before onAdClose.
                    mStatusCode = 3;
                    reportEvent("07");
                    if (adEventListener != null) {
                        adEventListener.onAdClose(mOurBlockId);
                    }
                }
            });
            dialog.setAdClickListener(new AppLovinAdClickListener() {
                @Override
                public void adClicked(AppLovinAd appLovinAd) {
                    LogUtil.i(TAG, "#adClicked: " + appLovinAd);
                    reportEvent("06");
                    if (adEventListener != null) {
                        adEventListener.onAdClick(mOurBlockId);
                    }
                }
            });

            dialog.showAndRender(mAppLovinAd);
            // Event "14" is reported right after the render request, whether or not adDisplayed
            // fires later.
            reportEvent("14");
        } else {
            // Without a received ad, show fails with status 4; the id sent is the one from the
            // last successful preload, not the ourBlockId argument.
            mStatusCode = 4;
            if (null != adEventListener) {
                adEventListener.onAdFailed(mOurBlockId, ValretixAdsError.SHOW_ERROR,
                        "Third-party ad instance is null.");
            }
        }
    }
}
