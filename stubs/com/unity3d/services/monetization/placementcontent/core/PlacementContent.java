package com.unity3d.services.monetization.placementcontent.core;

/**
 * Stand-in for the Unity Monetization SDK's PlacementContent: an announced placement, ready
 * unless a subclass says otherwise.
 */
public class PlacementContent {

    public boolean isReady() {
        return true;
    }
}
