package com.unity3d.services.monetization.placementcontent.ads;

import com.unity3d.ads.UnityAds;

/**
 * Stand-in for the Unity Monetization SDK's ShowAdListenerAdapter: what a shown placement
 * reports, each callback empty until overridden.
 */
public abstract class ShowAdListenerAdapter {

    public void onAdFinished(String placementId, UnityAds.FinishState finishState) {
    }

    public void onAdStarted(String placementId) {
    }
}
