package com.applovin.sdk;

/**
 * Stand-in for the AppLovin SDK's ad: a fresh one stands for each filled load.
 */
public class AppLovinAd {
}
