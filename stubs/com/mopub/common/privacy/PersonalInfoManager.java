// Stands in for com.mopub.common.privacy.PersonalInfoManager of the MoPub SDK (not served): holds
// whether the user granted consent.
package com.mopub.common.privacy;

public class PersonalInfoManager {

    private boolean consentGranted;

    public void grantConsent() {
        consentGranted = true;
    }

    public void revokeConsent() {
        consentGranted = false;
    }
}
