/*
 * Wraps Unity Ads. initialize registers the shared adsListener and commits the GDPR consent
 * metadata before starting the SDK, and does nothing if Unity Ads is already initialized. loadAd
 * remembers the placement id and requests it; the listener reports loaded only when the ready
 * placement matches that id, so readiness of other placements is ignored. showAd shows the
 * placement only if Unity reports it ready, and the other listener events are mapped onto the base
 * class callbacks.
 */
package app.ads.mediation;

import app.api.model.NetworkInfo;
import com.caramelads.internal.consent.ConsentStorage;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;
import com.unity3d.ads.metadata.MetaData;

public class UnityAdsAdapter extends BaseAdapter {

    private String placementId;

    public UnityAdsAdapter(NetworkInfo networkInfo, UnitEventListener listener) {
        super(networkInfo, listener);
    }

    @Override
    protected void loadAd(String id) {
        // The literal string "null" fails the load immediately with code 0 and leaves placementId
        // unchanged.
        if(id.equals("null")) {
            onAdFailed(0);
            return;
        }
        placementId = id;
        UnityAds.load(id);
    }

    @Override
    @Deprecated
    protected void initialize(String unit) {
        if(!UnityAds.isInitialized()) {
            UnityAds.addListener(adsListener);
            // test mode is enabled only for this specific game id
            boolean testMode = unit.equals("YOUR_UNITY_GAME_ID");

            // Status 2 commits gdpr.consent as false, any other status as true; the metadata is
            // committed before UnityAds.initialize is called.
            if(ConsentStorage.getInstance(getContext()).getStatus() == 2) {
                MetaData gdprMeta = new MetaData(getAppContext());
                gdprMeta.set("gdpr.consent", false);
                gdprMeta.commit();
            } else {
                MetaData gdprMeta = new MetaData(getAppContext());
                gdprMeta.set("gdpr.consent", true);
                gdprMeta.commit();
            }
            UnityAds.initialize(getAppContext(), unit, testMode, true);
        }
    }

    @Override
    public void showAd() {
        if(UnityAds.isReady(placementId)) {
            UnityAds.show(getAppContext(), placementId);
        }
    }

    @Override
    public void destroyAd() {

    }

    IUnityAdsExtendedListener adsListener = new IUnityAdsExtendedListener() {
        @Override
        public void onUnityAdsPlacementStateChanged(String s, UnityAds.PlacementState placementState, UnityAds.PlacementState placementState1) {

        }

        @Override
        public void onUnityAdsClick(String s) {
            UnityAdsAdapter.this.onAdClicked();
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
            UnityAdsAdapter.this.onAdFailed(0);
        }

        @Override
        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
            // Completed and skipped both count as closed and error counts as failed; any other
            // finish state raises no event.
            if (finishState == UnityAds.FinishState.COMPLETED) {
                UnityAdsAdapter.this.onAdClosed();
            } else if (finishState == UnityAds.FinishState.SKIPPED) {
                UnityAdsAdapter.this.onAdClosed();
            } else if (finishState == UnityAds.FinishState.ERROR) {
                UnityAdsAdapter.this.onAdFailed(0);
            }
        }

        @Override
        public void onUnityAdsReady(String s) {
            if (s.equals(placementId)) UnityAdsAdapter.this.onAdLoaded();
        }

        @Override
        public void onUnityAdsStart(String s) {
            UnityAdsAdapter.this.onAdShown();
        }
    };

}
