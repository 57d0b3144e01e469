/*
 * Drives ironSource's static interstitial API. initialize sets consent from ConsentStorage and
 * starts the SDK with the network key as app key; this happens on every cacheUnit. loadAd stores
 * the unit key as placement name and loads the one SDK interstitial. showAd shows it under that
 * placement. State lives in the SDK, so adapters of this kind share one interstitial and one
 * listener.
 */
package app.ads.mediation;

import app.api.model.NetworkInfo;
import com.caramelads.internal.consent.ConsentStorage;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class IronSourceAdapter extends BaseAdapter {

    private String placementName;

    public IronSourceAdapter(NetworkInfo networkInfo, UnitEventListener listener) {
        super(networkInfo, listener);
    }

    @Override
    protected void initialize(String appKey) {
        // Consent is granted unless the stored status is 2 (declined); an unknown status 0 counts
        // as granted.
        IronSource.setConsent(ConsentStorage.getInstance(getContext()).getStatus() != 2);
        IronSource.init(getContext(), appKey);
    }

    @Override
    protected void loadAd(String id) {
        if(id.equals("null")) {
            // The key text "null" fails with code 0 and keeps the earlier placement name.
            onAdFailed(0);
            return;
        }
        placementName = id;
        // The listener is process-wide: the adapter that loaded last gets every interstitial
        // callback.
        IronSource.setInterstitialListener(adListener);
        IronSource.loadInterstitial();
    }

    @Override
    public void showAd() {
        // Readiness is the SDK's, not tied to this placement. The placement name only applies when
        // showing.
        if(IronSource.isInterstitialReady()) {
            IronSource.showInterstitial(placementName);
        }
    }

    /**
     * Nothing is released or reset: the listener stays set and the placement name kept.
     */
    @Override
    public void destroyAd() {

    }

    private final InterstitialListener adListener = new InterstitialListener() {
        @Override
        public void onInterstitialAdReady() {
            IronSourceAdapter.this.onAdLoaded();
        }

        @Override
        public void onInterstitialAdLoadFailed(IronSourceError error) {
            IronSourceAdapter.this.onAdFailed(0);
        }

        @Override
        public void onInterstitialAdOpened() {
            IronSourceAdapter.this.onAdShown();
        }

        @Override
        public void onInterstitialAdClicked() {
            IronSourceAdapter.this.onAdClicked();
        }

        @Override
        public void onInterstitialAdClosed() {
            IronSourceAdapter.this.onAdClosed();
        }
    };
}
