// Stands in for com.inmobi.ads.InMobiInterstitial of the InMobi SDK (not served): load reports
// succeeded once InMobiSdk is set up (failed otherwise), show reports displayed then dismissed.
package com.inmobi.ads;

import android.content.Context;

import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.sdk.InMobiSdk;

public class InMobiInterstitial {

    private final InterstitialAdEventListener listener;
    private boolean ready;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.listener = listener;
    }

    public void load() {
        ready = InMobiSdk.isSDKInitialized();
        if (ready) listener.onAdLoadSucceeded(this);
        else listener.onAdLoadFailed(this, new InMobiAdRequestStatus("SDK not initialized"));
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) return;
        ready = false;
        // Dismissed follows at once, not when the user closes the ad.
        listener.onAdDisplayed(this);
        listener.onAdDismissed(this);
    }
}
