/*
 * Contract for an ad provider: check consent, register a listener, cache an ad and show it, with
 * listener methods reporting each stage.
 */
package app.ads.provider;

import app.api.model.ConfigHolder;

public interface AdProvider {

    interface ConsentListener {
        void onConsentFormOpened();
        void onError(String error);
    }

    interface AdListener {
        void onAdReady();

        void onAdLoaded();

        void onAdFailed(Throwable error);

        void onAdOpened();

        void onAdImpression();

        void onAdClicked();

        void onAdDismissed();

        void onAdClosed();

    }

    boolean isReady();

    void updateConfig(ConfigHolder configHolder);

    /**
     * AdManager starts loading only when given an Activity.
     */
    void cache(Object activity);

    void show();
    void setAdListener(AdListener adListener);

    void checkConsent(Object context, boolean checkCountry, final ConsentListener listener);
}
