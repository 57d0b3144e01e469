package com.valvozo.statuskatta;

import android.app.Application;

/**
 * Keeps the application instance for ConnectivityReceiver.isConnected(), which has no context.
 */
public class MyApplication extends Application {

    private static MyApplication mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        // This is set when the process starts; getInstance returns null before
        // Application.onCreate has run.
        mInstance = this;
    }

    public static MyApplication getInstance() {
        return mInstance;
    }
}
