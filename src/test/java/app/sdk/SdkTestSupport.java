/*
 * Shared static support for the SDK tests: it starts a local ad API server bound to the port in
 * caramelads.api.url, backed by a temp config file that writeConfig fills. resetSdk replaces the
 * facade's static manager and clears the recorded events, logs and server requests, so it must run
 * before each test. startServer must run first, since url, config and server are only set there.
 * The recorders append to the static lists, and count, requests and await read them by prefix
 * while pumping the main looper. The reflection helpers reach private SDK state such as the
 * adapter map.
 */
package app.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import adserver.AdApiServer;
import app.log.Logger;
import app.log.Printer;

import com.caramelads.sdk.CaramelAdListener;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The ad API stand-in for the SDK's tests, a fresh SDK per test, and recorders of the SDK's
 * listener calls and log lines.
 */
public class SdkTestSupport {

    /**
     * Set once per test class by startServer; all tests in the class share it.
     */
    public static AdApiServer server;
    public static File config;
    public static String url;
    /**
     * CopyOnWriteArrayList lets count iterate over a snapshot while callbacks keep appending, with
     * no ConcurrentModificationException.
     */
    public static final List<String> events = new CopyOnWriteArrayList<>();
    public static final List<String> logs = new CopyOnWriteArrayList<>();

    /** Starts the server where caramelads.api.url points (a free local port when it is unset). */
    public static void startServer() throws Exception {
        url = System.getProperty("caramelads.api.url");
        if (url == null) {
            // Port 0 makes the OS pick a free port; the socket is closed so the server can bind
            // that port next.
            ServerSocket socket = new ServerSocket(0);
            url = "http://127.0.0.1:" + socket.getLocalPort();
            socket.close();
            // The property is set so the SDK resolves its API URL to this server.
            System.setProperty("caramelads.api.url", url);
        }
        // The consent look-up also goes to this server unless a test overrides the property.
        System.setProperty("caramelads.pubvendors.url", url + "/getconfig/pubvendors");
        config = File.createTempFile("adconfig", ".json");
        // The port is taken back out of the URL, so a preset property decides where the server
        // listens.
        server = AdApiServer.start(URI.create(url).getPort(), config);
    }

    public static void stopServer() {
        server.stop();
        config.delete();
    }

    /** A new SDK, as in a new app process, with its listener and log recorded. */
    public static void resetSdk() throws Exception {
        // manager is a private static field of AdsFacade, so a fresh AdManager gives each test a
        // new SDK even though the JVM and the class stay loaded.
        Field manager = AdsFacade.class.getDeclaredField("manager");
        manager.setAccessible(true);
        manager.set(null, new AdManager());
        events.clear();
        logs.clear();
        // Request counts are per test only because the server's log is emptied here.
        server.getRequests().clear();
        // The printer is cleared; setUp installs a new one through setLogListener.
        Logger.setPrinter(null);
    }

    /**
     * Each callback appends its own name, giving an ordered trace that tests compare as a list.
     */
    public static CaramelAdListener recorder() {
        return new CaramelAdListener() {
            public void sdkReady() { events.add("sdkReady"); }
            public void sdkFailed() { events.add("sdkFailed"); }
            public void adLoaded() { events.add("adLoaded"); }
            public void adFailed() { events.add("adFailed"); }
            public void adOpened() { events.add("adOpened"); }
            public void adClicked() { events.add("adClicked"); }
            public void adClosed() { events.add("adClosed"); }
        };
    }

    public static Printer logRecorder() {
        return new Printer() {
            public void onPrint(String tag, String text) { logs.add(tag + ": " + text); }
        };
    }

    /** Writes the server's config file; each network is "id name unitId:unitKey ...". */
    public static void writeConfig(long ts, String type, boolean eea, String... networks) throws Exception {
        StringBuilder list = new StringBuilder();
        for (String n : networks) {
            String[] p = n.split(" ");
            StringBuilder units = new StringBuilder();
            for (int i = 2; i < p.length; i++) {
                String[] u = p[i].split(":");
                // Unit parts start at index 2, so a comma goes before every unit after the first.
                units.append(i > 2 ? "," : "").append("{\"id\":\"").append(u[0]).append("\",\"key\":\"").append(u[1]).append("\"}");
            }
            list.append(list.length() > 0 ? "," : "").append("{\"id\":\"").append(p[0]).append("\",\"name\":\"").append(p[1])
                    .append("\",\"key\":\"key").append(p[0]).append("\",\"pubId\":\"pub").append(p[0]).append("\",\"units\":[").append(units).append("]}");
        }
        // event_listener points at the same server, so reports land in its request log; log and
        // timeout are fixed at 1 and 5.
        String json = "{\"ts\":" + ts + ",\"type\":\"" + type + "\",\"eea\":" + eea + ",\"response\":{\"event_listener\":\""
                + url + "\",\"log\":1,\"timeout\":5,\"networks\":[" + list + "]}}";
        Files.write(config.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void await(Callable<Boolean> condition) throws Exception {
        // At most 1000 rounds of idle plus a 10 ms sleep, about 10 s; idle runs only tasks already
        // due, never delayed ones.
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checked once more after the loop, so a timeout fails the test instead of passing
        // silently.
        assertTrue(condition.call());
    }

    /**
     * Matching is by prefix, so "POST /v1/select" counts every select whatever its body.
     */
    public static int count(List<String> lines, String prefix) {
        int n = 0;
        for (String line : lines) if (line.startsWith(prefix)) n++;
        return n;
    }

    public static int requests(String prefix) {
        return count(server.getRequests(), prefix);
    }

    /** The network adapters of the SDK's current provider, by network id. */
    public static java.util.Map<?, ?> adapters() throws Exception {
        // Follows the static field manager, then sdk, then adapters; the first step passes a null
        // instance because the field is static.
        return (java.util.Map<?, ?>) field(field(field(AdsFacade.class, null, "manager"), "sdk"), "adapters");
    }

    /**
     * getDeclaredField on the runtime class finds only fields declared on that exact class, not
     * inherited ones.
     */
    public static Object field(Object obj, String name) throws Exception {
        return field(obj.getClass(), obj, name);
    }

    public static Object field(Class<?> type, Object obj, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(obj);
    }

    /** What the network does when the user taps the ad: the adapter's click callback. */
    public static void clickAd(Object adapter) throws Exception {
        // onAdClicked is declared on BaseAdapter, so it is looked up there and invoked on the
        // subclass instance.
        Method m = app.ads.mediation.BaseAdapter.class.getDeclaredMethod("onAdClicked");
        m.setAccessible(true);
        m.invoke(adapter);
    }
}
