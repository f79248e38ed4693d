/*
 * A singleton that configures the AdColony SDK for one app id and one zone id. The instance is
 * created when getInstance first loads its holder class.
 */
package com.valretix.platform.thirdparty;

import android.app.Activity;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;

public class AdColonyController {

    private AdColonyController() {
    }

    public static AdColonyController getInstance() {
        return ControllerSingleton.mSingleton;
    }

    public void initializeSdk(Activity act, String appId, String zoneId) {
        // Each call builds fresh options that mark GDPR as required and keep the screen on.
        // Nothing records whether configure succeeded.
        AdColonyAppOptions appOptions = new AdColonyAppOptions().
                setGDPRConsentString("").
                setGDPRRequired(true).
                setKeepScreenOn(true);
        AdColony.configure(act, appOptions, appId, zoneId);
    }

    private static final class ControllerSingleton {

        static final AdColonyController mSingleton = new AdColonyController();

    }

}
