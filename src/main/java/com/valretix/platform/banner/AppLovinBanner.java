/*
 * Wraps an AppLovin banner view as a banner platform driven through load, show and onDestroy. load
 * needs only the app key, reports 03 and state 10, initializes the AppLovin SDK if needed, resets
 * the flags and posts loadAd to the main thread. loadAd builds the hidden container and the
 * AppLovinAdView with its load, display and click listeners once each, re-adds the view and calls
 * loadNextAd, whose results report 11/04 or 12. show, accepted only at status 11, moves the
 * container into the caller's view group and reports 14, plus 05/13 if the ad was already
 * displayed; otherwise adDisplayed reports them once inShowingProcess is set. A close through the
 * button or a detach while shown destroys both views and reports 07 and state 16.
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

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdkUtils;
import com.valretix.common.utils.LogUtil;
import com.valretix.platform.thirdparty.AppLovinController;

/**
 * A banner representation of AppLovinBanner
 *
 */
public class AppLovinBanner extends BaseBannerPlatform {

    private static final String TAG = "ValretixAds_AppLovinBanner";

    /**
     * Bound to the main looper so the posted loadAd and show work runs on the UI thread.
     */
    private Handler mMainHandler;

    private BAVContainer mAdContainer;
    private AppLovinAdView bannerAdView;

    /**
     * True from show's runnable until a close or onDestroy; gates the detach close and the display
     * report in adDisplayed.
     */
    private volatile boolean inShowingProcess = false;

    /**
     * Records that adDisplayed fired, so a show that comes after it can report 05 and state 13
     * itself.
     */
    private volatile boolean isDisplayInvoked = false;

