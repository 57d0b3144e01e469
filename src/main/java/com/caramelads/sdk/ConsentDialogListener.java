package com.caramelads.sdk;

/**
 * Listener for the consent look-up of AdsFacade.showConsentDialog.
 */
public interface ConsentDialogListener {
    void onConsentFormOpened();

    /**
     * The error comes only as text, with no code.
     */
    void onError(String error);
}
