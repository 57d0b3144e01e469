/*
 * Gathers screen, locale, carrier, browser and identifier values into a process-wide singleton
 * that the network layer reads when it builds requests. init fills most fields on the caller's
 * thread. It then fetches the advertising id on a new thread and notifies the listener from that
 * thread. The lateinit strings are assigned only by init, so init must get past them before
 * request headers or event bodies read them.
 */
package com.aldero.device

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.view.WindowManager
import android.webkit.WebSettings
import android.webkit.WebView
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import java.util.Locale
import kotlin.concurrent.thread

object DeviceInfo {

    var width: Int = 0
        private set

    var height: Int = 0
        private set

    /**
     * Stays null unless init was called with emulateWorld equal to 2.
     */
    var androidId: String? = null
        private set

    var brand: String? = null
        private set

    var model: String? = null
        private set

    /**
     * Null until the background lookup finishes, and also when ad tracking is limited or the
     * lookup fails.
     */
    var advertisingId: String? = null
        private set

    var simOperator: String? = null
        private set

    var networkOperator: String? = null
        private set

    /**
     * Reading a lateinit field before it is assigned throws; if init fails partway, every later
     * field stays unassigned.
     */
    lateinit var lng: String
        private set

    lateinit var browser: String
        private set

    lateinit var browserVer: String
        private set

    lateinit var userAgent: String
        private set

    var deviceType: Int = 0
        private set

    /**
     * Set only after the advertising id lookup, so it stays false when the synchronous part of
     * init throws.
     */
    var initialized: Boolean = false


    interface Listener {
        fun onComplete()
    }

    /**
     * After a successful pass the listener runs on the worker thread; when a synchronous step
     * throws, it runs on the caller's thread and initialized stays false.
     */
    fun init(context: Context, emulateWorld: Int, listener: Listener) {

        try {

            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val density = context.resources.displayMetrics.density

            val screenSize = Point()
            @Suppress("DEPRECATION")
            wm.defaultDisplay.getSize(screenSize)

            // Pixels divided by density give dp, so 1080 px at density 2.75 gives 392.7, truncated
            // to 392.
            width = (screenSize.x / density).toInt()
            height = (screenSize.y / density).toInt()

            androidId = if (emulateWorld == 2) Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) else null
            brand  = Build.BRAND
            model  = Build.MODEL

            simOperator = readSimOperator(context)

            networkOperator = readNetworkOperator(context)

            browser = resolveBrowserPackage(context)
            // Needs browser assigned first; an empty package gives an empty version.
            browserVer = readAppVersion(context, browser)

            lng = Locale.getDefault().toString()

            userAgent = readUserAgent(context)

            deviceType = readDeviceType(context)


            // The advertising id lookup blocks, so it runs off the calling thread
            thread {
                advertisingId = fetchAdvertisingId(context.applicationContext)

                // Set before the listener is called, so the listener sees it as true.
                initialized = true

                listener.onComplete()
            }

        }
        catch (e: Exception) {
            e.printStackTrace()

            listener.onComplete()
        }

    }

    /**
     * Targets the resolved browser package only while that package is installed; otherwise the
     * system picks a handler. An empty browser never matches, and any exception, including an
     * unassigned browser, is caught here.
     */
    fun openUri(context: Context, uri: Uri) {

        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.data = uri
            // The new-task flag lets a non-activity context start the activity; this assignment
            // replaces any other flags.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

            if (hasPackage(context, browser)) {
                intent.setPackage(browser)
            }

            context.startActivity(intent)
        }
        catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun openUrl(context: Context, url: String) {
        openUri(context, Uri.parse(url))
    }



    private fun isTablet(context: Context): Boolean {
        // True for the large and xlarge size buckets, false for smaller or undefined ones.
        return (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    // 5 for tablets, 4 for phones
    private fun readDeviceType(context: Context): Int {
        return if (isTablet(context)) {
            5
        } else {
            4
        }
    }

    /**
     * API levels above 16 use the static default; older levels read it from a new WebView. Any
     * failure falls back to the http.agent property, then to "android".
     */
    private fun readUserAgent(context: Context): String {

        return try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                WebSettings.getDefaultUserAgent(context)
            } else {
                val wv = WebView(context)
                val settings = wv.settings
                settings.userAgentString
            }
        }
        catch (e: Exception) {
            System.getProperty("http.agent") ?: "android"
        }

    }

    private fun readSimOperator(context: Context): String? {
        return try {
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            tm.simOperatorName
        }
        catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun readNetworkOperator(context: Context): String? {
        return try {
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            tm.networkOperatorName
        }
        catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Returns the default handler for a bare http URI, or an empty string when nothing is found or
     * an exception occurs.
     */
    private fun resolveBrowserPackage(context: Context): String {

        try {

            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("http://"))
            val activity = context.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)

            var pkg = activity?.activityInfo?.packageName ?: ""

            // These two results are treated as no default browser, which sends the lookup to the
            // fallback list.
            if (pkg == "com.google.android.setupwizard" || pkg == "android") {
                pkg = ""
            }

            // Check if /some/ browser is installed - Chrome first, SBrowser second, UCBrowser third
            if (pkg == "") {
                if (hasPackage(context, "com.android.chrome")) {
                    pkg = "com.android.chrome"
                } else if (hasPackage(context, "com.sec.android.app.sbrowser")) {
                    pkg = "com.sec.android.app.sbrowser"
                } else if (hasPackage(context, "com.UCMobile.intl")) {
                    pkg = "com.UCMobile.intl"
                }
            }

            return pkg

        }
        catch (e: Exception) {
            e.printStackTrace()
        }

        return ""
    }

    /**
     * Returns empty for an empty package, an uninstalled package or a missing version name; other
     * exceptions reach init's catch.
     */
    private fun readAppVersion(context: Context, pkg: String): String {

        if (pkg == "") {
            return ""
        }

        return try {
            val packageInfo = context.packageManager.getPackageInfo(pkg, 0)
            packageInfo.versionName ?: ""
        }
        catch (e: PackageManager.NameNotFoundException) {
            ""
        }

    }

    private fun hasPackage(context: Context, pkg: String): Boolean {
        // Scans the full installed-application list on each call, and the fallback chain may call
        // it three times.
        val packages = context.packageManager.getInstalledApplications(0)
        return packages.find { it.packageName == pkg } != null
    }

    private fun fetchAdvertisingId(context: Context): String? {
        try {
            val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
            // Limited ad tracking is reported as no id.
            return if (adInfo.isLimitAdTrackingEnabled) {
                null
            } else adInfo.id
        }
        catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

}
