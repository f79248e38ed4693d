/*
 * Wraps a banner from AdViewBannerManager as a banner platform driven through load, show and
 * onDestroy. load checks the app key and block id, reports state 10 and event 03, creates one
 * hidden container without a close button, and builds a new manager with a clamped refresh time
 * and the shared bannerListener. The manager's callbacks report 04/11 on receive, 12 on failure
 * and a close on onAdClosed, while onAdDisplayed reports 05/13 only once the ad is shown. show,
 * accepted only at status 11, keeps a weak reference to the caller's view group and on the UI
 * thread places the container holding the manager's layout into it. Two volatile flags settle
 * which of show or onAdDisplayed reports 05 and state 13.
 */
package com.valretix.platform.banner;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jalnotra.loader.AdViewBannerManager;
import com.jalnotra.loader.loaderInterface.AdViewBannerListener;
import com.valretix.common.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

/**
 * A banner representation of AdView
 *
 */
public class AdViewBanner extends BaseBannerPlatform {

    private static final String TAG = "ValretixAds_AdViewBanner";

    private BAVContainer mAdContainer;
    private AdViewBannerManager bannerManager;
    /**
     * A weak reference to the caller's view group, so this object does not keep it alive;
     * closeBannerAd and onDestroy use it to empty that group.
     */
    private WeakReference<ViewGroup> mAdContainerReference;

    /**
     * True from show's runnable until closeBannerAd; it gates both the detach close and the
     * display report in onAdDisplayed.
     */
    private volatile boolean inShowingProcess = false;

    /**
     * Records that onAdDisplayed has fired, so a show that comes after it can report 05 and state
     * 13 itself.
     */
    private volatile boolean isDisplayInvoked = false;

    /**
     * The default constructor
     *
     * @param thirdAppKey  The appId provide by the third-party platform(AdView)
     * @param thirdBlockId The adUnitId to assigned the A ad block id
     * @param extraParams  The extra params
     */
    public AdViewBanner(String thirdAppKey, String thirdBlockId, String extraParams) {
        super(thirdAppKey, thirdBlockId, extraParams);
    }

    // 释放广告资源
    private void closeBannerAd() {
        inShowingProcess = false;
        isDisplayInvoked = false;
        // Only the caller's view group is emptied and forgotten; mAdContainer and the manager
        // stay, so a later show can reuse them.
        if (mAdContainerReference != null && mAdContainerReference.get() != null) {
            // 将广告容器中的广告View移除
            mAdContainerReference.get().removeAllViews();

            // reset reference
            mAdContainerReference.clear();
        }
        reportEvent("07");
        refreshLifeCycle(16);
    }

    @Override
    public String getDspName() {
        return "Adview";
    }

    @Override
    public String getDspVersion() {
        return "3.8.7";
    }

    // 刷新间隔（秒），限制在5到120之间
    private int getRealInterval() {
        // The interval is read in milliseconds and truncated to whole seconds, then clamped to
        // 5..120; for example 30000 ms gives 30, 2000 ms gives 5, 5999 ms truncates to 5, and
        // 300000 ms gives 120.
        int intervalSec = (int) TimeUnit.MILLISECONDS.toSeconds(getExtraParams().getInterval());
        int realRefreshSec = 5;
        if (intervalSec < realRefreshSec) {
            realRefreshSec = 5;
        } else if (intervalSec > 120) {
            realRefreshSec = 120;
        } else {
            realRefreshSec = intervalSec;
        }
        return realRefreshSec;
    }

    private RelativeLayout.LayoutParams generateLayoutParams() {
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
        // The manager's layout fills the container and is centered in it.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        return layoutParams;
    }

    /**
     * 加载一个广告
     *
     * @param activity 上下文环境
     */
    @Override
    public void load(@NonNull final Activity activity) {
        if (TextUtils.isEmpty(getThirdAppKey()) || TextUtils.isEmpty(getThirdBlockId())) {
            String logErrMsg = "NullParams : [appKey=" + getThirdAppKey()
                    + "thirdBlockId=" + getThirdBlockId() + "]";
            LogUtil.w(logErrMsg);
            // A missing key or block id ends the load here with state 12 and the message, before
            // any container or manager is built.
            refreshLifeCycle(12, logErrMsg);
            return;
        }

        refreshLifeCycle(10);
        reportEvent("03");

        // Both flags are reset so a new load starts as neither shown nor displayed.
        inShowingProcess = false;
        isDisplayInvoked = false;

        // 配置广告容器
        if (mAdContainer == null) {
            mAdContainer = new BAVContainer(activity);
            // No close button here; a close comes from the manager's onAdClosed or from a detach
            // while shown.
            mAdContainer.setShowCloseBtn(false);
            mAdContainer.setVisibility(View.INVISIBLE);
            mAdContainer.setWindowStatusListener(new IWindowStatusListener() {
                @Override
                public void onAttachToWindow() {
                    // Do nothing
                }

                @Override
                public void onDetachFromWindow() {
                    // closeBannerAd clears inShowingProcess itself, so a second detach does
                    // nothing.
                    if (inShowingProcess) {
                        closeBannerAd();
                    }
                }

                @Override
                public void onWindowFocusChanged(boolean hasWindowFocus) {
                    // Do nothing
                }
            });
        }

        // A new manager is built on every load, so show always adds the layout of the latest one.
        bannerManager
                = new AdViewBannerManager(activity,
                getThirdAppKey(),
                AdViewBannerManager.BANNER_SMART,
                true);
        bannerManager.setOpenAnim(true);
        bannerManager.setShowCloseBtn(true);
        // The clamped value in seconds, from 5 to 120.
        bannerManager.setRefreshTime(getRealInterval());
        bannerManager.setOnAdViewListener(bannerListener);
    }

