/*
 * Preloads interstitials for every interstitial position in the config and shows them on demand.
 * The constructor builds one Supplier per block whose platform the SDK knows, in config order, and
 * starts each preload. Each Supplier is both the adapter's event listener and the bridge to the
 * listener of the show it serves. show picks the first Supplier whose adapter reports status 2,
 * and a close makes that Supplier preload again, so the position refills.
 */
package com.valretix;

import android.app.Activity;

import com.valretix.common.utils.LogUtil;
import com.valretix.core.config.ConfigContainer;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.platform.interstitial.BasePlatform;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The interstitial positions of the config. Every supplier of every position preloads through its
 * platform adapter; show takes the first ready one in config order.
 */
public class ValretixInterstitialAd {

    private static final String TAG = "ValretixAds_Interstitial";
    private static final int STATUS_READY = 2;

    private final Activity mActivity;
    /**
     * Maps each position id to its Suppliers in config order; a position whose blocks all name
     * unknown platforms maps to an empty list.
     */
    private final Map<String, List<Supplier>> mSuppliers = new LinkedHashMap<>();

    public ValretixInterstitialAd(Activity activity) {
        mActivity = activity;
        ConfigContainer config = ConfigContainer.getInstance();
        for (String posId : config.getPositionIds(ConfigContainer.TYPE_INTERSTITIAL)) {
            List<Supplier> suppliers = new ArrayList<>();
            for (ConfigContainer.SupplierBlock block : config.getSuppliers(posId)) {
                BasePlatform platform = ValretixAds.createInterstitial(block);
                if (platform != null) {
                    suppliers.add(new Supplier(posId, block, platform));
                }
            }
            // The list is stored before any preload starts, so a callback that arrives during
            // preload can already find the position.
            mSuppliers.put(posId, suppliers);
            for (Supplier supplier : suppliers) {
                supplier.preload();
            }
        }
    }

    private Supplier getReadySupplier(String posId) {
        List<Supplier> suppliers = mSuppliers.get(posId);
        if (suppliers != null) {
            for (Supplier supplier : suppliers) {
                // Readiness is asked per third-party block id, not per position.
                if (supplier.platform.getStatusCode(supplier.block.blockId) == STATUS_READY) {
                    return supplier;
                }
            }
        }
        return null;
    }

    public boolean isReady(String posId) {
        return getReadySupplier(posId) != null;
    }

    /**
     * The position id goes to the adapter as show's third argument, so its callbacks report under
     * it.
     */
    public void show(Activity activity, String posId, AdInteractionListener listener) {
        Supplier supplier = getReadySupplier(posId);
        if (supplier == null) {
            // Not ready covers both an unknown position and one with no cached ad; the listener
            // gets the error at once and no adapter is called.
            listener.onAdError(ValretixAdsError.NOT_READY, "The interstitial ad of " + posId + " is not ready.");
            return;
        }
        // Stored before show so that the adapter's first callback, even a synchronous one, reaches
        // this listener; a second show on the same Supplier replaces it.
        supplier.showingListener = listener;
        supplier.platform.show(activity, supplier.block.appKey, posId);
    }

    /**
     * One supplier of a position; it hands its adapter's callbacks to the listener of the show.
     */
    private class Supplier implements InterstitialAdEventListener {
        final String posId;
        final ConfigContainer.SupplierBlock block;
        final BasePlatform platform;
        /**
         * Null between shows, so adapter events arriving then, such as a preload failure, are only
         * logged.
         */
        volatile AdInteractionListener showingListener;

        Supplier(String posId, ConfigContainer.SupplierBlock block, BasePlatform platform) {
            this.posId = posId;
            this.block = block;
            this.platform = platform;
        }

        void preload() {
            platform.preload(mActivity, block.appKey, block.blockId, block.weight, posId, this);
        }

        @Override
        public void onAdFailed(String blockId, int errorCode, String errorMsg) {
            LogUtil.w(TAG, block.platform + " failed: " + blockId + ", " + errorCode + ", " + errorMsg);
            AdInteractionListener listener = showingListener;
            // Cleared so that one failure reaches the show's listener once and failures of a later
            // preload don't.
            showingListener = null;
            if (listener != null) {
                listener.onAdError(errorCode, errorMsg);
            }
        }

        @Override
        public void onCacheReady(String blockId) {
            LogUtil.d(TAG, block.platform + " ready: " + blockId);
        }

        @Override
        public void onAdShow(String blockId, String dspName) {
            AdInteractionListener listener = showingListener;
            if (listener != null) {
                listener.onAdDisplayed();
            }
        }

        @Override
        public void onAdClose(String blockId) {
            AdInteractionListener listener = showingListener;
            showingListener = null;
            if (listener != null) {
                listener.onAdDismissed();
            }
            // Loads the next ad after the listener is told, so the Supplier can become ready for a
            // later show.
            preload();
        }

        @Override
        public void onAdClick(String blockId) {
            AdInteractionListener listener = showingListener;
            if (listener != null) {
                listener.onAdClicked();
            }
        }
    }

    public interface AdInteractionListener {
        void onAdDisplayed();

        void onAdDismissed();

        void onAdClicked();

        void onAdError(int errCode, String errMsg);
    }
}
