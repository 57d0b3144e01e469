/*
 * Wraps the MoPub SDK as an interstitial ad source. loadAd first initializes the SDK if needed and
 * creates the interstitial only once initialization finishes; otherwise it creates and loads one
 * directly. Both paths attach the same adListener, which turns MoPub callbacks into the base
 * class's loaded, failed, shown, clicked and closed events. The interstitial field is shared by
 * loadAd, InitListener, showAd and destroyAd. So showAd does nothing until a load has created an
 * ad that reports ready, and destroyAd detaches the listener before destroying so no later
 * callback reaches the adapter.
 */
package app.ads.mediation;

import app.api.model.NetworkInfo;
import app.log.Logger;
import com.caramelads.internal.consent.ConsentStorage;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.privacy.PersonalInfoManager;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

public final class MoPubInterstitialAdapter extends BaseAdapter {

    private MoPubInterstitial interstitial;
    private Logger logger = Logger.forClass(MoPubInterstitialAdapter.class);

    public MoPubInterstitialAdapter(NetworkInfo networkInfo, UnitEventListener listener) {
        super(networkInfo, listener);
    }

    @Override
    public void showAd() {
        if(interstitial != null && interstitial.isReady()) {
            interstitial.show();
            logger.print("open");
        }
    }

    @Override
    protected void loadAd(String id) {
        // When the SDK is not yet initialized, the unit id is used both to build the
        // SdkConfiguration and by InitListener, which performs the actual load once initialization
        // completes.
        if(!MoPub.isSdkInitialized()) {
            SdkConfiguration sdkConfiguration
                    = new SdkConfiguration.Builder(id).build();
            MoPub.initializeSdk(getContext(), sdkConfiguration, new InitListener(id));
        } else {
            interstitial = new MoPubInterstitial(getAppContext(), id);
            interstitial.setInterstitialAdListener(adListener);
            interstitial.load();
        }
    }

    @Override
    public void destroyAd() {
        if(interstitial != null) {
            interstitial.setInterstitialAdListener(null);
            interstitial.destroy();
            interstitial = null;
            logger.print("clear");
        }
    }

    private final MoPubInterstitial.InterstitialAdListener adListener
            = new MoPubInterstitial.InterstitialAdListener() {
        @Override
        public void onInterstitialLoaded(MoPubInterstitial interstitialAd) {
            MoPubInterstitialAdapter.this.onAdLoaded();
        }

        @Override
        public void onInterstitialFailed(MoPubInterstitial interstitialAd, MoPubErrorCode errorCode) {
            // Every MoPub failure is reported to the base class with code 0, whatever the error
            // code.
            MoPubInterstitialAdapter.this.onAdFailed(0);
            if(errorCode != null)
                errorCode.toString();
        }

        @Override
        public void onInterstitialShown(MoPubInterstitial interstitialAd) {
            MoPubInterstitialAdapter.this.onAdShown();
        }

        @Override
        public void onInterstitialClicked(MoPubInterstitial interstitialAd) {
            MoPubInterstitialAdapter.this.onAdClicked();
        }

        @Override
        public void onInterstitialDismissed(MoPubInterstitial interstitialAd) {
            MoPubInterstitialAdapter.this.onAdClosed();
        }
    };

    /**
     * Keeps the unit id across the asynchronous SDK initialization so the deferred load uses the
     * id that started it.
     */
    class InitListener implements SdkInitializationListener {
        private String unitId;

        public InitListener(String unitId) {
            this.unitId = unitId;
        }

        @Override
        public void onInitializationFinished() {
            PersonalInfoManager personalInfoManager = MoPub.getPersonalInformationManager();
            if(personalInfoManager != null) {
                int status = ConsentStorage.getInstance(getContext()).getStatus();
                // A stored consent status of 2 revokes MoPub consent and any other value grants
                // it, so consent is set explicitly before the first interstitial is created.
                if (status == 2) {
                    personalInfoManager.revokeConsent();
                } else {
                    personalInfoManager.grantConsent();
                }
            }

            interstitial = new MoPubInterstitial(getAppContext(), unitId);
            interstitial.setInterstitialAdListener(adListener);
            interstitial.load();
            logger.print("load unit with id = " + unitId);
        }
    }
}
