// Stands in for com.criteo.publisher.CriteoInterstitial of the Criteo Publisher SDK (not served):
// loadAd reports received once Criteo is set up (failed otherwise), show reports opened then
// closed.
package com.criteo.publisher;

public class CriteoInterstitial {

    private final String adUnitId;
    private CriteoInterstitialAdListener listener;
    private boolean loaded;

    public CriteoInterstitial(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setCriteoInterstitialAdListener(CriteoInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // The ad unit is never read here, so any unit loads once Criteo is set up; Criteo requests
        // an ad for the given unit.
        loaded = Criteo.isInitialized();
        if (loaded) listener.onAdReceived(this);
        else listener.onAdFailedToReceive(CriteoErrorCode.ERROR_CODE_INTERNAL_ERROR);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        listener.onAdOpened();
        listener.onAdClosed();
    }
}