    @Override
    public void onDestroy() {
        // The caller's view group is emptied but nothing is reported and the flag isDisplayInvoked
        // is left as it was, unlike closeBannerAd.
        super.onDestroy();

        // Reset. Cleared first, so the container's detach below does not close the ad.
        inShowingProcess = false;
        if (null != mAdContainerReference && null != mAdContainerReference.get()) {
            mAdContainerReference.get().removeAllViews();
        }
    }

    /**
     * 广告展示
     *
     * @param container 广告展示容器
     */
    @Override
    public void show(@NonNull final ViewGroup container, @NonNull final Activity activity) {
        if (getStatus() != 11) {
            LogUtil.w(TAG, "AD is no ready, but call show()");
            refreshLifeCycle(14, "AD is no ready, but call show()");
            return;
        }

        // Stored before the runnable runs, so a close in the meantime can already find the
        // caller's view group.
        mAdContainerReference = new WeakReference<>(container);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdContainer != null) {
                    // The old parent is cleared of all its children, not only this container.
                    // 外层move操作
                    if (mAdContainer.getParent() != null) {
                        ((ViewGroup) mAdContainer.getParent()).removeAllViews();
                    }
                    // From here on, a detach closes the ad.
                    inShowingProcess = true;

                    // Drops the layout of an earlier manager, so only the current manager's layout
                    // is added below.
                    mAdContainer.removeAllViews();
                    container.setVisibility(View.VISIBLE);
                    container.removeAllViews();
                    container.addView(mAdContainer);

                    // 添加广告view
                    mAdContainer.addView(bannerManager.getAdViewLayout(),
                            generateLayoutParams());

                    mAdContainer.setVisibility(View.VISIBLE);
                    // Event 14 is reported on every show; 05 and state 13 follow here only if the
                    // ad was displayed before show ran.
                    reportEvent("14");

                    // For example, if onAdDisplayed fired before show, it only set the flag, so
                    // show reports 05/13 here; if it fires after, inShowingProcess is already true
                    // and onAdDisplayed reports them itself.
                    if (AdViewBanner.this.isDisplayInvoked) {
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

    private AdViewBannerListener bannerListener = new AdViewBannerListener() {

        @Override
        public void onAdClicked() {
            LogUtil.i(TAG, "#onAdClicked");
            // Reports the click and event 06 but, unlike the other platforms' clicks, leaves the
            // lifecycle state unchanged.
            reportClick();
            reportEvent("06");
        }

        @Override
        public void onAdClosed() {
            LogUtil.i(TAG, "#onAdClosed");
            // A close from the manager goes through closeBannerAd, so it reports 07 and state 16.
            closeBannerAd();
        }

        @Override
        public void onAdDisplayed() {
            LogUtil.i(TAG, "#onAdDisplayed : " + AdViewBanner.this.inShowingProcess);
            // Set whether or not the ad is shown yet, so a later show can catch up.
            isDisplayInvoked = true;
            if (AdViewBanner.this.inShowingProcess) {
                reportEvent("05");
                refreshLifeCycle(13);

                // 延迟1.5秒后汇报事件
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1500L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        reportEvent("03");
                    }
                }).start();
            }
        }

        @Override
        public void onAdFailedReceived(String s) {
            LogUtil.i(TAG, "#onAdFailedReceived : " + s);
            // Cleared so a show after a failed receive does not report a display.
            isDisplayInvoked = false;
            refreshLifeCycle(12);
        }

        @Override
        public void onAdReceived() {
            LogUtil.i(TAG, "#onAdReceived");
            // Each receive reports 04 and moves the state to 11, which is the status show
            // requires.
            reportEvent("04");
            refreshLifeCycle(11);
        }
    };
}
