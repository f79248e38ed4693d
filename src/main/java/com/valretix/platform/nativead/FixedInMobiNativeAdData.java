/*
 * Ad data that answers every query with a default. The text, URL, image-list and logo getters
 * return null, and getAdType returns 0. bindAdToView has an empty body, so the container, click
 * views, creative views and interaction listener are left untouched.
 */
package com.valretix.platform.nativead;

import android.graphics.Bitmap;
import android.view.View;

import com.valretix.ads.api.ValretixFixedNativeAd;
import com.valretix.ads.widget.NativeAdContainer;

import java.util.List;

public class FixedInMobiNativeAdData extends AbstractFixedNativeAdData {
    public String getTitle() {
        return null;
    }

    public String getDescription() {
        return null;
    }

    public String getActionText() {
        return null;
    }

    public String getIconUrl() {
        return null;
    }

    public String getImageUrl() {
        return null;
    }

    public List<String> getImageUrlList() {
        return null;
    }

    public Bitmap getAdLogo() {
        return null;
    }

    public int getAdType() {
        return 0;
    }

    public void bindAdToView(NativeAdContainer container, List<View> clickViews, List<View> creativeViews, ValretixFixedNativeAd.NativeAdInteractionListener interactionListener) {

    }
}
