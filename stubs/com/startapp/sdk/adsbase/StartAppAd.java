// Stands in for com.startapp.sdk.adsbase.StartAppAd of the StartApp SDK (not served): loadAd
// reports the ad received once StartAppSDK.init gave an app id (failed otherwise), showAd reports
// displayed then hidden, or not displayed when nothing is loaded.
package com.startapp.sdk.adsbase;

import android.content.Context;

import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

public class StartAppAd extends Ad {

    static boolean splashDisabled;

    private boolean loaded;

    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
        splashDisabled = true;
    }

    public void loadAd(AdEventListener listener) {
        loaded = StartAppSDK.appId != null && StartAppSDK.appId.length() > 0;
        if (loaded) listener.onReceiveAd(this);
        else listener.onFailedToReceiveAd(this);
    }

    public boolean showAd(AdDisplayListener listener) {
        if (!loaded) {
            listener.adNotDisplayed(this);
            return false;
        }
        loaded = false;
        // Hidden follows at once, not when the user closes the ad.
        listener.adDisplayed(this);
        listener.adHidden(this);
        return true;
    }
}
