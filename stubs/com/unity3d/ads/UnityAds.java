// Stands in for com.unity3d.ads.UnityAds of the Unity Ads SDK (not served): initialize sets the
// game up, load makes a placement ready and tells the listeners, show starts it and finishes it
// as completed.
package com.unity3d.ads;

import android.content.Context;

import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class UnityAds {

    public enum PlacementState { READY, NOT_AVAILABLE }

    public enum UnityAdsError { NOT_INITIALIZED, SHOW_ERROR }

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    private static String gameId;
    private static final List<IUnityAdsExtendedListener> listeners = new CopyOnWriteArrayList<>();
    private static final Set<String> ready = new CopyOnWriteArraySet<>();

    public static boolean isInitialized() {
        return gameId != null;
    }

    public static void addListener(IUnityAdsExtendedListener listener) {
        listeners.add(listener);
    }

    public static void initialize(Context context, String id, boolean testMode, boolean perPlacementLoad) {
        // Only stores the id and ignores the other arguments, so any non-null id counts as
        // initialized at once, unlike Unity Ads, which initializes asynchronously.
        gameId = id;
    }

    public static void load(String placementId) {
        if (!isInitialized()) {
            for (IUnityAdsExtendedListener l : listeners)
                l.onUnityAdsError(UnityAdsError.NOT_INITIALIZED, placementId);
            return;
        }
        ready.add(placementId);
        for (IUnityAdsExtendedListener l : listeners) {
            l.onUnityAdsPlacementStateChanged(placementId, PlacementState.NOT_AVAILABLE, PlacementState.READY);
            l.onUnityAdsReady(placementId);
        }
    }

    public static boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    public static void show(Context context, String placementId) {
        // Starts and finishes as COMPLETED at once without playing anything, unlike Unity Ads,
        // which plays the ad first.
        ready.remove(placementId);
        for (IUnityAdsExtendedListener l : listeners) l.onUnityAdsStart(placementId);
        for (IUnityAdsExtendedListener l : listeners) l.onUnityAdsFinish(placementId, FinishState.COMPLETED);
    }
}
