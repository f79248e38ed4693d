package com.unity3d.ads;

/**
 * Stand-in for the Unity Ads SDK's UnityAds: every device is supported; FinishState is how a shown
 * ad ended.
 */
public class UnityAds {

    public static boolean isSupported() {
        return true;
    }

    public enum FinishState {
        ERROR,
        SKIPPED,
        COMPLETED
    }
}
