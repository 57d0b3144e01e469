/*
 * Fetches the ad configuration off the main thread and turns it into an AdProvider. requestConfig
 * posts a ConfigTask to a dedicated background looper. The task calls the API synchronously and
 * posts the result to mainHandler, which either hands a first config to Injector or pushes a later
 * one into the existing provider. Injector replies through instanceHandler, and the outcome goes
 * to ConfigListener. Each failed fetch schedules another attempt fifteen minutes later, so retries
 * continue without limit.
 */
package app.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import app.ads.provider.AdProvider;
import app.api.client.ApiClient;
import app.api.client.AppParams;
import app.api.client.ReportClient;
import app.api.model.ApiResponse;
import app.api.model.ConfigHolder;
import app.api.model.ConfigResponse;
import app.api.model.NetworkInfo;
import app.log.Logger;

final class ConfigLoader {

    private Logger log = Logger.forClass(ConfigLoader.class);

    private ConfigListener listener;
    private final Injector injector;
    /**
     * Serial background looper, so config tasks run one at a time and off the main thread.
     */
    private final Handler backgroundHandler;
    private Context context;
    private AdProvider sdkInstance;

    interface ConfigListener {
        void onConfigLoaded(AdProvider sdkInstance);
        void onConfigFailed();
    }

    ConfigLoader(ConfigListener listener) {

        this.listener = listener;

        // instanceHandler is a field initializer, which runs before this constructor body, so
        // Injector receives a non-null handler.
        injector = new Injector(instanceHandler);

        HandlerThread bgThread = new HandlerThread("BACKGROUND");
        bgThread.start();
        backgroundHandler = new Handler(bgThread.getLooper());

        log.print("initialized");
    }

    void start(Context context) {
        this.context = context;
        // Sets context before the first request is posted, so it is in place when message 1
        // reaches the injector.
        requestConfig(false, 0);
    }

    void refresh() {
        requestConfig(true, 0);
    }

    /**
     * Runs on the main looper. It receives 1 for a first config, 2 for an updated one and 3 for a
     * failed fetch.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    injector.inject(context, (ConfigHolder) msg.obj);
                } break;
                case 2: {
                    // Message 2 comes only from tasks created with updated true: from refresh,
                    // which AdManager calls from a provider callback, or from a retry made after
                    // sdkInstance was set.
                    sdkInstance.updateConfig((ConfigHolder) msg.obj);
                } break;
                case 3: {
                    // Retries after 15*60000 = 900000 ms, i.e. 15 minutes. The retry counts as an
                    // update once a provider exists, so it is not rebuilt.
                    requestConfig(sdkInstance != null, 15*60000);
                }
            }
        }
    };

    private Handler instanceHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101: {
                    // Assigned on the main looper, the same thread where mainHandler reads it, so
                    // sdkInstance is never touched from the background thread.
                    sdkInstance = (AdProvider) msg.obj;
                    listener.onConfigLoaded(sdkInstance);
                } break;
                // Injector sends 100 on failure. Any code other than 101 is treated as a failed
                // config.
                default: {
                    listener.onConfigFailed();
                }
            }

        }
    };

    private void requestConfig(boolean updated, long delay) {

        log.print("config request");
        backgroundHandler.postDelayed(new ConfigTask(updated), delay);

    }

    private class ConfigTask implements Runnable {

        private Logger log = Logger.forClass(ConfigTask.class);

        private boolean updated;

        ConfigTask(boolean updated) {
            this.updated = updated;
        }

        @Override
        public void run() {

            try {

                // Blocking call, allowed because this runs on the background looper. A null body
                // throws on the field access below and lands in the catch, which schedules a
                // retry.
                ApiResponse<ConfigResponse> configResponse = ApiClient.fetchConfig().execute().body();

                ReportClient.init(configResponse.data.eventListener, configResponse.data.logLevel == 1);

                if (configResponse.data.networks == null) {
                    log.print("config response networks empty");
                } else if (configResponse.data.networks.isEmpty()) {
                    log.print("config response networks empty");
                } else {
                    StringBuilder builder = new StringBuilder();
                    for (NetworkInfo n : configResponse.data.networks)
                        builder.append(n.toString());
                    log.print("config response networks " + builder.toString());
                }
                AppParams.lastUpdate = configResponse.timestamp;


                // updated is fixed when the task is created: false for the initial start, true for
                // refresh.
                if (updated) {
                    mainHandler.sendMessage(Message.obtain(null, 2, new ConfigHolder(configResponse.data)));
                    log.print("config updated");
                    log.report(19, "config updated");
                } else {
                    mainHandler.sendMessage(Message.obtain(null, 1, new ConfigHolder(configResponse.data)));
                    log.print("config is done");
                    log.report(18, "config is done");
                }

            } catch (Exception e) {

                log.print("config is failed");
                log.report(20, "config is failed");
                mainHandler.sendEmptyMessage(3);

            }

        }
    }

}
