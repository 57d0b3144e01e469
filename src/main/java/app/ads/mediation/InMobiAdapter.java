/*
 * Wraps an InMobi interstitial as a mediation network adapter. Before each load, initialize starts
 * the SDK with the network key as account id. It passes a consent object built from the stored
 * ConsentStorage status. loadAd then parses the unit key as a numeric placement id and builds the
 * interstitial with the activity. The listener maps InMobi's callbacks to BaseAdapter events, with
 * every failure reported as code 0.
 */
package app.ads.mediation;

import app.api.model.NetworkInfo;
import com.caramelads.internal.consent.ConsentStorage;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.sdk.InMobiSdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class InMobiAdapter extends BaseAdapter {

    private InMobiInterstitial interstitial;

    public InMobiAdapter(NetworkInfo networkInfo, UnitEventListener listener) {
        super(networkInfo, listener);
    }

    @Override
    protected void initialize(String accountId) {
        // gdpr_consent_available is true for any status but 2 (declined), so an unknown status 0
        // counts as consent. If put throws, init gets an empty object.
        JSONObject consent = new JSONObject();
        try {
            consent.put("gdpr_consent_available", ConsentStorage.getInstance(getContext()).getStatus() != 2);
        } catch (JSONException ignored) {
        }
        InMobiSdk.init(getContext(), accountId, consent);
    }

    @Override
    protected void loadAd(String id) {
        if(id.equals("null")) {
            onAdFailed(0);
            return;
        }
        // The key must be a decimal long, so "1234567890123" gives placement 1234567890123. Any
        // other text throws NumberFormatException here instead of reporting a failure.
        interstitial = new InMobiInterstitial(getContext(), Long.parseLong(id), adListener);
        interstitial.load();
    }

    @Override
    public void showAd() {
        // isReady is false until onAdLoadSucceeded, so an early showAd does nothing.
        if(interstitial != null && interstitial.isReady()) {
            interstitial.show();
        }
    }

    @Override
    public void destroyAd() {
        // The interstitial is only dropped; nothing is sent to the SDK.
        interstitial = null;
    }

    private final InterstitialAdEventListener adListener = new InterstitialAdEventListener() {
        @Override
        public void onAdLoadSucceeded(InMobiInterstitial ad) {
            InMobiAdapter.this.onAdLoaded();
        }

        @Override
        public void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status) {
            InMobiAdapter.this.onAdFailed(0);
        }

        @Override
        public void onAdDisplayed(InMobiInterstitial ad) {
            InMobiAdapter.this.onAdShown();
        }

        @Override
        public void onAdClicked(InMobiInterstitial ad, Map<Object, Object> params) {
            InMobiAdapter.this.onAdClicked();
        }

        @Override
        public void onAdDismissed(InMobiInterstitial ad) {
            InMobiAdapter.this.onAdClosed();
        }
    };
}
