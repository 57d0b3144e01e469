/*
 * Wraps a CaramelInterstitial as a mediation network adapter. BaseAdapter.cacheUnit calls loadAd
 * on the main thread with the unit key. The interstitial's Listener maps each of its callbacks to
 * the BaseAdapter event of the same meaning. showAd and destroyAd act on the interstitial of the
 * last load.
 */
package app.ads.mediation;

import app.api.model.NetworkInfo;
import com.caramelads.network.CaramelInterstitial;

public class CaramelAdsAdapter extends BaseAdapter {

    private CaramelInterstitial interstitial;

    public CaramelAdsAdapter(NetworkInfo networkInfo, UnitEventListener listener) {
        super(networkInfo, listener);
    }

    @Override
    protected void loadAd(String id) {
        // The key text "null" means no unit and fails at once with code 0. It also keeps any
        // earlier interstitial.
        if(id.equals("null")) {
            onAdFailed(0);
            return;
        }
        // The interstitial is made with the application context, so it holds no reference to the
        // activity.
        interstitial = new CaramelInterstitial(getAppContext(), id);
        interstitial.setListener(adListener);
        interstitial.load();
    }

    @Override
    public void showAd() {
        if(interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    @Override
    public void destroyAd() {
        if(interstitial != null) {
            // The interstitial is destroyed before it is dropped, so a later showAd finds nothing
            // and does nothing.
            interstitial.destroy();
            interstitial = null;
        }
    }

    /**
     * The error text of onFailed is dropped; every failure is reported with code 0.
     */
    private final CaramelInterstitial.Listener adListener = new CaramelInterstitial.Listener() {
        @Override
        public void onLoaded() {
            CaramelAdsAdapter.this.onAdLoaded();
        }

        @Override
        public void onFailed(String error) {
            CaramelAdsAdapter.this.onAdFailed(0);
        }

        @Override
        public void onShown() {
            CaramelAdsAdapter.this.onAdShown();
        }

        @Override
        public void onClicked() {
            CaramelAdsAdapter.this.onAdClicked();
        }

        @Override
        public void onClosed() {
            CaramelAdsAdapter.this.onAdClosed();
        }
    };
}
