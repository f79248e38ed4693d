/*
 * A singleton that starts the InMobi SDK with an account id and a consent JSON object.
 */
package com.valretix.platform.thirdparty;

import android.content.Context;

import com.inmobi.sdk.InMobiSdk;

import org.json.JSONException;
import org.json.JSONObject;

public class InMobiController {

    private InMobiController() {
    }

    public static InMobiController getInstance() {
        return ControllerSingleton.singleton;
    }

    public void initialize(Context c, String accountId, boolean gdprRequired) {
        //Inmobi initialize
        JSONObject consentObject = new JSONObject();
        try {
            // The consent object always says consent is available and sets gdpr from gdprRequired.
            // If a put throws, init still runs with whatever was added.
            consentObject.put("gdpr_consent_available", true);
            consentObject.put("gdpr", gdprRequired ? "1" : "0" /*("1"/"0") 代表 (true/false)*/);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        InMobiSdk.init(c, accountId, consentObject);
    }

    private static final class ControllerSingleton {

        static final InMobiController singleton = new InMobiController();
    }

}
