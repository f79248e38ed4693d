package com.applovin.sdk;

/**
 * Stand-in for the AppLovin SDK's configuration handed to the init listener: it carries nothing.
 */
public class AppLovinSdkConfiguration {
}
