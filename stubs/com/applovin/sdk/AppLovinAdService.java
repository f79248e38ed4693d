package com.applovin.sdk;

import standin.AdStandIn;

/**
 * Stand-in for the AppLovin SDK's ad service: a load answers later on the main looper with a
 * fresh ad, or with error 204 while {@link AppLovinSdk#noFill} is on.
 */
public class AppLovinAdService {

    AppLovinAdService() {
    }

    public void loadNextAd(AppLovinAdSize adSize, final AppLovinAdLoadListener listener) {
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (AppLovinSdk.noFill) {
                    listener.failedToReceiveAd(204);
                } else {
                    listener.adReceived(new AppLovinAd());
                }
            }
        });
    }
}
