/*
 * Shows an InMobi banner as a mediation unit. Before each load, initialize starts the SDK with the
 * account id and the consent flag drawn from ConsentStorage. loadAd builds the banner for the
 * numeric placement in the caching activity. showAd attaches it to that activity's content, and
 * destroyAd detaches it. The listener maps banner callbacks to BaseAdapter events, failures as
 * code 0.
 */
package app.ads.mediation;

import android.view.ViewGroup;

import app.api.model.NetworkInfo;
import com.caramelads.internal.consent.ConsentStorage;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.listeners.BannerAdEventListener;
import com.inmobi.sdk.InMobiSdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class InMobiBannerAdapter extends BaseAdapter {

    private InMobiBanner banner;

    public InMobiBannerAdapter(NetworkInfo networkInfo, UnitEventListener listener) {
        super(networkInfo, listener);
    }

    @Override
    protected void initialize(String accountId) {
        JSONObject consent = new JSONObject();
        try {
            // Consent counts as available unless the stored status is 2 (declined). Both unknown
            // (0) and accepted (1) give true.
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
        // The key is parsed as a decimal long placement id. A non-numeric key throws
        // NumberFormatException instead of reporting a failure.
        banner = new InMobiBanner(getContext(), Long.parseLong(id));
        banner.setListener(adListener);
        banner.load();
    }

    @Override
    public void showAd() {
        // The banner is put at the bottom of the activity that cached it.
        if(banner != null && banner.getParent() == null) {
            // Added as a full-width, wrap-height content view over the activity's layout. The
            // parent check stops a second showAd from adding the same view twice, which Android
            // rejects with IllegalStateException. showAd does not wait for the load to finish.
            getContext().addContentView(banner, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void destroyAd() {
        // The banner is removed from whatever parent it has before the reference is dropped, so it
        // leaves the screen. If it was never shown, only the reference goes.
        if(banner != null && banner.getParent() != null) {
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
        banner = null;
    }

    /**
     * onAdDisplayed becomes the shown event and onAdDismissed the closed one. The request status
     * of a failure is not passed on.
     */
    private final BannerAdEventListener adListener = new BannerAdEventListener() {
        @Override
        public void onAdLoadSucceeded(InMobiBanner ad) {
            InMobiBannerAdapter.this.onAdLoaded();
        }

        @Override
        public void onAdLoadFailed(InMobiBanner ad, InMobiAdRequestStatus status) {
            InMobiBannerAdapter.this.onAdFailed(0);
        }

        @Override
        public void onAdDisplayed(InMobiBanner ad) {
            InMobiBannerAdapter.this.onAdShown();
        }

        @Override
        public void onAdClicked(InMobiBanner ad, Map<Object, Object> params) {
            InMobiBannerAdapter.this.onAdClicked();
        }

        @Override
        public void onAdDismissed(InMobiBanner ad) {
            InMobiBannerAdapter.this.onAdClosed();
        }
    };
}
