/*
 * Runs the ad SDK lifecycle. init fills the shared AppParams with device data and starts
 * ConfigLoader, whose listener receives the built AdProvider and attaches sdkListener to it. One
 * int state gates the calls: show and cacheAd act only in state 2, which is entered when the
 * provider reports an impression, while a config failure or a dismissal moves it to state 3.
 * Provider events are forwarded to the app's CaramelAdListener behind null checks, so events that
 * arrive before setAdListener are dropped.
 */
package app.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import app.ads.provider.AdProvider;
import app.api.client.ApiClient;
import app.api.client.AppParams;
import app.api.client.ResponseCallback;
import app.api.model.ApiResponse;
import app.api.model.StatusResponse;
import app.log.Printer;
import app.log.Logger;

import com.caramelads.sdk.CaramelAdListener;
import com.caramelads.sdk.ConsentDialogListener;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Common logic for all AdsSdk
 */

final class AdManager {

    private Logger log = Logger.forClass(AdManager.class);

    /**
     * Values used: 0 new, 1 loading after init, 2 ready (set only by onAdImpression), 3 failed
     * (set by onConfigFailed or onAdDismissed).
     */
    private int state;
    private AdProvider sdk;
    private CaramelAdListener listener;
    private ConfigLoader loader;

    /**
     * Field initializers run before this body, so loaderListener and sdkListener are already
     * non-null when passed to or used by ConfigLoader.
     */
    AdManager() {
        state = 0;
        loader = new ConfigLoader(loaderListener);
    }

    /**
     * Startup logic
     * @param context reference to context
     */
    void init(Context context) {
        // Only the first call from state 0 starts loading. Later calls, including after a failure
        // in state 3, are ignored, so a failed load is not restarted here.
        if (state == 0) {
            state = 1;
            configureDevice(context);
            loader.start(context);
            log.print("preparing...");
        }
    }

    private void configureDevice(Context context) {
        AppParams.packageName = context.getPackageName();
        AppParams.userId = DeviceUtils.deviceId(context);
        AppParams.userAgent = DeviceUtils.userAgent(context);
        AppParams.appVersion = String.valueOf(Build.VERSION.SDK_INT);
        AppParams.sdkVersion = "9.17.1";
    }

    /**
     * Show the ad
     */
    void show() {
        // Calls before the provider reports an impression are dropped silently.
        // SupportCheck.isSupported returns true as shown, so only the state gates this.
        if (state != 2) return;

        if (!SupportCheck.isSupported()) return;
        sdk.show();
    }

    void cacheAd(Activity activity) {
        if (state != 2) return;

        // Each cache request first asks the check endpoint. A status of 0 or more lets the
        // provider cache. A negative status or a network failure goes through
        // sdkListener.onAdFailed(null) and reaches the app as adFailed.
        ApiClient.fetchCheck().enqueue(new ResponseCallback<StatusResponse>() {
            @Override
            protected void onSuccess(ApiResponse<StatusResponse> body, Response response) {
                if (body.data.status >= 0) {
                    sdk.cache(activity);
                } else {
                    sdkListener.onAdFailed(null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<StatusResponse>> call, Throwable t) {
                sdkListener.onAdFailed(null);
            }
        });
    }

    void setAdListener(CaramelAdListener listener) {
        this.listener = listener;
        // A listener registered after readiness gets sdkReady at once. A failure that already
        // happened (state 3) is not replayed to it.
        if (state == 2 && this.listener != null) this.listener.sdkReady();
    }

    void showConsentDialog(Context context, boolean force, final ConsentDialogListener dialogListener) {
        // Does nothing, and never calls dialogListener, until the config has produced a provider.
        if (sdk != null) {
            sdk.checkConsent(context, force, new AdProvider.ConsentListener() {
                @Override
                public void onConsentFormOpened() {
                    if (dialogListener != null) dialogListener.onConsentFormOpened();
                }

                @Override
                public void onError(String s) {
                    if (dialogListener != null) dialogListener.onError(s);
                }
            });
        }
    }

    void setLogListener(Printer logCallback) {
        Logger.setPrinter(logCallback);
    }

    boolean isReady() {
        // State 2 is set only from sdkListener, which is attached right after sdk is assigned, so
        // sdk is non-null whenever sdk.isReady() is reached.
        return state == 2 && sdk.isReady();
    }

    private ConfigLoader.ConfigListener loaderListener = new ConfigLoader.ConfigListener() {
        @Override
        public void onConfigLoaded(AdProvider sdkInstance) {
            sdk = sdkInstance;
            // Attaching sdkListener here is the only path by which the state can later reach 2.
            // Until the provider calls back, the state stays 1.
            sdk.setAdListener(sdkListener);
        }

        @Override
        public void onConfigFailed() {
            state = 3;
            log.print("failed"); // failed
            log.report(28, "failed");
            if (listener != null) listener.sdkFailed();
        }
    };

    private AdProvider.AdListener sdkListener = new AdProvider.AdListener() {
        @Override
        public void onAdReady() {
            // A ready provider triggers a config refresh, which ConfigLoader delivers to the
            // provider through updateConfig. The state does not change here.
            loader.refresh();
        }

        @Override
        public void onAdDismissed() {
            state = 3;
            log.print("failed"); // failed
            log.report(28, "failed");
            if (listener != null) listener.sdkFailed();
        }

        @Override
        public void onAdImpression() {
            state = 2;
            log.print("initialized"); // initialized
            log.report(27, "initialized");
            if (listener != null) listener.sdkReady();
        }

        @Override
        public void onAdFailed(Throwable e) {
            if (listener != null) listener.adFailed();
        }

        @Override
        public void onAdLoaded() {
            if (listener != null) listener.adLoaded();
        }

        @Override
        public void onAdOpened() {
            if (listener != null) listener.adOpened();
        }

        @Override
        public void onAdClosed() {
            if (listener != null) listener.adClosed();
        }

        @Override
        public void onAdClicked() {
            if (listener != null) listener.adClicked();
        }
    };
}
