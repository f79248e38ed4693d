package com.jalnotra.loader;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalnotra.loader.loaderInterface.AdViewBannerListener;

import standin.AdStandIn;

/**
 * Stand-in for the AdView banner SDK's banner manager: starts the SDK for its app key, answers
 * the load later and shows the ad as a placeholder, with an optional close button. Its layout
 * tells the ad displayed, later, once it is on a window.
 */
public class AdViewBannerManager {

    public static final int BANNER_SMART = 0;

    /**
     * Set only by tests: makes the load fail through onAdFailedReceived.
     */
    public static boolean noFill;

    private final FrameLayout layout;
    private final TextView closeBtn;
    private AdViewBannerListener listener;

    public AdViewBannerManager(Context context, String appKey, int size, boolean b) {
        InitSDKManager.init(context, appKey);

        layout = new FrameLayout(context) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                AdStandIn.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onAdDisplayed();
                        }
                    }
                });
            }
        };
        TextView ad = AdStandIn.dress(new TextView(context));
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        });
        layout.addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        closeBtn = new TextView(context);
        closeBtn.setText("X");
        closeBtn.setTextColor(Color.BLACK);
        closeBtn.setBackgroundColor(Color.WHITE);
        closeBtn.setGravity(Gravity.CENTER);
        closeBtn.setContentDescription("close");
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        });

        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (noFill) {
                    listener.onAdFailedReceived("no fill");
                } else {
                    listener.onAdReceived();
                }
            }
        });
    }

    /**
     * The stand-in shows its ad without an opening animation.
     */
    public void setOpenAnim(boolean openAnim) {
    }

    public void setShowCloseBtn(boolean show) {
        layout.removeView(closeBtn);
        if (show) {
            layout.addView(closeBtn, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        }
    }

    /**
     * The stand-in shows one ad and does not refresh it.
     */
    public void setRefreshTime(int seconds) {
    }

    public void setOnAdViewListener(AdViewBannerListener listener) {
        this.listener = listener;
    }

    public View getAdViewLayout() {
        return layout;
    }
}
