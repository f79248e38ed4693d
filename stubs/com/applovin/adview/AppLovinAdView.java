/*
 * Banner view that loads through the shared ad service, keeps the received ad, reports display
 * from a posted task once attached to a window, and reports clicks on tap; destroy() drops only
 * the load listener and the ad, which silences those reports.
 */
package com.applovin.adview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

import standin.AdStandIn;

/**
 * Stand-in for the AppLovin SDK's banner view: a placeholder that loads through the ad service and
 * keeps the ad it received; it tells the ad displayed, later, once it is on a window, and clicked
 * when tapped. Nothing is told after destroy().
 */
public class AppLovinAdView extends TextView {

    private final AppLovinAdSize mAdSize;
    private AppLovinAdLoadListener mAdLoadListener;
    private AppLovinAdDisplayListener mAdDisplayListener;
    private AppLovinAdClickListener mAdClickListener;
    private AppLovinAd mAd;

    public AppLovinAdView(AppLovinAdSize adSize, Context context) {
        super(context);
        mAdSize = adSize;
        AdStandIn.dress(this);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAd != null && mAdClickListener != null) {
                    mAdClickListener.adClicked(mAd);
                }
            }
        });
    }

    public void setAdLoadListener(AppLovinAdLoadListener adLoadListener) {
        mAdLoadListener = adLoadListener;
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener adDisplayListener) {
        mAdDisplayListener = adDisplayListener;
    }

    public void setAdClickListener(AppLovinAdClickListener adClickListener) {
        mAdClickListener = adClickListener;
    }

    public void loadNextAd() {
        AppLovinSdk.getInstance(getContext()).getAdService().loadNextAd(mAdSize,
                new AppLovinAdLoadListener() {
                    @Override
                    public void adReceived(AppLovinAd ad) {
                        mAd = ad;
                        if (mAdLoadListener != null) {
                            mAdLoadListener.adReceived(ad);
                        }
                    }

                    @Override
                    public void failedToReceiveAd(int errorCode) {
                        if (mAdLoadListener != null) {
                            mAdLoadListener.failedToReceiveAd(errorCode);
                        }
                    }
                });
    }

    public void destroy() {
        mAdLoadListener = null;
        mAd = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (mAd != null && mAdDisplayListener != null) {
                    mAdDisplayListener.adDisplayed(mAd);
                }
            }
        });
    }
}
