/*
 * Wraps a Criteo interstitial as a mediation network adapter. On each cacheUnit, BaseAdapter first
 * calls initialize, which starts Criteo with the activity's Application and the network key as
 * publisher id. It then calls loadAd with the unit key. The listener maps Criteo's callbacks to
 * BaseAdapter events: received to loaded, opened to shown, failed to failed with code 0.
 */
package app.ads.mediation;

import app.api.model.NetworkInfo;
import com.criteo.publisher.Criteo;
import com.criteo.publisher.CriteoErrorCode;
import com.criteo.publisher.CriteoInterstitial;
import com.criteo.publisher.CriteoInterstitialAdListener;

public class CriteoAdapter extends BaseAdapter {

    private CriteoInterstitial interstitial;

    public CriteoAdapter(NetworkInfo networkInfo, UnitEventListener listener) {
        super(networkInfo, listener);
    }

    @Override
    protected void initialize(String publisherId) {
        // This runs before every load, not once, since BaseAdapter.cacheUnit calls initialize each
        // time.
        Criteo.init(getContext().getApplication(), publisherId);
    }

    @Override
    protected void loadAd(String id) {
        // The key text "null" fails at once with code 0 and leaves the earlier interstitial in
        // place.
        if(id.equals("null")) {
            onAdFailed(0);
            return;
        }
        // The ad unit is made without a context; the SDK was given the Application in initialize.
        interstitial = new CriteoInterstitial(id);
        interstitial.setCriteoInterstitialAdListener(adListener);
        interstitial.loadAd();
    }

    @Override
    public void showAd() {
        if(interstitial != null && interstitial.isAdLoaded()) {
            interstitial.show();
        }
    }

    @Override
    public void destroyAd() {
        // The interstitial is only dropped: the SDK is not told, and its listener stays set.
        interstitial = null;
    }

    private final CriteoInterstitialAdListener adListener = new CriteoInterstitialAdListener() {
        @Override
        public void onAdReceived(CriteoInterstitial interstitial) {
            CriteoAdapter.this.onAdLoaded();
        }

        @Override
        public void onAdFailedToReceive(CriteoErrorCode code) {
            CriteoAdapter.this.onAdFailed(0);
        }

        @Override
        public void onAdOpened() {
            CriteoAdapter.this.onAdShown();
        }

        @Override
        public void onAdClicked() {
            CriteoAdapter.this.onAdClicked();
        }

        @Override
        public void onAdClosed() {
            CriteoAdapter.this.onAdClosed();
        }
    };
}
