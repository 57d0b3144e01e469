package app.sdk;

import android.app.Activity;
import android.content.Context;

import app.log.Printer;
import app.log.Logger;

import com.caramelads.sdk.CaramelAdListener;
import com.caramelads.sdk.ConsentDialogListener;

/**
 * AdsFacade for all SDK logic
 */
public final class AdsFacade {

    /**
     * One AdManager per process, created at class load; its constructor already starts the config
     * thread.
     */
    private static AdManager manager = new AdManager();

    private static Logger log = Logger.forClass(AdsFacade.class);

    private AdsFacade() {
    }

    /**
     * Manual setup of sdk.
     * @param context reference to context
     */
    public static void init(Context context) {
        manager.init(context);
        // Logged on every call, even when the manager ignores a repeat init.
        log.print("initialized"); // initialized
    } // init Sdk

    /**
     * Show the ad
     */
    public static void show() {
        manager.show();
        log.print("show");
        // Logged and reported even when the manager returned without acting, as it does before
        // state 2.
        log.report(31, "show");
    }

    public static void cacheAd(Activity activity) {
        manager.cacheAd(activity);
        log.print("cache");
        // Reported even if caching was skipped or is still waiting on the status check.
        log.report(30, "cache");
    }

    /**
     *
     * @param listener listener for Ads status changes
     */
    public static void setAdListener(CaramelAdListener listener) {
        manager.setAdListener(listener);
        log.print("set ads listener");
    }

    public static void showConsentDialog(Context context, boolean force, ConsentDialogListener dialogListener) {
        // Does nothing until a provider has been loaded.
        manager.showConsentDialog(context, force, dialogListener);
    }

    public static void setLogListener(Printer logCallback) {
        manager.setLogListener(logCallback);
    }

    /**
     * Check whether the ad ready to show
     * @return true is ad is ready to show
     */
    public static boolean isReady() {
        return manager.isReady();
    }

}
