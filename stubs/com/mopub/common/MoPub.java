// Stands in for com.mopub.common.MoPub of the MoPub SDK (not served): one-time SDK setup that
// reports finished to its listener, and the consent manager.
package com.mopub.common;

import android.content.Context;

import com.mopub.common.privacy.PersonalInfoManager;

public class MoPub {

    private static boolean initialized;
    private static PersonalInfoManager personalInfoManager;

    public static boolean isSdkInitialized() {
        return initialized;
    }

    public static void initializeSdk(Context context, SdkConfiguration configuration,
                                     SdkInitializationListener listener) {
        initialized = true;
        personalInfoManager = new PersonalInfoManager();
        // This finishes at once, while the real SDK reports it asynchronously.
        if (listener != null) listener.onInitializationFinished();
    }

    public static PersonalInfoManager getPersonalInformationManager() {
        return personalInfoManager;
    }
}
