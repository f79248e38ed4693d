package com.adcolony.sdk;

/**
 * Stand-in for the AdColony SDK's app options: the fluent setters keep their values.
 */
public class AdColonyAppOptions {

    public String gdprConsentString;
    public boolean gdprRequired;
    public boolean keepScreenOn;

    public AdColonyAppOptions setGDPRConsentString(String consent) {
        this.gdprConsentString = consent;
        return this;
    }

    public AdColonyAppOptions setGDPRRequired(boolean required) {
        this.gdprRequired = required;
        return this;
    }

    public AdColonyAppOptions setKeepScreenOn(boolean keepScreenOn) {
        this.keepScreenOn = keepScreenOn;
        return this;
    }
}
