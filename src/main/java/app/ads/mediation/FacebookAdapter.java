/*
 * Wraps an Audience Network InterstitialAd as a mediation network adapter. BaseAdapter.cacheUnit
 * posts loadAd to the main thread with the unit key. The listener turns each ad callback into a
 * BaseAdapter event: displayed becomes shown, dismissed becomes closed. Any error becomes a
 * failure with code 0. showAd and destroyAd act on the ad of the last load.
 */
package app.ads.mediation;

import app.api.model.NetworkInfo;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class FacebookAdapter extends BaseAdapter {

    private InterstitialAd interstitialAd;

    public FacebookAdapter(NetworkInfo networkInfo, UnitEventListener listener) {
        super(networkInfo, listener);
    }

    @Override
    protected void loadAd(String id) {
        // The key text "null" fails at once with code 0, without touching the earlier ad.
        if(id.equals("null")) {
            onAdFailed(0);
            return;
        }
        // The application context is used, so the ad does not keep the activity.
        interstitialAd = new InterstitialAd(getAppContext(), id);
        interstitialAd.setAdListener(adListener);
        interstitialAd.loadAd();
    }

    @Override
    public void showAd() {
        if(interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public void destroyAd() {
        if(interstitialAd != null) {
            // The ad is destroyed before it is dropped, so later calls to showAd do nothing.
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    private final InterstitialAdListener adListener = new InterstitialAdListener() {
        @Override
        public void onAdLoaded(Ad ad) {
            FacebookAdapter.this.onAdLoaded();
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            FacebookAdapter.this.onAdFailed(0);
        }

        @Override
        public void onInterstitialDisplayed(Ad ad) {
            FacebookAdapter.this.onAdShown();
        }

        @Override
        public void onAdClicked(Ad ad) {
            FacebookAdapter.this.onAdClicked();
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            FacebookAdapter.this.onAdClosed();
        }
    };
}
