/*
 * Wraps one banner position around the adapter of the position's first supplier; any later
 * suppliers are not used. The constructor subscribes to the adapter's lifecycle, and dispatch
 * turns its state numbers into calls on whichever load and interaction listeners loadAd and showAd
 * last set. isReady reads the adapter's last stored state, so it turns true once the adapter has
 * reported loaded.
 */
package com.valretix;

import android.app.Activity;
import android.view.ViewGroup;

import com.valretix.core.config.ConfigContainer;
import com.valretix.platform.banner.BaseBannerPlatform;

import java.util.List;

/**
 * A banner position, driven by its first supplier's banner platform. The platform's lifecycle
 * states reach the two listeners under the position id.
 */
public class ValretixBannerAd {

    /**
     * Matches the base adapter's loaded state; the other states appear as literals in dispatch.
     */
    private static final int STATUS_LOADED = 11;

    private final Activity mActivity;
    private final String mPosId;
    private final BaseBannerPlatform mPlatform;
    /**
     * Volatile, so a listener set on one thread is seen by callbacks arriving on another.
     */
    private volatile AdLoadListener mLoadListener;
    private volatile AdInteractionListener mInteractionListener;

    private ValretixBannerAd(Activity activity, String posId, BaseBannerPlatform platform) {
        mActivity = activity;
        mPosId = posId;
        mPlatform = platform;
        mPlatform.setLifeCycleListener(new BaseBannerPlatform.LifeCycleListener() {
            @Override
            public void onLifeCycleChanged(int state, String msg) {
                dispatch(state, msg);
            }
        });
    }

    /**
     * Null for an unknown position or an unknown platform.
     */
    public static ValretixBannerAd create(Activity activity, String posId) {
        List<ConfigContainer.SupplierBlock> suppliers = ConfigContainer.getInstance().getSuppliers(posId);
        if (suppliers == null || suppliers.isEmpty()) {
            return null;
        }
        BaseBannerPlatform platform = ValretixAds.createBanner(suppliers.get(0));
        // A null adapter means an unknown platform name, which is reported as no banner.
        return platform == null ? null : new ValretixBannerAd(activity, posId, platform);
    }

    public void loadAd(AdLoadListener listener) {
        mLoadListener = listener;
        // The listener is set first because the adapter may report synchronously from load.
        mPlatform.load(mActivity);
    }

    public boolean isReady() {
        return mPlatform.getStatus() == STATUS_LOADED;
    }

    public void showAd(ViewGroup container, AdInteractionListener listener) {
        mInteractionListener = listener;
        mPlatform.show(container, mActivity);
    }

    /**
     * Each listener is read once, so a concurrent replacement can't change it between the null
     * check and the call. Load states 11 and 12 need the load listener; with a null one they fall
     * through, where no interaction case matches. State 10 reaches no listener. For example, state
     * 14 with msg "timeout" calls onAdError(posId, SHOW_ERROR, "timeout").
     */
    private void dispatch(int state, String msg) {
        AdLoadListener loadListener = mLoadListener;
        AdInteractionListener interactionListener = mInteractionListener;
        if (state == STATUS_LOADED && loadListener != null) {
            loadListener.onAdLoaded(mPosId);
        } else if (state == 12 && loadListener != null) {
            loadListener.onAdLoadFailed(mPosId, ValretixAdsError.THIRD_PARTY_ERROR, msg);
        } else if (interactionListener == null) {
            return;
        } else if (state == 13) {
            interactionListener.onAdDisplay(mPosId);
        } else if (state == 14) {
            interactionListener.onAdError(mPosId, ValretixAdsError.SHOW_ERROR, msg);
        } else if (state == 15) {
            interactionListener.onAdClicked(mPosId);
        } else if (state == 16) {
            interactionListener.onAdClose(mPosId);
        }
    }

    public interface AdLoadListener {
        void onAdLoaded(String layoutId);

        void onAdLoadFailed(String layoutId, int errCode, String errMsg);
    }

    public interface AdInteractionListener {
        void onAdDisplay(String layoutId);

        void onAdClicked(String layoutId);

        void onAdError(String layoutId, int errCode, String errMsg);

        void onAdClose(String layoutId);
    }
}
