/*
 * Declares the fixed native ad type and its interaction listener, both empty.
 */
package com.valretix.ads.api;

public class ValretixFixedNativeAd {

    public interface NativeAdInteractionListener {
    }
}
