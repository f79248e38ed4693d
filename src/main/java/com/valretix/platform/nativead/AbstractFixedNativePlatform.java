package com.valretix.platform.nativead;

import android.app.Activity;

import com.valretix.ads.api.AdSlot;
import com.valretix.core.config.ConfigContainer;

/**
 * Base of the fixed native adapters, each made from its supplier's config.
 */
public abstract class AbstractFixedNativePlatform {

    public AbstractFixedNativePlatform(ConfigContainer.SupplierBlock supplierBlock) {
    }

    abstract String getPlatformSDKVersion();

    public abstract boolean isSupport(AdSlot adSlot);

    public abstract boolean isEnable();

    public void loadAd(Activity act, AdSlot adSlot) {
    }
}
