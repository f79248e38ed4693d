/*
 * A fixed-native platform built from a SupplierBlock that accepts every AdSlot, is always enabled
 * and reports SDK version 8.1.1.
 */
package com.valretix.platform.nativead;

import android.app.Activity;

import com.valretix.ads.api.AdSlot;
import com.valretix.core.config.ConfigContainer;

public class FixedInMobiNativeAd extends AbstractFixedNativePlatform {
    public FixedInMobiNativeAd(ConfigContainer.SupplierBlock supplierBlock) {
        super(supplierBlock);
    }

    @Override
    String getPlatformSDKVersion() {
        return "8.1.1";
    }

    @Override
    public boolean isSupport(AdSlot adSlot) {
        return true;
    }

    @Override
    public boolean isEnable() {
        return true;
    }

    /**
     * Adds nothing to loading, so the whole request goes to the base class loadAd.
     */
    @Override
    public void loadAd(Activity act, AdSlot adSlot) {
        super.loadAd(act, adSlot);

    }
}
