package app.api.client;

/**
 * Global mutable values read on every request; lastUpdate of -1 lets any non-negative response
 * timestamp through.
 */
public class AppParams {

    /** Param used to store app's unique package name */
    public static String packageName = "";

    /** Timestamp compared against response timestamps */
    public static long lastUpdate = -1;

    /** used to store app's sdk user id */
    public static String userId = "";

    /** param used to store sdk version */
    public static String sdkVersion = "0";

    /** param used to store app's version */
    public static String appVersion = "0";

    /** param used to send user's agent */
    public static String userAgent = "";
}
