/*
 * Wraps a Google Mobile Ads interstitial as a mediation network adapter. BaseAdapter.cacheUnit
 * calls loadAd on the main thread with the unit key. The SDK's AdListener then turns each ad
 * callback into the matching BaseAdapter event, which reaches the unit listener. showAd and
 * destroyAd act only on the ad made by the last load. initialize is not overridden, so the network
 * key plays no part here.
 */
package app.ads.mediation;

import app.api.model.NetworkInfo;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdMobAdapter extends BaseAdapter {

    private InterstitialAd interstitialAd;

    public AdMobAdapter(NetworkInfo networkInfo, UnitEventListener listener) {
        super(networkInfo, listener);
    }

    @Override
    protected void loadAd(String id) {
        // A unit key of the text "null" means no unit. It fails at once with code 0, builds no ad
        // and leaves any earlier ad in the field.
        if(id.equals("null")) {
            onAdFailed(0);
            return;
        }
        interstitialAd = new InterstitialAd(getAppContext());
        interstitialAd.setAdUnitId(id);
        interstitialAd.setAdListener(adListener);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void showAd() {
        // Showing before the load has finished, or after destroyAd, does nothing and reports no
        // event.
        if(interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public void destroyAd() {
        if(interstitialAd != null) {
            // Detaching the listener keeps late SDK callbacks from reaching the unit listener once
            // the adapter has let the ad go.
            interstitialAd.setAdListener(null);
            interstitialAd = null;
        }
    }

    /**
     * Built with the adapter, so it exists before any posted loadAd uses it. The SDK's error code
     * is passed on, but BaseAdapter.onAdFailed does not use it.
     */
    private final AdListener adListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            AdMobAdapter.this.onAdLoaded();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            AdMobAdapter.this.onAdFailed(errorCode);
        }

        @Override
        public void onAdOpened() {
            AdMobAdapter.this.onAdShown();
        }

        @Override
        public void onAdClicked() {
            AdMobAdapter.this.onAdClicked();
        }

        @Override
        public void onAdClosed() {
            AdMobAdapter.this.onAdClosed();
        }
    };
}
