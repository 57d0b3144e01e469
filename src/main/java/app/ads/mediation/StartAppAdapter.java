/*
 * Wraps the StartApp SDK. loadAd rejects the literal unit id "null", switches on test ads for the
 * id "test", initializes the SDK with the id, records consent and then loads an ad whose result
 * reaches the base class's loaded or failed callbacks. showAd displays the loaded ad through
 * displayListener, which maps hidden, displayed, clicked and not-displayed events to closed,
 * shown, clicked and failed.
 */
package app.ads.mediation;

import app.api.model.NetworkInfo;
import com.caramelads.internal.consent.ConsentStorage;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

public class StartAppAdapter extends BaseAdapter {

    private StartAppAd ad;

    public StartAppAdapter(NetworkInfo networkInfo, UnitEventListener listener) {
        super(networkInfo, listener);
    }

    @Override
    protected void loadAd(String id) {
        // The string "null", not a null reference, counts as a missing unit id and fails at once
        // with code 0 without touching the SDK.
        if(id.equals("null")) {
            onAdFailed(0);
            return;
        }
        if(id.equals("test")) StartAppSDK.setTestAdsEnabled(true);

        ad = new StartAppAd(getAppContext());
        StartAppSDK.init(getContext(), id, false);

        // Stored consent status 2 records user consent as false and any other value as true,
        // stamped with the current time.
        if(ConsentStorage.getInstance(getContext()).getStatus() == 2) {
            StartAppSDK.setUserConsent(getAppContext(),
                    "pas",
                    System.currentTimeMillis(),
                    false);

        } else {
            StartAppSDK.setUserConsent(getAppContext(),
                    "pas",
                    System.currentTimeMillis(),
                    true);
        }

        // Splash ads are turned off before the load is started.
        StartAppAd.disableSplash();

        ad.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                StartAppAdapter.this.onAdLoaded();
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                StartAppAdapter.this.onAdFailed(0);
            }
        });
    }

    @Override
    public void showAd() {
        ad.showAd(displayListener);
    }

    @Override
    public void destroyAd() {
        if(ad != null) {
            ad = null;
        }
    }

    AdDisplayListener displayListener = new AdDisplayListener() {
        @Override
        public void adHidden(Ad ad) {
            StartAppAdapter.this.onAdClosed();
        }

        @Override
        public void adDisplayed(Ad ad) {
            StartAppAdapter.this.onAdShown();
        }

        @Override
        public void adClicked(Ad ad) {
            StartAppAdapter.this.onAdClicked();
        }

        @Override
        public void adNotDisplayed(Ad ad) {
            StartAppAdapter.this.onAdFailed(0);
        }
    };
}
