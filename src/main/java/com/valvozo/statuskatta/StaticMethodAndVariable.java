package com.valvozo.statuskatta;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Values shared by the screens: the statuses loaded from SQLite, the fragment back stack, the
 * remote ad switch and the permissions the app asks for.
 */
public class StaticMethodAndVariable {

    /**
     * Fragments push themselves here when their view is built. The stack lives for the whole
     * process.
     */
    public static Stack<Fragment> fragmentStack = new Stack<>();
    /**
     * Screens replace these lists wholesale when they reload from SQLite. Adapters built earlier
     * keep the list they were given.
     */
    public static List<PhotoStatusPogo> allPhotoStatus = new ArrayList<>();
    public static List<TextStatusPogo> allTextStatus = new ArrayList<>();
    public static List<VideoStatusPogo> allVideoStatus = new ArrayList<>();
    public static List<PagePogo> allpageslist = new ArrayList<>();
    /**
     * This is false by default, so no ads are shown until something sets it to true.
     */
    public static boolean IS_AD_SHOW = false;
    public static String privacy_policy = "";
    public static ValueEventListener mDBListener;

    // Request code of PERMISSIONS; SignUp's onRequestPermissionsResult reads the results in this order.
    public static final int PERMISSION_ALL = 1;
    public static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION,
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE};

    /**
     * This stops at the first permission not granted and returns true when none are passed.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** The e-mail of the device's Google account, or null when there is none. */
    public static String getEmail(Context context) {
        // When there are several Google accounts, the first one returned is used.
        Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
        return accounts.length > 0 ? accounts[0].name : null;
    }
}
