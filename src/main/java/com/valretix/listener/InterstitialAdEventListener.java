package com.valretix.listener;

/**
 * What an interstitial adapter tells the SDK, each call under our block id.
 */
public interface InterstitialAdEventListener {

    void onAdFailed(String blockId, int errorCode, String errorMsg);

    void onCacheReady(String blockId);

    void onAdShow(String blockId, String dspName);

    void onAdClose(String blockId);

    void onAdClick(String blockId);
}
