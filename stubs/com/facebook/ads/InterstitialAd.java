/*
 * Loads answer from a posted task, filled unless AudienceNetworkAds.noFill is set. show() needs a
 * loaded ad and an Activity, uses up the load, and forwards display, impression, click and
 * dismissal. destroy() drops the listener.
 */
package com.facebook.ads;

import android.app.Activity;
import android.content.Context;

import standin.AdStandIn;

/**
 * Stand-in for the Audience Network SDK's InterstitialAd: a load answers later, filled unless
 * AudienceNetworkAds.noFill is set; a loaded ad shows once as the AdStandIn placeholder. A
 * destroyed ad is invalidated and tells its listener nothing more.
 */
public class InterstitialAd implements Ad {
    private final Context context;
    private InterstitialAdListener listener;
    private boolean loaded;
    private boolean destroyed;

    /**
     * This stub ignores placementId.
     */
    public InterstitialAd(Context context, String placementId) {
        this.context = context;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                if (AudienceNetworkAds.noFill) {
                    listener.onError(InterstitialAd.this, new AdError(1001, "No fill"));
                } else {
                    loaded = true;
                    listener.onAdLoaded(InterstitialAd.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return destroyed;
    }

    public void show() {
        if (!loaded || destroyed || !(context instanceof Activity)) {
            return;
        }
        loaded = false;
        AdStandIn.show((Activity) context, new AdStandIn.Events() {
            @Override
            public void shown() {
                if (listener != null) {
                    listener.onInterstitialDisplayed(InterstitialAd.this);
                    listener.onLoggingImpression(InterstitialAd.this);
                }
            }

            @Override
            public void clicked() {
                if (listener != null) {
                    listener.onAdClicked(InterstitialAd.this);
                }
            }

            @Override
            public void dismissed() {
                if (listener != null) {
                    listener.onInterstitialDismissed(InterstitialAd.this);
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
        listener = null;
    }
}
