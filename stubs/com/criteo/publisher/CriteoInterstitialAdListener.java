// Stands in for com.criteo.publisher.CriteoInterstitialAdListener of the Criteo Publisher SDK (not
// served).
package com.criteo.publisher;

public interface CriteoInterstitialAdListener {
    void onAdReceived(CriteoInterstitial interstitial);

    void onAdFailedToReceive(CriteoErrorCode code);

    void onAdOpened();

    void onAdClicked();

    void onAdClosed();
}
