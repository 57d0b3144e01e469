package app.ads.mediation;

import android.app.Activity;

import app.api.model.UnitInfo;

import java.lang.ref.WeakReference;

/**
 * One ad network as the mediation sees it: caches a unit, shows it, and reports through its
 * UnitEventListener.
 */
public interface NetworkAdapter {

    interface UnitEventListener {
        void onUnitCached(UnitInfo unitInfo);

        void onUnitFailed(UnitInfo unitInfo);

        /**
         * Only this event names the network, by its id.
         */
        void onUnitShown(UnitInfo unitInfo, String networkId);

        void onUnitClicked(UnitInfo unitInfo);

        void onUnitClosed(UnitInfo unitInfo);
    }

    /**
     * The activity is held weakly. Results for this unit come back through the adapter's
     * UnitEventListener.
     */
    void cacheUnit(WeakReference<Activity> activityRef, UnitInfo unitInfo);

    void showAd();

    void destroyAd();
}
