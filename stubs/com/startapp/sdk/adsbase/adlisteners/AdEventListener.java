// Stands in for com.startapp.sdk.adsbase.adlisteners.AdEventListener of the StartApp SDK (not
// served).
package com.startapp.sdk.adsbase.adlisteners;

import com.startapp.sdk.adsbase.Ad;

public interface AdEventListener {
    void onReceiveAd(Ad ad);

    void onFailedToReceiveAd(Ad ad);
}
