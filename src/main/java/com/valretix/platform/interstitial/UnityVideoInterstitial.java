/*
 * Runs a Unity interstitial through the UnityAdWrapper singleton, labelled "Unity-CY" in reports
 * and the show callback, and relays its events to the caller's InterstitialAdEventListener.
 * preload rejects a null activity, an empty app id or an empty block id, then posts the load to
 * the main thread with a load listener made once per instance. show posts the display request to
 * the main thread with a new interaction listener each time. mStatusCode is 1 while loading, 2
 * once loaded, 3 after showing and 4 on failure, and getStatusCode checks a loaded state against
 * the wrapper.
 */
package com.valretix.platform.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.valretix.ValretixAdsError;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.platform.thirdparty.UnityAdWrapper;

public class UnityVideoInterstitial extends BasePlatform {
    private static final String TAG = "ValretixAds_UnityVideoInterstitial";
    private InterstitialAdEventListener mAdEventListener;
    private int mStatusCode;
    private UnityLoadListener mUnityAdLoadListener;
    private String mAppKey;
    private String mOurBlockId;
    /**
     * Bound to the main looper so every wrapper call runs on the UI thread, whatever thread calls
     * in.
     */
    private Handler mUIHandler = new Handler(Looper.getMainLooper());


    public UnityVideoInterstitial(String appKey, String blockId, String weight, int status) {
        super(appKey, blockId, weight, status);
    }

    /**
     * 获取广告内部状态码
     *
     * @param blockId 请求广告的blockID
     * @return 广告状态码
     */
    @Override
    public int getStatusCode(String blockId) {
        // A stored 2 is downgraded to 4 when the wrapper no longer has an ad ready; only another
        // preload sets the status back to 1.
        if (mStatusCode == 2) {
            if (!UnityAdWrapper.getInstance().isInsertAdReady()) {
                mStatusCode = 4;
            }
        }
        return mStatusCode;
    }

    @Override
    public void preload(final Activity activity, String platformAppID, String adConfigId, String weight, String blockId, InterstitialAdEventListener listener) {
        // Checked before mAdEventListener is stored, so this failure reaches only the listener
        // argument and the listener from an earlier call is kept.
        if (activity == null) {
            LogUtil.w(TAG,"[Unity] Activity is null.");
            mStatusCode = 4;
            if (listener != null) {
                listener.onAdFailed(blockId, ValretixAdsError.INTERNAL_ERROR, "[Unity] Activity is null.");
            }
            return;
        }
        mAdEventListener = listener;
        if (TextUtils.isEmpty(platformAppID)){
            LogUtil.w(TAG,"[Unity] Third-party platform ad config(appId) is invalid.");
            mStatusCode = 4;
            if (listener != null) {
                listener.onAdFailed(blockId, ValretixAdsError.INTERNAL_ERROR, "[Unity] Third-party platform ad config(appId) is invalid.");
            }
            return;
        }
        // Assigned before the block id check, so even a call rejected for an empty block id
        // replaces the stored app key.
        mAppKey = platformAppID;
        if (TextUtils.isEmpty(blockId)) {
            LogUtil.w(TAG,"[Unity] Our block id is empty.");
            mStatusCode = 4;
            if (listener != null) {
                listener.onAdFailed(blockId, ValretixAdsError.INTERNAL_ERROR, "[Unity] Our block id is empty.");
            }
            return;
        } else {
            mOurBlockId = blockId;
        }
        // mOurBlockId is set by now, so the load-request report carries it.
        reportEvent("03");
        mStatusCode = 1;
        // Built on the first preload and reused afterwards.
        if (mUnityAdLoadListener == null) {
            mUnityAdLoadListener = new UnityLoadListener();
        }
        // Posting with zero delay queues the load behind pending main-thread work; preload returns
        // before the load starts, even on the UI thread.
        mUIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // mAppKey is read at run time, so a newer preload queued before this runs wins.
                UnityAdWrapper.getInstance().loadInsertAd(activity, mAppKey, mUnityAdLoadListener);
            }
        }, 0);
    }

    @Override
    public void show(final Activity activity, String platformAppID, String blockId) {
        mUIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reported before the show request, with no check that mStatusCode is 2.
                reportEvent("14");
                UnityAdWrapper.getInstance().showInsertVideo(activity, new UnityAdWrapper.AdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        LogUtil.i(TAG, "onAdShow");
                        reportEvent("05");
                        mStatusCode = 3;
                        if (mAdEventListener != null) {
                            mAdEventListener.onAdShow(mOurBlockId, "Unity-CY");
                        }
                    }

                    @Override
                    public void onClicked() {
                        LogUtil.i(TAG, "onClicked");
                        reportEvent("06");
                        if (mAdEventListener != null) {
                            mAdEventListener.onAdClick(mOurBlockId);
                        }
                    }

                    // Skip and completion both call onAdClose but report different events; the
                    // status stays at 3 from onAdShow.
                    @Override
                    public void onSkip() {
                        reportEvent("16");
                        LogUtil.i(TAG, "onSkip");
                        if (mAdEventListener != null) {
                            mAdEventListener.onAdClose(mOurBlockId);
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtil.i(TAG, "onVideoComplete");
                        reportEvent("07");
                        if (mAdEventListener != null) {
                            mAdEventListener.onAdClose(mOurBlockId);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        LogUtil.w(TAG, "Error in unity:" + msg);
                        mStatusCode = 4;
                        if (mAdEventListener != null) {
                            mAdEventListener.onAdFailed(mOurBlockId, ValretixAdsError.SHOW_ERROR, msg);
                        }
                    }
                });
            }
        }, 0);
    }

    private class UnityLoadListener implements UnityAdWrapper.AdLoadListener {
        @Override
        public void onVideoLoad() {
            LogUtil.i(TAG, "[Unity] on ads load");
            mStatusCode = 2;
            reportEvent("04");
            if (mAdEventListener != null) {
                mAdEventListener.onCacheReady(mOurBlockId);
            }
        }

        @Override
        public void onError(String msg) {
            mStatusCode = 4;
            LogUtil.w(TAG, "[Unity] Load Error : " + msg);
            if (mAdEventListener != null) {
                // Load failures report INTERNAL_ERROR, whereas failures while showing report
                // SHOW_ERROR.
                mAdEventListener.onAdFailed(mOurBlockId, ValretixAdsError.INTERNAL_ERROR, msg);
            }
        }
    }

    /**
     * The block id is attached only when non-empty, so reports sent before a successful preload go
     * out without one.
     */
    private void reportEvent(String event) {
        ReportHelper.Builder builder = new ReportHelper.Builder().setEventType(event).
                setDspId("Unity-CY").setDspVersion("3.0.1");
        if (!TextUtils.isEmpty(mOurBlockId)) {
            builder.setBlockId(mOurBlockId);
        }
        ReportHelper.getInstance().reportInterstitial(builder);
    }
}
