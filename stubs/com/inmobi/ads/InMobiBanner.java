// Stands in for com.inmobi.ads.InMobiBanner of the InMobi SDK (not served): a banner view; load
// reports succeeded once InMobiSdk is set up (failed otherwise); put on screen, it reports
// displayed then dismissed.
package com.inmobi.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.inmobi.ads.listeners.BannerAdEventListener;
import com.inmobi.sdk.InMobiSdk;

public class InMobiBanner extends FrameLayout {

    private BannerAdEventListener listener;

    public InMobiBanner(Context context, long placementId) {
        super(context);
    }

    public void setListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (InMobiSdk.isSDKInitialized()) listener.onAdLoadSucceeded(this);
        else listener.onAdLoadFailed(this, new InMobiAdRequestStatus("SDK not initialized"));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Both fire at once, while a real banner stays on screen.
        listener.onAdDisplayed(this);
        listener.onAdDismissed(this);
    }
}
