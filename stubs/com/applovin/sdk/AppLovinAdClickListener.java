package com.applovin.sdk;

/**
 * Stand-in for the AppLovin SDK's click listener: told when an ad is clicked.
 */
public interface AppLovinAdClickListener {

    void adClicked(AppLovinAd ad);
}
