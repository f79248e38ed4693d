package com.valretix.platform.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The frame a banner's ad view is shown in. It tells its window listener of attach, detach and
 * window focus, and can hold a small close button above the ad.
 */
public class BAVContainer extends FrameLayout {

    private TextView mCloseBtn;
    private ICloseListener mCloseListener;
    private IWindowStatusListener mWindowStatusListener;

    public BAVContainer(Context context) {
        super(context);
    }

    public void setShowCloseBtn(boolean show) {
        if (show && mCloseBtn == null) {
            int size = (int) (20 * getResources().getDisplayMetrics().density);
            mCloseBtn = new TextView(getContext());
            mCloseBtn.setText("X");
            mCloseBtn.setGravity(Gravity.CENTER);
            mCloseBtn.setTextColor(Color.WHITE);
            mCloseBtn.setBackgroundColor(Color.DKGRAY);
            mCloseBtn.setContentDescription("close");
            mCloseBtn.setLayoutParams(new LayoutParams(size, size, Gravity.TOP | Gravity.END));
            // Drawn and touched above the ad view, whatever the order the views were added in.
            mCloseBtn.setTranslationZ(size);
            mCloseBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCloseListener != null) {
                        mCloseListener.onClosed();
                    }
                }
            });
            addView(mCloseBtn);
        }
    }

    /**
     * The adapters clear the container before adding a new ad view; the close button stays.
     */
    @Override
    public void removeAllViews() {
        super.removeAllViews();
        if (mCloseBtn != null) {
            addView(mCloseBtn);
        }
    }

    public void setOnCloseListener(ICloseListener listener) {
        mCloseListener = listener;
    }

    public void setWindowStatusListener(IWindowStatusListener listener) {
        mWindowStatusListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mWindowStatusListener != null) {
            mWindowStatusListener.onAttachToWindow();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mWindowStatusListener != null) {
            mWindowStatusListener.onDetachFromWindow();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (mWindowStatusListener != null) {
            mWindowStatusListener.onWindowFocusChanged(hasWindowFocus);
        }
    }
}
