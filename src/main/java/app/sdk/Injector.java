/*
 * Builds the AdProvider for a loaded config on the DeviceUtils executor and reports back through
 * the given handler. It sends message 101 with the provider on success, or 100 with the config
 * when submission or construction fails. The config is held in a field between inject and run, so
 * a second inject before run executes would replace it.
 */
package app.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import app.ads.mediation2.DefaultAdProviderFactory;
import app.ads.provider.AdProvider;
import app.api.model.ConfigHolder;
import app.log.Logger;

class Injector implements Runnable {

    private Logger log = Logger.forClass(Injector.class);

    private ConfigHolder result;

    private Handler handler;

    Injector(Handler handler) {
        this.handler = handler;
    }

    void inject(Context context, ConfigHolder result) {

        // Must be stored before submission, because run reads result on a worker thread.
        this.result = result;

        try {

            log.report(17, "injected");
            log.print("injected");
            DeviceUtils.execute(this);

        } catch (Exception e) {

            // Reached only if submission throws; run() sends the same message when building the
            // provider throws.
            handler.sendMessage(Message.obtain(null, 100, this.result));
            log.report(15, "can't inject");
            log.print("can't inject");

        }
    }


    @Override
    public void run() {
        log.print("Injector run");
        try {
            createInstance();
        } catch (Exception e) {
            // A provider that can't be built reports failure like a failed submission.
            handler.sendMessage(Message.obtain(null, 100, this.result));
        }
    }

    private void createInstance() {

        AdProvider p = new DefaultAdProviderFactory().createProvider(this.result);
        // Posting to the handler returns the provider to the main looper thread.
        handler.sendMessage(Message.obtain(null, 101, p));

    }

}
