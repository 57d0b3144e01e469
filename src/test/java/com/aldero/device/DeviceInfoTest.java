/*
 * Checks that DeviceInfo's singleton init reads a Robolectric-configured device: screen size,
 * build, telephony names, web user agent, default browser and its version, Android id and device
 * type. It also checks that openUrl builds view intents aimed at the browser. init reports
 * completion through a callback; the helper waits on a latch and returns how many times the
 * callback ran. DeviceInfo.INSTANCE is shared across tests, so each test calls init again to set
 * its own state.
 */
package com.aldero.device;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowWebSettings;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * An installed package gives the browser's version name, which the tests compare against
     * getBrowserVer.
     */
    private void install(String pkg, String version) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = version;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private void defaultBrowser(String pkg) {
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = pkg;
        ri.activityInfo.name = pkg + ".Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://")), ri);
    }

    /**
     * The latch waits up to 10 s; the extra 100 ms gives a second callback time to arrive, so a
     * caller can assert the callback ran exactly once.
     */
    private int init(int emulateWorld) throws Exception {
        AtomicInteger calls = new AtomicInteger();
        CountDownLatch done = new CountDownLatch(1);
        DeviceInfo.INSTANCE.init(app, emulateWorld, () -> { calls.incrementAndGet(); done.countDown(); });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        Thread.sleep(100);
        return calls.get();
    }

    @Test
    @Config(qualifiers = "de-rAT-w400dp-h700dp-xhdpi")
    public void initReadsTheDevice() throws Exception {
        ShadowBuild.setBrand("Acme");
        ShadowBuild.setModel("X1");
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimOperatorName("SimCo");
        shadowOf(tm).setNetworkOperatorName("NetCo");
        ShadowWebSettings.setDefaultUserAgent("TestAgent/1.0");
        install("org.example.browser", "2.5");
        defaultBrowser("org.example.browser");

        assertEquals(1, init(1));

        DeviceInfo d = DeviceInfo.INSTANCE;
        assertTrue(d.getInitialized());
        assertEquals(400, d.getWidth());
        assertEquals(700, d.getHeight());
        assertEquals("Acme", d.getBrand());
        assertEquals("X1", d.getModel());
        assertEquals("SimCo", d.getSimOperator());
        assertEquals("NetCo", d.getNetworkOperator());
        assertEquals("org.example.browser", d.getBrowser());
        assertEquals("2.5", d.getBrowserVer());
        assertEquals("de_AT", d.getLng());
        assertEquals("TestAgent/1.0", d.getUserAgent());
        // Type 4 is the value under these qualifiers; under the "large" qualifier the same code
        // gives 5.
        assertEquals(4, d.getDeviceType());
        // no Play services on the device
        assertNull(d.getAdvertisingId());
    }

    @Test
    @Config(qualifiers = "large")
    public void androidIdOnlyForWorld2_tabletType_fallbackBrowser() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // The default resolves to the "android" package, so DeviceInfo falls back to the installed
        // com.android.chrome package and its version.
        defaultBrowser("android");
        install("com.android.chrome", "120.0");

        init(2);
        assertEquals("a1b2c3", DeviceInfo.INSTANCE.getAndroidId());
        assertEquals(5, DeviceInfo.INSTANCE.getDeviceType());
        assertEquals("com.android.chrome", DeviceInfo.INSTANCE.getBrowser());
        assertEquals("120.0", DeviceInfo.INSTANCE.getBrowserVer());

        // Reinitialising with world 1 clears the Android id that world 2 had read.
        init(1);
        assertNull(DeviceInfo.INSTANCE.getAndroidId());
    }

    @Test
    public void openUrlUsesTheBrowserWhileInstalled() throws Exception {
        install("org.example.browser", "2.5");
        defaultBrowser("org.example.browser");
        init(1);

        DeviceInfo.INSTANCE.openUrl(app, "https://example.org/a?b=1");
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(Uri.parse("https://example.org/a?b=1"), i.getData());
        assertTrue(i.hasCategory(Intent.CATEGORY_BROWSABLE));
        // Exactly FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is started from
        // a non-activity context such as the application.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, i.getFlags());
        assertEquals("org.example.browser", i.getPackage());

        // Once the browser is uninstalled, the intent carries no package, so the browser is looked
        // up when openUrl runs, not cached from init.
        shadowOf(app.getPackageManager()).deletePackage("org.example.browser");
        DeviceInfo.INSTANCE.openUrl(app, "https://example.org/");
        assertNull(shadowOf(app).getNextStartedActivity().getPackage());
    }
}
