// Stands in for com.criteo.publisher.Criteo of the Criteo Publisher SDK (not served): the
// publisher id set up by init.
package com.criteo.publisher;

import android.app.Application;

public class Criteo {

    private static String publisherId;

    public static void init(Application application, String id) {
        publisherId = id;
    }

    static boolean isInitialized() {
        return publisherId != null && publisherId.length() > 0;
    }
}
