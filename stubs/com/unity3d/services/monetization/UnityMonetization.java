/*
 * Unlike Unity's SDK, initialize here ignores gameId, activity and testMode and contacts no
 * server; it posts the two fixed placements to the listener on the main looper.
 */
package com.unity3d.services.monetization;

import android.app.Activity;

import com.unity3d.services.UnityServices;
import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

import java.util.HashMap;
import java.util.Map;

import standin.AdStandIn;

/**
 * Stand-in for the Unity Monetization SDK's UnityMonetization: initialize later announces the
 * placements "video" (not rewarded) and "rewardedVideo" (rewarded), or, with noFill (set by tests),
 * a services error. The contents are static and kept, so a repeated initialize announces the same
 * ones again.
 */
public class UnityMonetization {
    public static boolean noFill;

    private static final ShowAdPlacementContent VIDEO = new ShowAdPlacementContent("video", false);
    private static final ShowAdPlacementContent REWARDED_VIDEO = new ShowAdPlacementContent("rewardedVideo", true);
    private static final Map<String, PlacementContent> ANNOUNCED = new HashMap<>();
    private static IUnityMonetizationListener listener;

    public static void setListener(IUnityMonetizationListener l) {
        listener = l;
    }

    public static void initialize(Activity activity, String gameId, IUnityMonetizationListener l,
                                  boolean testMode) {
        if (l != null) {
            listener = l;
        }
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (noFill) {
                    if (listener != null) {
                        // Any failure reported here is the fixed INIT_SANITY_CHECK_FAIL.
                        listener.onUnityServicesError(UnityServices.UnityServicesError.INIT_SANITY_CHECK_FAIL,
                                "No fill");
                    }
                    return;
                }
                announce("video", VIDEO);
                announce("rewardedVideo", REWARDED_VIDEO);
            }
        });
    }

    private static void announce(String placementId, PlacementContent content) {
        ANNOUNCED.put(placementId, content);
        if (listener != null) {
            listener.onPlacementContentReady(placementId, content);
        }
    }

    public static PlacementContent getPlacementContent(String placementId) {
        return ANNOUNCED.get(placementId);
    }

    public enum PlacementContentState {
        READY,
        NOT_AVAILABLE
    }
}
