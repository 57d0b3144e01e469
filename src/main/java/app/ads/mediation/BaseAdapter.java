package app.ads.mediation;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.api.model.NetworkInfo;
import app.api.model.UnitInfo;

import java.lang.ref.WeakReference;

/**
 * Common part of the network adapters: keeps the network, the unit being cached and the activity,
 * drives the network SDK on the main thread and turns its callbacks into unit events.
 */
public abstract class BaseAdapter implements NetworkAdapter {

    protected final NetworkInfo networkInfo;
    private final UnitEventListener listener;
    /**
     * Held weakly so the adapter does not keep a finished activity alive. Once it is collected,
     * getContext returns null and getAppContext throws.
     */
    private WeakReference<Activity> activityRef;
    private UnitInfo unitInfo;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BaseAdapter(NetworkInfo networkInfo, UnitEventListener listener) {
        this.networkInfo = networkInfo;
        this.listener = listener;
    }

    @Override
    public void cacheUnit(WeakReference<Activity> activityRef, UnitInfo unitInfo) {
        // Both fields are set before the post. The task reads unitInfo when it runs, so two quick
        // calls both load the later unit.
        this.activityRef = activityRef;
        this.unitInfo = unitInfo;
        // Network SDKs are driven from the main thread, as on a device.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // This runs before every load, not once. Networks that override initialize repeat
                // their setup on each cacheUnit.
                initialize(networkInfo.key);
                loadAd(BaseAdapter.this.unitInfo.key);
            }
        });
    }

    /**
     * Called with the network key before each load; networks that need a one-time setup do it here.
     */
    protected void initialize(String key) {
    }

    /**
     * Loads the unit with the given key; the network's callbacks end in onAdLoaded or onAdFailed.
     */
    protected abstract void loadAd(String id);

    protected Activity getContext() {
        return activityRef.get();
    }

    protected Context getAppContext() {
        return activityRef.get().getApplicationContext();
    }

    protected void onAdLoaded() {
        listener.onUnitCached(unitInfo);
    }

    /**
     * The code is not passed on. Every failure reaches the listener the same way.
     */
    protected void onAdFailed(int code) {
        listener.onUnitFailed(unitInfo);
    }

    protected void onAdShown() {
        // Of all the events, only the shown one carries the network id.
        listener.onUnitShown(unitInfo, networkInfo.id);
    }

    protected void onAdClicked() {
        listener.onUnitClicked(unitInfo);
    }

    protected void onAdClosed() {
        listener.onUnitClosed(unitInfo);
    }
}
