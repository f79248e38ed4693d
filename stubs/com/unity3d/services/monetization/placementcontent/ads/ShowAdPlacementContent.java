package com.unity3d.services.monetization.placementcontent.ads;

import android.app.Activity;

import com.unity3d.ads.UnityAds;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

import standin.AdStandIn;

/**
 * Stand-in for the Unity Monetization SDK's ShowAdPlacementContent: shows as the AdStandIn
 * placeholder and is not ready while showing. Back before the dismissal finishes it as SKIPPED,
 * a plain dismissal as COMPLETED, and a show that cannot start as ERROR.
 */
public class ShowAdPlacementContent extends PlacementContent {
    private final String placementId;
    private final boolean rewarded;
    private boolean showing;

    public ShowAdPlacementContent(String placementId, boolean rewarded) {
        this.placementId = placementId;
        this.rewarded = rewarded;
    }

    public boolean isRewarded() {
        return rewarded;
    }

    @Override
    public boolean isReady() {
        return !showing && super.isReady();
    }

    public void show(Activity activity, final ShowAdListenerAdapter listener) {
        if (!isReady() || activity == null) {
            if (listener != null) {
                listener.onAdFinished(placementId, UnityAds.FinishState.ERROR);
            }
            return;
        }
        showing = true;
        AdStandIn.show(activity, new AdStandIn.Events() {
            private boolean skipped;

            @Override
            public void shown() {
                if (listener != null) {
                    listener.onAdStarted(placementId);
                }
            }

            @Override
            public void cancelled() {
                skipped = true;
            }

            @Override
            public void dismissed() {
                showing = false;
                if (listener != null) {
                    listener.onAdFinished(placementId,
                            skipped ? UnityAds.FinishState.SKIPPED : UnityAds.FinishState.COMPLETED);
                }
            }
        });
    }
}
