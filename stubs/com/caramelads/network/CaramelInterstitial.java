// Stands in for the Caramel Ads network's own interstitial (its ad SDK is not served): load
// reports loaded (failed without a unit key), show reports shown then closed.
package com.caramelads.network;

import android.content.Context;

public class CaramelInterstitial {

    public interface Listener {
        void onLoaded();

        void onFailed(String error);

        void onShown();

        void onClicked();

        void onClosed();
    }

    private final String unitKey;
    private Listener listener;
    private boolean loaded;

    public CaramelInterstitial(Context context, String unitKey) {
        this.unitKey = unitKey;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void load() {
        loaded = unitKey != null && unitKey.length() > 0;
        if (loaded) listener.onLoaded();
        else listener.onFailed("no unit key");
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        listener.onShown();
        listener.onClosed();
    }

    public void destroy() {
        loaded = false;
    }
}
