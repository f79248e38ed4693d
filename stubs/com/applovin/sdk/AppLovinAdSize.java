package com.applovin.sdk;

/**
 * Stand-in for the AppLovin SDK's ad sizes: a 50 dp high banner, and a full-screen interstitial
 * that has no fixed height.
 */
public final class AppLovinAdSize {

    public static final AppLovinAdSize BANNER = new AppLovinAdSize(50);
    public static final AppLovinAdSize INTERSTITIAL = new AppLovinAdSize(-1);

    private final int mHeight;

    private AppLovinAdSize(int height) {
        mHeight = height;
    }

    /**
     * The height in dp, or -1 for a full-screen size.
     */
    public int getHeight() {
        return mHeight;
    }
}
