/*
 * load() answers from a posted task, filled unless InMobiSdk.noFill is set. Without a loaded ad or
 * an Activity, show() reports onAdDisplayFailed at once; otherwise it uses up the load and reports
 * will-display, displayed, click and dismissal.
 */
package com.inmobi.ads;

import android.app.Activity;
import android.content.Context;

import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.sdk.InMobiSdk;

import java.util.HashMap;

import standin.AdStandIn;

/**
 * Stand-in for the InMobi SDK's InMobiInterstitial: a load answers later, filled unless
 * InMobiSdk.noFill is set; a loaded ad shows once as the AdStandIn placeholder, and a show without
 * a loaded ad fails at once.
 */
public class InMobiInterstitial {
    private final Context context;
    private final long placementId;
    private final InterstitialAdEventListener listener;
    private boolean loaded;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void load() {
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (InMobiSdk.noFill) {
                    loaded = false;
                    listener.onAdLoadFailed(InMobiInterstitial.this,
                            new InMobiAdRequestStatus("No fill for placement " + placementId));
                } else {
                    loaded = true;
                    listener.onAdLoadSucceeded(InMobiInterstitial.this);
                }
            }
        });
    }

    public void show() {
        if (!loaded || !(context instanceof Activity)) {
            listener.onAdDisplayFailed(this);
            return;
        }
        loaded = false;
        AdStandIn.show((Activity) context, new AdStandIn.Events() {
            @Override
            public void shown() {
                listener.onAdWillDisplay(InMobiInterstitial.this);
                listener.onAdDisplayed(InMobiInterstitial.this);
            }

            @Override
            public void clicked() {
                listener.onAdClicked(InMobiInterstitial.this, new HashMap<Object, Object>());
            }

            @Override
            public void dismissed() {
                listener.onAdDismissed(InMobiInterstitial.this);
            }
        });
    }
}
