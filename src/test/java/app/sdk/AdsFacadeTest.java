/*
 * Drives the ad SDK facade end to end under Robolectric against a local HTTP server that serves a
 * JSON config file the tests rewrite between steps. Each test starts from a reset SDK with
 * recorders for listener calls and log lines. It writes a config, calls AdsFacade.init and waits
 * for sdkReady, then drives cacheAd and show. Outcomes are read from three places: the recorded
 * events, the server's request lines matched by prefix (method, path and JSON body), and private
 * SDK fields such as the adapter map, read through reflection. Waits always go through await,
 * which pumps the main looper so callbacks posted there actually run.
 */
package app.sdk;

import static app.sdk.SdkTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import app.api.model.ConfigHolder;
import app.api.model.ConfigResponse;

import com.caramelads.internal.consent.ConsentActivity;
import com.caramelads.internal.consent.ConsentStorage;
import com.caramelads.sdk.ConsentDialogListener;
import com.startapp.sdk.adsbase.StartAppSDK;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsFacadeTest {

    /**
     * Network spec in writeConfig's "id name unitId:unitKey" form: network 1 with one unit, id 11
     * and key u11, which is why selects and reports below name unit 11.
     */
    private static final String CARAMEL = "1 caramelads 11:u11";

    private Application app;
    private Activity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        SdkTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        SdkTestSupport.stopServer();
    }

    /**
     * The listeners are set after resetSdk, which swaps in a new AdManager, clears the recorded
     * lists and the Logger printer; setting them first would leave them on the old manager's run.
     */
    @Before
    public void setUp() throws Exception {
        resetSdk();
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdsFacade.setAdListener(recorder());
        AdsFacade.setLogListener(logRecorder());
    }

    /**
     * Every caller that needs a ready SDK goes through here, so the config is written before init
     * reads it and the test holds until sdkReady is recorded.
     */
    private void initReady(long ts, String type, boolean eea, String... networks) throws Exception {
        writeConfig(ts, type, eea, networks);
        AdsFacade.init(app);
        await(() -> events.contains("sdkReady"));
    }

    /**
     * Counting adLoaded first lets this be called several times in one test: with 1 recorded it
     * waits for exactly 2, not just for any adLoaded.
     */
    private void cacheLoaded() throws Exception {
        int loaded = count(events, "adLoaded");
        AdsFacade.cacheAd(activity);
        await(() -> count(events, "adLoaded") == loaded + 1);
    }

    @Test
    public void init_fetchesConfig_retriesAfterFailure_buildsOneAdapterPerNetworkWithUnits() throws Exception {
        // A config with only a ts field makes the first fetch fail, which schedules a retry on the
        // main looper instead of reporting sdkFailed.
        java.nio.file.Files.write(config.toPath(), "{\"ts\":1}".getBytes());
        AdsFacade.init(app);
        // the failed fetch is asked again 15 minutes later
        await(() -> count(logs, "ConfigLoader: config request") == 2);
        // Only one GET has reached the server because the retry is still queued 15 minutes ahead
        // on the looper clock.
        assertEquals(1, requests("GET /v1/config"));
        // The usable config goes in before the clock moves, so the retry reads it; network 2 has
        // no units and network 3's name has no adapter.
        writeConfig(1, "config", false, CARAMEL, "2 startapp", "3 nonetwork 31:u31", "4 admob 41:u41");
        // Plain idle only runs tasks that are already due; idleFor moves the looper clock so the
        // delayed retry runs without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        await(() -> events.contains("sdkReady"));

        assertEquals(2, requests("GET /v1/config"));
        // The failed first fetch left no sdkFailed behind: the only event is the final sdkReady.
        assertEquals(Arrays.asList("sdkReady"), events);
        assertEquals(2, adapters().size());
        assertEquals("CaramelAdsAdapter", adapters().get("1").getClass().getSimpleName());
        assertEquals("AdMobAdapter", adapters().get("4").getClass().getSimpleName());
    }

    @Test
    public void cacheAd_checksSelectsCachedUnitsAndLoads() throws Exception {
        // Network 2's unit key is the string "null"; the select body below lists only unit 11, so
        // that unit never reaches the select.
        initReady(1, "config", false, CARAMEL, "2 startapp 21:null");
        // Init alone does not make the SDK ready; isReady turns true only after an ad has loaded.
        assertFalse(AdsFacade.isReady());

        cacheLoaded();

        assertTrue(AdsFacade.isReady());
        assertEquals(1, requests("GET /v1/check"));
        assertEquals(1, requests("POST /v1/select {\"units\":[11]}"));
    }

    @Test
    public void show_reportsShownClickAndEvents_thenCachesAgain() throws Exception {
        initReady(1, "config", false, CARAMEL);
        cacheLoaded();

        AdsFacade.show();
        // Simulates the user's tap by calling the adapter's click callback directly, since no real
        // ad view exists.
        clickAd(adapters().get("1"));
        await(() -> events.contains("adClosed") && events.contains("adClicked"));

        // Show's open and close are both recorded before the click, because clickAd runs only
        // after show has returned.
        assertEquals(Arrays.asList("sdkReady", "adLoaded", "adOpened", "adClosed", "adClicked"), events);
        // The shown ad is used up, so readiness drops until the next cacheAd.
        assertFalse(AdsFacade.isReady());
        // Reports are sent in the background, so they are awaited instead of asserted at once;
        // each body must match exactly.
        await(() -> requests("POST /v1/report/shown {\"unit\":11,\"shown\":1}") == 1
                && requests("POST /v1/report/click {\"unit\":11}") == 1
                && requests("POST /v1/report/event {\"type\":55,\"detail\":\"showing\"}") == 1);
        cacheLoaded();
        assertTrue(AdsFacade.isReady());
    }

    /**
     * Type "select" with a newer ts refetches the config only after a show; a newer ts written as
     * type "config" is picked up at the next cacheAd.
     */
    @Test
    public void newerTs_refreshesConfigAfterShowForSelect_atOnceOtherwise() throws Exception {
        initReady(1, "select", false, CARAMEL);
        // Keeps the first adapter so the rebuild after the refetch can be checked by identity.
        Object firstAdapter = adapters().get("1");
        writeConfig(2, "select", false, CARAMEL);
        cacheLoaded();
        // Caching with ts 2 already on the server still made no second config GET under type
        // "select".
        assertEquals(1, requests("GET /v1/config"));

        AdsFacade.show();
        await(() -> count(events, "sdkReady") == 2);
        assertEquals(2, requests("GET /v1/config"));
        // The refetch builds a new adapter for network 1 instead of keeping the old instance.
        assertTrue(firstAdapter != adapters().get("1"));

        // With ts 3 written as type "config", the refetch follows the next cacheAd with no show in
        // between.
        writeConfig(3, "config", false, CARAMEL);
        cacheLoaded();
        await(() -> count(events, "sdkReady") == 3);
        assertEquals(3, requests("GET /v1/config"));
        // Only the single show at the start happened, so every later refetch came from caching
        // alone.
        assertEquals(1, count(events, "adOpened"));
    }

    @Test
    public void refreshedConfig_nextRoundCachesThroughTheNewNetworks_andShows() throws Exception {
        String caramel = "1 caramelads 71:u71 72:u72";
        initReady(100, "config", false, caramel);
        cacheLoaded();
        // The refreshed config (ts 201) adds network 15 with unit 151 while network 1 keeps units
        // 71 and 72.
        writeConfig(201, "config", false, caramel, "15 facebook 151:u151");
        AdsFacade.show();
        await(() -> events.contains("adClosed"));
        // This round still runs on the old networks; the refetch it triggers is what the following
        // sdkReady waits for.
        cacheLoaded();
        await(() -> count(events, "sdkReady") == 2);

        cacheLoaded();
        // The order of units across networks is not fixed, so both orders are counted; the sum
        // must be exactly one select.
        assertEquals(1, requests("POST /v1/select {\"units\":[71,151]}") + requests("POST /v1/select {\"units\":[151,71]}"));
        assertTrue(AdsFacade.isReady());
        AdsFacade.show();
        // A prefix with no body matches every shown report, so this waits for the second one
        // whatever its unit.
        await(() -> count(events, "adClosed") == 2 && requests("POST /v1/report/shown") == 2);
        assertEquals(2, count(events, "adOpened"));
    }

    @Test
    public void consentDialog_inEea_opensConsentActivity_storingAcceptOrDecline() throws Exception {
        // eea true in the config means the consent form is opened instead of being skipped.
        initReady(1, "config", true, CARAMEL);
        List<String> consent = new CopyOnWriteArrayList<>();
        // false here means not forced; the form still opens because no answer is stored yet.
        AdsFacade.showConsentDialog(app, false, consentRecorder(consent));
        await(() -> consent.contains("opened"));

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ConsentActivity.class.getName(), intent.getComponent().getClassName());
        // Opening the form made exactly one pubvendors look-up on the local server.
        assertEquals(1, requests("GET /getconfig/pubvendors"));
        ConsentActivity form = Robolectric.buildActivity(ConsentActivity.class, intent).setup().get();
        form.findViewById(com.valvozo.statuskatta.R.id.btn_decline).performClick();
        // Decline stores status 2 and accept stores 1; the form is built again from the same
        // intent for the second answer.
        assertEquals(2, ConsentStorage.getInstance(app).getStatus());
        assertTrue(form.isFinishing());
        form = Robolectric.buildActivity(ConsentActivity.class, intent).setup().get();
        form.findViewById(com.valvozo.statuskatta.R.id.btn_accept).performClick();
        assertEquals(1, ConsentStorage.getInstance(app).getStatus());
    }

    @Test
    public void setLogListener_getsTheSdkLogLines() throws Exception {
        initReady(1, "config", false, CARAMEL);
        // logRecorder joins tag and text as "tag: text", which is the form checked here.
        assertTrue(logs.contains("AdsFacade: initialized"));
        assertTrue(logs.contains("AdManager: preparing..."));
    }

    // rules

    @Test
    public void noUsableNetwork_endsInSdkFailed() throws Exception {
        // Network 1 lists no units and network 2's name has no adapter, so no adapter can be built
        // at all.
        writeConfig(1, "config", false, "1 caramelads", "2 nonetwork 21:u21");
        AdsFacade.init(app);
        await(() -> events.contains("sdkFailed"));
        assertEquals(Arrays.asList("sdkFailed"), events);
        // cacheAd after sdkFailed records nothing and leaves the SDK not ready.
        AdsFacade.cacheAd(activity);
        assertFalse(AdsFacade.isReady());
    }

    @Test
    public void everyUnitFailing_triesEachIndex_thenAdFailed() throws Exception {
        // All three units have key "null" and fail; each attempt logs a select with 0 units, so no
        // select POST is sent and adFailed follows.
        initReady(1, "config", false, "1 caramelads 11:null 12:null", "2 facebook 21:null");
        AdsFacade.cacheAd(activity);
        await(() -> events.contains("adFailed"));
        assertEquals(3, count(logs, "AdManager: select with 0 units"));
        assertEquals(0, requests("POST /v1/select"));
        assertFalse(AdsFacade.isReady());
        // The failure is also reported to the event endpoint as type 8.
        await(() -> requests("POST /v1/report/event {\"type\":8,\"detail\":\"Failed no ads to show\"}") == 1);
    }

    @Test
    public void selectedUnknownNetworkId_isNotShown() throws Exception {
        // the server gives unit 11 to network 9, which has no adapter
        initReady(1, "config", false, "9 nonetwork 11:u11", CARAMEL);
        cacheLoaded();
        AdsFacade.show();
        // The selected unit names network 9, so show reports a type 2 event instead of opening,
        // and the cached ad is still used up.
        await(() -> requests("POST /v1/report/event {\"type\":2,\"detail\":\"Bad 9 network id\"}") == 1);
        assertFalse(events.contains("adOpened"));
        assertFalse(AdsFacade.isReady());
    }

    @Test
    public void consentBranches_outsideEeaStores1_storedSkipsWhenForced_errorsReported() throws Exception {
        // Outside the EEA the answer is stored as 1 without opening the form, after one look-up.
        initReady(1, "config", false, CARAMEL);
        List<String> consent = new CopyOnWriteArrayList<>();
        ConsentStorage storage = ConsentStorage.getInstance(app);
        AdsFacade.showConsentDialog(app, false, consentRecorder(consent));
        await(() -> storage.getStatus() == 1);
        assertEquals(1, requests("GET /getconfig/pubvendors"));

        // forced with a stored answer: no look-up
        AdsFacade.showConsentDialog(app, true, consentRecorder(consent));
        // Nothing observable follows a skipped call, so a short sleep gives any look-up time to
        // arrive before the count is checked again.
        Thread.sleep(300);
        assertEquals(1, requests("GET /getconfig/pubvendors"));

        // a non-200 answer counts as outside the EEA
        storage.setStatus(0);
        // A path the server does not serve gives a non-200 answer.
        System.setProperty("caramelads.pubvendors.url", url + "/missing");
        AdsFacade.showConsentDialog(app, true, consentRecorder(consent));
        await(() -> storage.getStatus() == 1);

        // Port 1 on the loopback address refuses the connection, so the look-up fails and onError
        // is called instead of opening the form.
        System.setProperty("caramelads.pubvendors.url", "http://127.0.0.1:1/getconfig/pubvendors");
        AdsFacade.showConsentDialog(app, false, consentRecorder(consent));
        await(() -> consent.contains("error"));
        // System properties last for the whole JVM, so the URL is put back for the tests that run
        // afterwards.
        System.setProperty("caramelads.pubvendors.url", url + "/getconfig/pubvendors");
        assertFalse(consent.contains("opened"));
    }

    @Test
    public void refreshedConfigWithoutUnits_endsInSdkFailed() throws Exception {
        initReady(1, "config", false, CARAMEL);
        // The newer config's only network has no units; the next cacheAd fetches it and the SDK
        // ends in sdkFailed.
        Files.write(config.toPath(), ("{\"ts\":2,\"type\":\"config\",\"response\":{\"event_listener\":\"" + url
                + "\",\"log\":1,\"timeout\":5,\"networks\":[{\"id\":\"1\",\"name\":\"caramelads\"}]}}").getBytes());
        AdsFacade.cacheAd(activity);
        await(() -> events.contains("sdkFailed"));
        assertFalse(AdsFacade.isReady());
    }

    @Test
    public void fetchedConfig_goesSerializedInItsHolder() throws Exception {
        initReady(1, "config", false, CARAMEL);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Reads manager.sdk.config by reflection, wraps it in a ConfigHolder and round-trips it
        // through Java serialization.
        new ObjectOutputStream(bytes).writeObject(new ConfigHolder((ConfigResponse) field(field(field(AdsFacade.class, null, "manager"), "sdk"), "config")));
        ConfigHolder copy = (ConfigHolder) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        // The unit key of network 1 comes through the round trip unchanged.
        assertEquals("u11", copy.getConfig().getUnits("1").get(0).key);
    }

    // networks

    @Test
    public void startApp_userDeclined_consentIsNotGranted() throws Exception {
        initReady(1, "config", false, "2 startapp 21:u21");
        // A stored decline (2) before caching must reach the network SDK as consent not granted.
        ConsentStorage.getInstance(app).setStatus(2);
        cacheLoaded();
        // consent is a static field, so it is read with a null instance.
        assertFalse((Boolean) field(StartAppSDK.class, null, "consent"));
    }

    @Test
    public void unityAds_anotherPlacementReady_isNotLoadedForThisOne() throws Exception {
        // both adapters load; the SDK tells the one listener it has of each placement
        initReady(1, "config", false, "5 unityads 51:p51", "6 unityads 61:p61");
        cacheLoaded();
        // Both networks are of the same type; exactly one select naming a single placement shows
        // that neither load was credited with the other's readiness.
        assertEquals(1, requests("POST /v1/select {\"units\":[51]}") + requests("POST /v1/select {\"units\":[61]}"));
    }

    /**
     * Records only the kind of callback; the error text is dropped.
     */
    private static ConsentDialogListener consentRecorder(final List<String> consent) {
        return new ConsentDialogListener() {
            public void onConsentFormOpened() { consent.add("opened"); }
            public void onError(String error) { consent.add("error"); }
        };
    }
}
