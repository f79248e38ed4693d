/*
 * Drives rewarded video positions through the UnityAdWrapper singleton. The constructor starts a
 * load for each video position, using the first supplier's appKey as the Unity game id, and every
 * load result goes to the one AdListener without a position id. show checks readiness, maps the
 * wrapper's callbacks onto the listener under the position id, and loads again once the video ends
 * or is skipped.
 */
package com.valretix;

import android.app.Activity;

import com.valretix.core.config.ConfigContainer;
import com.valretix.platform.thirdparty.UnityAdWrapper;

import java.util.List;

/**
 * The rewarded video positions of the config, served by Unity through UnityAdWrapper. Each
 * position loads on creation and again after each dismissal.
 */
public class ValretixVideoAd {

    private final Activity mActivity;
    private final AdListener mListener;

    public ValretixVideoAd(Activity activity, AdListener listener) {
        mActivity = activity;
        mListener = listener;
        for (String posId : ConfigContainer.getInstance().getPositionIds(ConfigContainer.TYPE_VIDEO)) {
            load(posId);
        }
    }

    private void load(String posId) {
        // Only the first supplier counts, and the wrapper gets its app key as the game id rather
        // than a block id.
        String gameId = ConfigContainer.getInstance().getSuppliers(posId).get(0).appKey;
        UnityAdWrapper.getInstance().loadRewardVideoAd(mActivity, gameId, new UnityAdWrapper.AdLoadListener() {
            @Override
            public void onVideoLoad() {
                mListener.onAdLoaded();
            }

            @Override
            public void onError(String msg) {
                mListener.onAdLoadFailed(ValretixAdsError.THIRD_PARTY_ERROR, msg);
            }
        });
    }

    public boolean isReady(String posId) {
        List<ConfigContainer.SupplierBlock> suppliers = ConfigContainer.getInstance().getSuppliers(posId);
        // A known position is required, but the wrapper's readiness call takes no position, so
        // every known position gives the same answer.
        return suppliers != null && UnityAdWrapper.getInstance().isRewardVideoAdReady();
    }

    public void show(Activity activity, final String posId) {
        if (!isReady(posId)) {
            mListener.onAdError(posId, ValretixAdsError.NOT_READY, "The video ad of " + posId + " is not ready.");
            return;
        }
        UnityAdWrapper.getInstance().showRewardVideo(activity, new UnityAdWrapper.AdInteractionListener() {
            @Override
            public void onAdShow() {
                mListener.onAdDisplayed(posId);
            }

            @Override
            public void onVideoComplete() {
                // true marks a video that played to its end; onSkip passes false.
                mListener.onAdDismissed(posId, true);
                load(posId);
            }

            @Override
            public void onSkip() {
                mListener.onAdDismissed(posId, false);
                load(posId);
            }

            @Override
            public void onClicked() {
                mListener.onAdClicked(posId);
            }

            @Override
            public void onError(String msg) {
                // A show error starts no new load.
                mListener.onAdError(posId, ValretixAdsError.SHOW_ERROR, msg);
            }
        });
    }

    public interface AdListener {
        void onAdLoaded();

        void onAdDisplayed(String posId);

        void onAdClicked(String posId);

        void onAdError(String posId, int errCode, String errMsg);

        void onAdDismissed(String posId, boolean finishPlaying);

        void onAdLoadFailed(int errCode, String errMsg);
    }
}
