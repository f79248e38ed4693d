package com.valretix.ads.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The view a fixed native ad is bound to.
 */
public class NativeAdContainer extends FrameLayout {

    public NativeAdContainer(Context context) {
        super(context);
    }
}
