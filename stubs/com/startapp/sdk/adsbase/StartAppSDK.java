// Stands in for com.startapp.sdk.adsbase.StartAppSDK of the StartApp SDK (not served): the app id
// set up by init, test ads and the user's consent.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppSDK {

    static String appId;
    static boolean testAds;
    static boolean consent;

    public static void init(Context context, String id, boolean returnAds) {
        appId = id;
    }

    public static void setTestAdsEnabled(boolean enabled) {
        testAds = enabled;
    }

    public static void setUserConsent(Context context, String type, long timestamp, boolean accepted) {
        consent = accepted;
    }
}
