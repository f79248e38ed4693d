package com.jalnotra.loader.loaderInterface;

/**
 * Stand-in for the AdView banner SDK's banner listener: what a banner tells its caller.
 */
public interface AdViewBannerListener {

    void onAdClicked();

    void onAdClosed();

    void onAdDisplayed();

    void onAdFailedReceived(String message);

    void onAdReceived();
}
