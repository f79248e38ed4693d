package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's ad size: only the standard banner size is offered.
 */
public final class AdSize {

    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
