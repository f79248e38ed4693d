package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import standin.AdStandIn;

/**
 * Stand-in for the Google Mobile Ads SDK's banner view: a placeholder that loads later on the main
 * looper, tells an impression when it is on a window with a loaded ad and a click when tapped.
 * Nothing is told after destroy().
 */
public class AdView extends TextView {

    private AdListener mAdListener;
    private boolean mLoaded;

    public AdView(Context context) {
        super(context);
        AdStandIn.dress(this);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdListener != null) {
                    mAdListener.onAdClicked();
                }
            }
        });
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (mAdListener == null) {
                    return;
                }
                if (MobileAds.noFill) {
                    mAdListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                } else {
                    mLoaded = true;
                    mAdListener.onAdLoaded();
                }
            }
        });
    }

    public void destroy() {
        mAdListener = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mLoaded && mAdListener != null) {
            mAdListener.onAdImpression();
        }
    }
}