    /**
     * The default constructor
     *
     * @param thirdAppKey  The appId provide by the third-party platform(AppLovin)
     * @param thirdBlockId The adUnitId to assigned the A ad block id
     * @param extraParams  The extra params
     */
    public AppLovinBanner(String thirdAppKey, String thirdBlockId, String extraParams) {
        super(thirdAppKey, thirdBlockId, extraParams);
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    private void closeBannerAd() {

        // 移除广告容器
        if (mAdContainer != null) {
            if (null != mAdContainer.getParent()) {
                ((ViewGroup) mAdContainer.getParent()).removeView(mAdContainer);
            }
            mAdContainer.removeAllViews();
            // Nulling the container and, below, the view makes the next loadAd rebuild both with
            // fresh listeners.
            mAdContainer = null;
        }

        // AppLovin的view销毁
        if (null != bannerAdView) {
            bannerAdView.destroy();
            bannerAdView = null;
        }

        // Reset so the next show waits for a new adDisplayed before reporting a display.
        isDisplayInvoked = false;

        reportEvent("07");
        refreshLifeCycle(16);
    }

    @Override
    public String getDspName() {
        return "Applovin";
    }

    @Override
    public String getDspVersion() {
        return "9.7.1";
    }

    /**
     * 加载一个广告
     *
     * @param activity 上下文环境
     */
    @Override
    public void load(@NonNull final Activity activity) {
        // AppLovin 只需要appKey
        if (TextUtils.isEmpty(getThirdAppKey())) {
            // Only the app key is checked here; the block id is not used by this platform.
            String logErrMsg = "NullParams : [appKey=" + getThirdAppKey() + "]";
            LogUtil.w(logErrMsg);
            refreshLifeCycle(12, logErrMsg);
            return;
        }

        reportEvent("03");
        refreshLifeCycle(10);

        // 初始化AppLovin
        if (!AppLovinController.getInstance().isSDKInitialized()) {
            // Initialization is requested before loadAd is queued, so it starts before the view is
            // created.
            AppLovinController.getInstance().initializeSdk(activity);
        }

        inShowingProcess = false;
        isDisplayInvoked = false;
        // Both flags are reset, then loadAd is posted because it creates and changes views.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                loadAd(activity);
            }
        });
    }

    private void loadAd(@NonNull Activity activity) {

        // The container is created only when absent and reused across loads until closeBannerAd
        // nulls it.
        if (mAdContainer == null) {
            mAdContainer = new BAVContainer(activity);
            mAdContainer.setShowCloseBtn(true);
            mAdContainer.setVisibility(View.INVISIBLE);
            mAdContainer.setOnCloseListener(new ICloseListener() {
                @Override
                public void onClosed() {
                    // Cleared first, so the detach fired while closeBannerAd removes the container
                    // does not close again.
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
                    // Only a detach while shown closes; the move in show removes the container
                    // before the flag is set.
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

        // The container is emptied before the same or a new view is added back, because Android's
        // addView throws for a child that already has a parent.
        mAdContainer.removeAllViews();

        // The view and its three listeners are made only when absent, so repeated loads reuse one
        // view until closeBannerAd or onDestroy destroys it.
        if (bannerAdView == null) {
            FrameLayout.LayoutParams contentParams =
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            AppLovinSdkUtils.dpToPx(activity, AppLovinAdSize.BANNER.getHeight()));
            contentParams.gravity = Gravity.CENTER;
            bannerAdView = new AppLovinAdView(AppLovinAdSize.BANNER, activity);
            bannerAdView.setLayoutParams(contentParams);
            bannerAdView.setAdLoadListener(new AppLovinAdLoadListener() {
                @Override
                public void adReceived(AppLovinAd ad) {
                    LogUtil.i(TAG, "#adReceived : " + ad);
                    // Each received ad moves the state to 11, the status show requires, then
                    // reports 04.
                    refreshLifeCycle(11);
                    reportEvent("04");
                }

                @Override
                public void failedToReceiveAd(int errorCode) {
                    LogUtil.i(TAG, "#failedToReceiveAd : " + errorCode);
                    // Only the state changes on failure; the error code is logged.
                    refreshLifeCycle(12);
                }

            });
            bannerAdView.setAdDisplayListener(new AppLovinAdDisplayListener() {
                @Override
                public void adDisplayed(AppLovinAd ad) {
                    LogUtil.i(TAG, "#adDisplayed : " + inShowingProcess);
                    isDisplayInvoked = true;
                    // Before show the flag is only recorded; show reports 05/13 when it later
                    // attaches the container.
                    if (inShowingProcess) {
                        LogUtil.i(TAG, "#adDisplayed : " + ad);
                        reportEvent("05");
                        refreshLifeCycle(13);
                    }
                }

                @Override
                public void adHidden(AppLovinAd ad) {
                    LogUtil.i(TAG, "#adHidden : " + ad);
                }

            });

            bannerAdView.setAdClickListener(new AppLovinAdClickListener() {
                @Override
                public void adClicked(AppLovinAd ad) {
                    LogUtil.i(TAG, "#adClicked : " + ad);
                    reportEvent("06");
                    // Reports event 06 and the click without changing the lifecycle state.
                    reportClick();
                }
            });
        }

        mAdContainer.addView(bannerAdView, bannerAdView.getLayoutParams());

        // Requests an ad into the view; the outcome arrives through the load listener above.
        bannerAdView.loadNextAd();
    }

    /**
     * 广告展示
     *
     * @param container 广告展示容器
     */
    @Override
    public void show(@NonNull final ViewGroup container, @NonNull Activity activity) {
        // Any status other than 11, such as 10 while loading or 12 after a failure, ends with
        // state 14 and the message.
        if (getStatus() != 11) {
            LogUtil.w(TAG, "AD is no ready, but call show()");
            refreshLifeCycle(14,
                    "AD is no ready, but call show()");
            return;
        }

        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The container is null after closeBannerAd until the next loadAd runs.
                if (mAdContainer != null) {
                    // 外层move操作
                    if (mAdContainer.getParent() != null) {
                        ((ViewGroup) mAdContainer.getParent()).removeView(mAdContainer);
                    }
                    // Set after leaving any old parent, so the detach from that removal does not
                    // close the ad.
                    inShowingProcess = true;

                    container.setVisibility(View.VISIBLE);
                    container.removeAllViews();
                    container.addView(mAdContainer);

                    mAdContainer.setVisibility(View.VISIBLE);
                    reportEvent("14");

                    // For example, if adDisplayed fired before show, it only set the flag, so show
                    // reports 05/13 here; if it fires later, adDisplayed reports them itself
                    // because inShowingProcess is now true.
                    if (AppLovinBanner.this.isDisplayInvoked) {
                        reportEvent("05");
                        refreshLifeCycle(13);
                    }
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
        // Unlike closeBannerAd, nothing is reported and mAdContainer is kept, so a later loadAd
        // reuses it with a new AppLovin view. Cleared first, so the detach below closes nothing.
        inShowingProcess = false;
        // When no view exists nothing is done, so the container stays wherever it is attached.
        if (bannerAdView != null) {
            if (null != bannerAdView.getParent()) {
                ((ViewGroup) bannerAdView.getParent()).removeView(bannerAdView);
            }

            // The container is taken out of the caller's layout; with inShowingProcess already
            // false its detach closes nothing.
            if (null != mAdContainer && null != mAdContainer.getParent()) {
                ((ViewGroup) mAdContainer.getParent()).removeView(mAdContainer);
            }

            // The AppLovin view is destroyed and dropped, so the next loadAd builds a new one with
            // new listeners.
            bannerAdView.destroy();
            bannerAdView = null;
        }
    }
}
