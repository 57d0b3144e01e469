// Stands in for com.mopub.common.SdkInitializationListener of the MoPub SDK (not served).
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
