// Stands in for com.inmobi.sdk.InMobiSdk of the InMobi SDK (not served): the account set up by
// init with the user's GDPR consent.
package com.inmobi.sdk;

import android.content.Context;

import org.json.JSONObject;

public class InMobiSdk {

    private static String accountId;
    private static JSONObject consent;

    public static void init(Context context, String id, JSONObject consentObject) {
        accountId = id;
        consent = consentObject;
    }

    public static boolean isSDKInitialized() {
        return accountId != null && accountId.length() > 0;
    }
}
