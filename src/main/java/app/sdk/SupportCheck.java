/*
 * Reports platform support for showing ads. isSupported always returns true.
 */
package app.sdk;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SupportCheck {

    private static AtomicBoolean supportCheck = new AtomicBoolean();

    public static boolean isSupported() {
        return true;
    }
}
