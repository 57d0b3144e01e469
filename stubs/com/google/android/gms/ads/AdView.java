// Stands in for com.google.android.gms.ads.AdView of Google Mobile Ads (AdMob, not served):
// a banner view from a layout; a loaded banner is shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        // Only shows the view; AdMob's AdView also fetches an ad.
        setVisibility(VISIBLE);
    }
}
