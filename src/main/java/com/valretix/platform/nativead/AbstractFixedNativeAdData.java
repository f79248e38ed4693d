package com.valretix.platform.nativead;

/**
 * Base of the fixed native ads' data.
 */
public abstract class AbstractFixedNativeAdData {
}
