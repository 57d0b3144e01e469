/*
 * Static helpers that describe the device for API requests: a user-agent string, a hashed device
 * identifier, and a two-thread executor that runs background work such as Injector. deviceId reads
 * ANDROID_ID, or falls back to a signature built from Build field lengths. It hashes that with MD5
 * into uppercase hex, then appends a SHA-1 hex of a second byte buffer. userAgent tries the
 * WebView default, then a Dalvik-style string assembled from Build values, then the http.agent
 * system property.
 */
package app.sdk;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Class to get params of device
 */

public class DeviceUtils {

    /**
     * Shared pool of two threads. Submitted tasks beyond two wait in its queue.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(2);

    public static void execute(Runnable runnable) {
        executor.submit(runnable);
    }

    /**
     * Get user-agent
     * @param context reference to context
     * @return {@link String} with user-agent
     */
    public static String userAgent(Context context) {
        String userAgent = null;
        try {
            // WebSettings.getDefaultUserAgent exists from API 17. Older devices read the string
            // from a temporary WebView instead.
            if (Build.VERSION.SDK_INT > 16) {
                userAgent = WebSettings.getDefaultUserAgent(context);
            } else {
                WebView mWebView = new WebView(context);
                WebSettings webSettings = mWebView.getSettings();
                userAgent = webSettings.getUserAgentString();
            }
        } catch (Exception e) {
            // Reached when the WebView route throws. It builds a string such as "Dalvik/<vm
            // version> (Linux; U; Android <release>; <model> Build/<id>)". "1.0" stands in for an
            // empty release, and the model is omitted on non-REL codenames.
            try {
                StringBuilder ua = new StringBuilder(64);
                ua.append("Dalvik/");
                ua.append(System.getProperty("java.vm.version"));
                ua.append(" (Linux; U; Android ");

                String version = Build.VERSION.RELEASE;
                ua.append(version.length() > 0 ? version : "1.0");

                // add the model for the release build
                if ("REL".equals(Build.VERSION.CODENAME)) {
                    String model = Build.MODEL;
                    if (model.length() > 0) {
                        ua.append("; ");
                        ua.append(model);
                    }
                }
                String id = Build.ID;
                if (id.length() > 0) {
                    ua.append(" Build/");
                    ua.append(id);
                }
                ua.append(")");
                userAgent = ua.toString();
            } catch (Exception ex) {
                // Last fallback. It is null if the property is unset.
                userAgent = System.getProperty("http.agent");
            }
        }
        return userAgent;
    }

    private static String androidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private static String buildSignature() {

        // "35" followed by 13 digits, each the length of a Build field mod 10. For example, a
        // BRAND of "google" (length 6) contributes 6. Because % binds tighter than +, each digit
        // is appended as text, giving 15 characters.
        return "35"
        + Build.BOARD.length() % 10
        + Build.BRAND.length() % 10
        + Build.CPU_ABI.length() % 10
        + Build.DEVICE.length() % 10
        + Build.DISPLAY.length() % 10
        + Build.HOST.length() % 10
        + Build.ID.length() % 10
        + Build.MANUFACTURER.length() % 10
        + Build.MODEL.length() % 10
        + Build.PRODUCT.length() % 10
        + Build.TAGS.length() % 10
        + Build.TYPE.length() % 10
        + Build.USER.length() % 10;
    }

    private static final char[] hexChars = "0123456789ABCDEF".toCharArray();

    private static String toHex(byte[] buff) {
        char[] chars = new char[2 * buff.length];
        for (int i = 0;i < buff.length; i++) {
            // Masking avoids sign extension. For example, byte -1 becomes 255, which gives
            // hexChars[15] twice, "FF". Each byte yields exactly two uppercase characters.
            int value = buff[i] & 0xFF;
            chars[i*2] = DeviceUtils.hexChars[value >>> 4];
            chars[i*2+1] = DeviceUtils.hexChars[value & 0x0F];
        }
        return new String(chars);
    }

    /**
     * Get device identifier
     * @param context reference to context
     * @return {@link String} with device identifier
     */
    public static String deviceId(Context context) {
        // Default input for the SHA-1 step. It stays {0} unless the reflective lookup below throws
        // something other than NoSuchMethodException.
        byte[] hashBytes = {0};
        String androidId;
        try {
            androidId = androidId(context);
            // A matching ANDROID_ID, or a failed lookup, is replaced by "z" plus the Build
            // signature.
            if ("9774d56d682e549c".equals(androidId)) {
                androidId = "z" + buildSignature();
            }
        } catch (Exception e) {
            androidId = "z" + buildSignature();
        }
        MessageDigest digest = null;
        try {

            digest = MessageDigest.getInstance("SHA-1");
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(androidId.getBytes());
            // MD5 gives 16 bytes, which the loop turns into 32 uppercase hex characters that
            // replace androidId.
            byte messageDigest[] = md5.digest();

            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                hexString.append(String.format("%02X", aMessageDigest));
            }
            androidId = hexString.toString();

            try {
                Class.forName("android.os.Debug.MemoryInfo").getMethod("getTotalSharedClean").toGenericString();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (Exception e) {
                // The SHA-1 input then becomes the MD5 hex followed by the thrown exception's
                // class name, in UTF-8.
                hashBytes = (androidId + e.getClass().getName()).getBytes("UTF-8");
            }

            digest.update(hashBytes, 0, hashBytes.length);
            // Normal result: 32 hex characters, a hyphen, then 40 hex characters from the 20-byte
            // SHA-1.
            return androidId + '-' + toHex(digest.digest());

        } catch (Exception ex) {
            try {
                // If SHA-1 was never obtained, digest is null and this throws into the inner
                // catch, so the unmodified androidId is returned.
                digest.update(hashBytes, 0, hashBytes.length);
                androidId += '-' + toHex(digest.digest());
                String description = androidId;
                description += ex.getClass().getName();
                hashBytes = description.getBytes("UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return androidId;
    }
}
