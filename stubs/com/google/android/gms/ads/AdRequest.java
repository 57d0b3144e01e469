// Stands in for com.google.android.gms.ads.AdRequest of Google Mobile Ads (AdMob, not served):
// a plain request object built by its Builder.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
