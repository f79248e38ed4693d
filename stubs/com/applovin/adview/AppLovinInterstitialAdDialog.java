/*
 * Shows an ad full screen through AdStandIn on the activity it was created with, and forwards
 * shown, clicked and dismissed to the display and click listeners, with dismissed sent as
 * adHidden.
 */
package com.applovin.adview;

import android.app.Activity;
import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;

import standin.AdStandIn;

/**
 * Stand-in for the AppLovin SDK's interstitial dialog: shows the ad full screen on the activity it
 * was created with and tells it displayed, clicked and hidden.
 */
public class AppLovinInterstitialAdDialog {

    private final Context mContext;
    private AppLovinAdDisplayListener mAdDisplayListener;
    private AppLovinAdClickListener mAdClickListener;

    AppLovinInterstitialAdDialog(Context context) {
        mContext = context;
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener adDisplayListener) {
        mAdDisplayListener = adDisplayListener;
    }

    public void setAdClickListener(AppLovinAdClickListener adClickListener) {
        mAdClickListener = adClickListener;
    }

    public void showAndRender(final AppLovinAd ad) {
        AdStandIn.show((Activity) mContext, new AdStandIn.Events() {
            @Override
            public void shown() {
                if (mAdDisplayListener != null) {
                    mAdDisplayListener.adDisplayed(ad);
                }
            }

            @Override
            public void clicked() {
                if (mAdClickListener != null) {
                    mAdClickListener.adClicked(ad);
                }
            }

            @Override
            public void dismissed() {
                if (mAdDisplayListener != null) {
                    mAdDisplayListener.adHidden(ad);
                }
            }
        });
    }
}
