package com.caramelads.internal.consent;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's consent: 0 unknown, 1 accepted (or not needed), 2 declined. Kept in the app's
 * shared preferences, so every instance reads the same value.
 */
public class ConsentStorage {

    private static final String PREFS = "caramel_consent";
    private static final String KEY_STATUS = "status";

    private SharedPreferences preferences;

    private ConsentStorage(Context context) {
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static ConsentStorage getInstance(Context context) {
        // Each call makes a new instance on the application context, so no activity is kept. All
        // instances read the same preferences file.
        return new ConsentStorage(context.getApplicationContext());
    }

    public int getStatus() {
        // This returns 0 until a status has been stored.
        return preferences.getInt(KEY_STATUS, 0);
    }

    public void setStatus(int status) {
        preferences.edit().putInt(KEY_STATUS, status).apply();
    }
}
