/*
 * Wraps the ad SDK's AdsFacade: init registers a listener and starts the SDK, and showAds shows an
 * ad only when one is ready. The listener caches an ad when the SDK reports ready and again after
 * each ad closes, so the next ad loads before it is asked for. The other callbacks do nothing.
 */
package com.valvozo.statuskatta.caramel;

import android.app.Activity;

import app.sdk.AdsFacade;

import com.caramelads.sdk.CaramelAdListener;

/**
 * The app's hook into the ad SDK: Home starts it, the adapters show an ad after downloads and
 * copies.
 */
public class CaramelIntegration {

    public static void init(final Activity activity) {
        // The listener is registered before init, so it is already in place for any callback that
        // init leads to.
        AdsFacade.setAdListener(new CaramelAdListener() {
            @Override
            public void sdkReady() {
                // Caches with the activity given to init, which the listener keeps for as long as
                // it stays registered.
                AdsFacade.cacheAd(activity);
            }

            @Override
            public void sdkFailed() {
            }

            @Override
            public void adLoaded() {
            }

            @Override
            public void adFailed() {
            }

            @Override
            public void adOpened() {
            }

            @Override
            public void adClicked() {
            }

            @Override
            public void adClosed() {
                // Caching again after a close keeps one ad loading for the next showAds call.
                AdsFacade.cacheAd(activity);
            }
        });
        AdsFacade.init(activity);
    }

    public static void showAds() {
        // When no ad is ready the call does nothing, and no later show is queued.
        if (AdsFacade.isReady()) {
            AdsFacade.show();
        }
    }
}
