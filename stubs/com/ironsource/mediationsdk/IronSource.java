// Stands in for com.ironsource.mediationsdk.IronSource of the ironSource SDK (not served): init
// sets the app key, loadInterstitial reports ready (failed before init), showInterstitial reports
// opened then closed.
package com.ironsource.mediationsdk;

import android.app.Activity;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

/**
 * Callbacks run at once on the caller's thread, where ironSource loads and reports asynchronously;
 * the stored consent changes nothing.
 */
public class IronSource {

    private static String appKey;
    private static boolean consent;
    private static InterstitialListener listener;
    private static boolean ready;

    public static void setConsent(boolean granted) {
        consent = granted;
    }

    public static void init(Activity activity, String key) {
        appKey = key;
    }

    public static void setInterstitialListener(InterstitialListener interstitialListener) {
        listener = interstitialListener;
    }

    public static void loadInterstitial() {
        ready = appKey != null && appKey.length() > 0;
        if (ready) listener.onInterstitialAdReady();
        else listener.onInterstitialAdLoadFailed(new IronSourceError(508, "init not called"));
    }

    public static boolean isInterstitialReady() {
        return ready;
    }

    public static void showInterstitial(String placementName) {
        if (!ready) return;
        ready = false;
        listener.onInterstitialAdOpened();
        listener.onInterstitialAdClosed();
    }
}
