/*
 * Wraps a Google AdMob banner as a banner platform driven through load, show and onDestroy. load
 * checks the app key and block id, builds one AdListener per instance, initializes AdMob if
 * needed, reports event 03 and state 10, then on the main thread builds a hidden container, adds a
 * new AdView to it and starts a request. AdMob callbacks then report events and lifecycle states,
 * and show, accepted only at status 11, moves the hidden container into the caller's view group.
 * The volatile inShowingProcess flag is shared between the main thread and the callbacks: it picks
 * which events a load reports and whether a detach closes the ad. Closing, through the close
 * button, a detach while shown or onDestroy, destroys the container and AdView and reports 07 and
 * state 16.
 */
package com.valretix.platform.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.valretix.common.utils.LogUtil;
import com.valretix.platform.thirdparty.AdMobInitController;

/**
 * A banner representation of AdMob
 *
 */
public class AdMobBanner extends BaseBannerPlatform {

    private static final String TAG = "ValretixAds_AdMobBanner";

    private AdView mBannerView;
    private BAVContainer mAdContainer;
    private AdListener mAdListener;

    private Handler mMainHandler;

    /**
     * True from the moment show's runnable attaches the container until a close; onAdLoaded reads
     * it to choose between 04/11 and 05/13, and the detach listener reads it to decide whether to
     * close.
     */
    private volatile boolean inShowingProcess = false;

