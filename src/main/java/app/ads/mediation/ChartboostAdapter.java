/*
 * Drives Chartboost's static interstitial API for one location, the unit key. BaseAdapter calls
 * initialize and then loadAd on the main thread for each cacheUnit. As a result, startWithAppId
 * runs on every load with that call's activity. The adapter keeps only the location name; the SDK
 * holds the cached ad. showAd checks the SDK's cache for that location.
 */
package app.ads.mediation;

import app.api.model.NetworkInfo;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

public class ChartboostAdapter extends BaseAdapter {

    private String location;

    public ChartboostAdapter(NetworkInfo networkInfo, UnitEventListener listener) {
        super(networkInfo, listener);
    }

    /**
     * The network's pubId is passed as the third argument. The activity, not the application
     * context, is given to the SDK.
     */
    @Override
    protected void initialize(String appId) {
        // the network key is the app id and its publisher id the app signature
        Chartboost.startWithAppId(getContext(), appId, networkInfo.pubId);
    }

    @Override
    protected void loadAd(String id) {
        // The key text "null" fails at once with code 0, and the earlier location stays set.
        if(id.equals("null")) {
            onAdFailed(0);
            return;
        }
        location = id;
        // The delegate is set on the Chartboost class, not on an instance. The adapter that loaded
        // last gets the callbacks, and these callbacks ignore the location they are given.
        Chartboost.setDelegate(delegate);
        Chartboost.cacheInterstitial(location);
    }

    @Override
    public void showAd() {
        if(location != null && Chartboost.hasInterstitial(location)) {
            Chartboost.showInterstitial(location);
        }
    }

    @Override
    public void destroyAd() {
        // Only the location is forgotten; the SDK's cache is left as it is. After this, showAd
        // does nothing.
        location = null;
    }

    private final ChartboostDelegate delegate = new ChartboostDelegate() {
        @Override
        public void didCacheInterstitial(String location) {
            ChartboostAdapter.this.onAdLoaded();
        }

        @Override
        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
            ChartboostAdapter.this.onAdFailed(0);
        }

        @Override
        public void didDisplayInterstitial(String location) {
            ChartboostAdapter.this.onAdShown();
        }

        @Override
        public void didClickInterstitial(String location) {
            ChartboostAdapter.this.onAdClicked();
        }

        @Override
        public void didDismissInterstitial(String location) {
            ChartboostAdapter.this.onAdClosed();
        }
    };
}
