// Stands in for com.chartboost.sdk.Chartboost of the Chartboost SDK (not served): started with an
// app id and signature; cacheInterstitial caches the location (fails before start),
// showInterstitial reports displayed then dismissed to the delegate.
package com.chartboost.sdk;

import android.content.Context;

import com.chartboost.sdk.Model.CBError;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class Chartboost {

    private static String appId;
    private static String appSignature;
    private static ChartboostDelegate delegate;
    private static final Set<String> cached = new CopyOnWriteArraySet<>();

    public static void startWithAppId(Context context, String id, String signature) {
        appId = id;
        appSignature = signature;
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void cacheInterstitial(String location) {
        // The delegate is called before this returns; Chartboost caches over the network and calls
        // back later.
        if (appId == null || appId.length() == 0) {
            delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.SESSION_NOT_STARTED);
            return;
        }
        cached.add(location);
        delegate.didCacheInterstitial(location);
    }

    public static boolean hasInterstitial(String location) {
        return cached.contains(location);
    }

    public static void showInterstitial(String location) {
        if (!cached.remove(location)) return;
        delegate.didDisplayInterstitial(location);
        delegate.didDismissInterstitial(location);
    }
}