    /**
     * The default constructor
     *
     * @param thirdAppKey The appId provide by the third-party platform(AdMob)
     * @param thirdBlockId The adUnitId to assigned the A ad block id
     * @param extraParams The extra params
     */
    public AdMobBanner(String thirdAppKey, String thirdBlockId, String extraParams) {
        super(thirdAppKey, thirdBlockId, extraParams);
        // Bound to the main looper, so the view work that load and show post runs on the UI thread
        // whichever thread calls them.
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    // 释放广告资源
    private void closeBannerAd() {

        // 移除广告容器
        if (mAdContainer != null) {
            // The container is taken out of the caller's layout before being emptied; every caller
            // clears inShowingProcess first, so the detach this removal fires does not call back
            // into this method.
            if (null != mAdContainer.getParent()) {
                ((ViewGroup) mAdContainer.getParent()).removeView(mAdContainer);
            }
            mAdContainer.removeAllViews();
            // Nulling the container makes the next load's runnable build a new one with fresh
            // close and window listeners.
            mAdContainer = null;
        }

        // admob的banner view摧毁
        if (mBannerView != null) {
            mBannerView.destroy();
            mBannerView = null;
        }

        // 07 and state 16 are reported on every call, even when neither the container nor the
        // AdView existed.
        reportEvent("07");
        refreshLifeCycle(16);
    }

    @Override
    public String getDspName() {
        return "AdMob";
    }

    @Override
    public String getDspVersion() {
        return "17.1.3";
    }

    /**
     * 加载一个广告
     *
     * @param activity 上下文环境
     */
    @Override
    public void load(@NonNull final Activity activity) {
        // 必须需要appId和adUnitId
        if (TextUtils.isEmpty(getThirdAppKey()) || TextUtils.isEmpty(getThirdBlockId())) {
            String logErrMsg = "NullParams : [appKey=" + getThirdAppKey()
                    + "thirdBlockId=" + getThirdBlockId() + "]";
            LogUtil.w(logErrMsg);
            // A missing key or block id ends the load here with state 12 and the message; no
            // listener, SDK or view work happens.
            refreshLifeCycle(12, logErrMsg);
            return;
        }

        // 初始化AdMob的广告监听器
        if (mAdListener == null) {
            mAdListener = new AdListener() {
                @Override
                public void onAdClicked() {
                    LogUtil.d(TAG, "AdMob banner ad clicked.");
                    reportEvent("06");
                    refreshLifeCycle(15);
                }

                @Override
                public void onAdClosed() {
                    LogUtil.d(TAG, "AdMob banner ad closed.");
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // State 12 is set first for every error code; the switch only picks the log
                    // text, and any unlisted code falls to the generic message.
                    refreshLifeCycle(12);
                    String logErrStr = null;
                    switch (errorCode) {
                        case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                            logErrStr = "AdMob ad load error: Internal error!";
                            break;
                        case AdRequest.ERROR_CODE_INVALID_REQUEST:
                            logErrStr = "AdMob ad load error: Invalid request, may be AdUnitId error!";
                            break;
                        case AdRequest.ERROR_CODE_NETWORK_ERROR:
                            logErrStr = "AdMob ad load error: Network error!";
                            break;
                        case AdRequest.ERROR_CODE_NO_FILL:
                            logErrStr = "AdMob ad load error: No ad fill!";
                            break;
                        default:
                            logErrStr = "AdMob ad load error.";
                            break;
                    }
                    LogUtil.w(TAG, logErrStr);
                }

                @Override
                public void onAdImpression() {
                    LogUtil.d(TAG, "AdMob banner ad displayed.");
                }

                @Override
                public void onAdLeftApplication() {
                    LogUtil.d(TAG, "AdMob banner ad left application.");
                }

                @Override
                public void onAdLoaded() {
                    LogUtil.d(TAG, "AdMob banner ad loaded.");
                    // For example, after load the flag is false, so the first onAdLoaded reports
                    // 04 and state 11; a loaded callback that arrives once show has set the flag
                    // reports 05 and state 13 instead.
                    int state = -1;
                    if (inShowingProcess) {
                        reportEvent("05");
                        state = 13;
                    } else {
                        reportEvent("04");
                        state = 11;
                    }
                    refreshLifeCycle(state);
                }

                @Override
                public void onAdOpened() {
                    LogUtil.d(TAG, "AdMob banner ad opened.");
                    // Reports the same 06 event and state 15 as onAdClicked.
                    reportEvent("06");
                    refreshLifeCycle(15);
                }
            };
        }

        // 初始化Admob
        if (!AdMobInitController.getInstance().isSdkReady()) {
            // The SDK is initialized only when the controller says it is not ready; this happens
            // before any AdView is created below.
            AdMobInitController.getInstance().initialize(activity, getThirdAppKey());
        }

        // Reset before the request starts, so its loaded callback counts as a fresh load rather
        // than a display.
        inShowingProcess = false;
        reportEvent("03");
        refreshLifeCycle(10);
        // 在UI线程中加载Admob广告
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {

                // 配置广告容器
                if (mAdContainer == null) {
                    mAdContainer = new BAVContainer(activity);
                    mAdContainer.setShowCloseBtn(true);
                    // Kept invisible and unattached until show, so the ad can load without
                    // appearing.
                    mAdContainer.setVisibility(View.INVISIBLE);
                    mAdContainer.setOnCloseListener(new ICloseListener() {
                        @Override
                        public void onClosed() {
                            // Cleared before closing, so the detach fired while closeBannerAd
                            // removes the container does not close a second time.
                            inShowingProcess = false;
                            closeBannerAd();
                        }
                    });
                    mAdContainer.setWindowStatusListener(new IWindowStatusListener() {
                        @Override
                        public void onAttachToWindow() {

                        }

                        @Override
                        public void onDetachFromWindow() {
                            // A detach closes the ad only while it is shown; the detach that show
                            // causes when it moves the container happens before the flag is set.
                            if (inShowingProcess) {
                                inShowingProcess = false;
                                closeBannerAd();
                            }

                        }

                        @Override
                        public void onWindowFocusChanged(boolean hasWindowFocus) {

                        }

                    });
                }

                // Any earlier AdView is removed, so the container holds only the one created here.
                mAdContainer.removeAllViews();
                mBannerView = new AdView(activity);
                mBannerView.setAdSize(AdSize.BANNER);
                mBannerView.setAdUnitId(getThirdBlockId());
                mBannerView.setAdListener(mAdListener);
                // A default request with no extra targeting; its result arrives through
                // mAdListener.
                AdRequest adRequest = new AdRequest.Builder().build();
                mBannerView.loadAd(adRequest);

                // 配置广告content的位置属性
                FrameLayout.LayoutParams contentParams
                        = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                // The wrap-content AdView is centered in the container.
                contentParams.gravity = Gravity.CENTER;
                mAdContainer.addView(mBannerView, contentParams);
            }
        });
    }

    /**
     * 广告展示
     *
     * @param container 广告展示容器
     */
    @Override
    public void show(@NonNull final ViewGroup container, @NonNull Activity activity) {
        // Only status 11 is accepted; a call while the load is still at state 10, or after a
        // failure at state 12, ends with state 14 and the message.
        if (getStatus() != 11) {
            LogUtil.w(TAG, "AD is no ready, but call show()");
            refreshLifeCycle(14,
                    "AD is no ready, but call show()");
            return;
        }

        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The container is null if load's runnable has not yet run or if closeBannerAd has
                // run since.
                if (mAdContainer != null) {
                    // 外层move操作
                    if (mAdContainer.getParent() != null) {
                        ((ViewGroup) mAdContainer.getParent()).removeView(mAdContainer);
                    }
                    // Set after the container leaves any old parent, so the detach from that
                    // removal does not close the ad.
                    inShowingProcess = true;

                    container.setVisibility(View.VISIBLE);
                    // The caller's view group is emptied so the banner container is its only
                    // child.
                    container.removeAllViews();
                    container.addView(mAdContainer);

                    mAdContainer.setVisibility(View.VISIBLE);
                    // Both events, and state 13, are sent as soon as the container is attached,
                    // without waiting for an impression callback.
                    reportEvent("14");
                    reportEvent("05");
                    refreshLifeCycle(13);
                } else {
                    LogUtil.w(TAG, "Ad container is null, but call show()");
                    refreshLifeCycle(14,
                            "Ad container is null, but call show()");
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Destroy goes through the close path, so it also reports 07 and state 16. Cleared first,
        // so the container's detach does not close it a second time.
        inShowingProcess = false;
        closeBannerAd();
    }
}
