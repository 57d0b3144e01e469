package com.caramelads.sdk;

/**
 * Listener for SDK and ad state changes, called on the main thread.
 */
public interface CaramelAdListener {
    /**
     * Only sdkReady and sdkFailed concern the SDK itself. The other five concern an ad.
     */
    void sdkReady();

    void sdkFailed();

    void adLoaded();

    void adFailed();

    void adOpened();

    void adClicked();

    void adClosed();
}
