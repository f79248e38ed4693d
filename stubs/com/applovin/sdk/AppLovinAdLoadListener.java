package com.applovin.sdk;

/**
 * Stand-in for the AppLovin SDK's load listener: told of a received ad or of a failed load.
 */
public interface AppLovinAdLoadListener {

    void adReceived(AppLovinAd ad);

    void failedToReceiveAd(int errorCode);
}
