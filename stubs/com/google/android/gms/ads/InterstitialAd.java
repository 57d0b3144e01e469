// Stands in for com.google.android.gms.ads.InterstitialAd of Google Mobile Ads (AdMob, not
// served): loadAd reports loaded (failed without a unit id), show reports opened then closed.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        // Without a unit id this reports a failure; AdMob throws IllegalStateException instead.
        loaded = adUnitId != null && adUnitId.length() > 0;
        if (adListener == null) return;
        if (loaded) adListener.onAdLoaded();
        else adListener.onAdFailedToLoad(1);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        if (adListener != null) {
            adListener.onAdOpened();
            adListener.onAdClosed();
        }
    }
}
