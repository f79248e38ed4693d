/*
 * A fixed-native platform built from a SupplierBlock that reports a null SDK version, supports no
 * AdSlot and is never enabled, because isSupport and isEnable both return false.
 */
package com.valretix.platform.nativead;

import com.valretix.ads.api.AdSlot;
import com.valretix.core.config.ConfigContainer;

public class FixedFbNativeAd extends AbstractFixedNativePlatform {
    public FixedFbNativeAd(ConfigContainer.SupplierBlock supplierBlock) {
        super(supplierBlock);
    }

    @Override
    String getPlatformSDKVersion() {
        return null;
    }

    @Override
    public boolean isSupport(AdSlot adSlot) {
        return false;
    }

    @Override
    public boolean isEnable() {
        return false;
    }
}
