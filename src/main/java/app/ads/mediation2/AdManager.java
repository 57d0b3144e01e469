/*
 * Runs ad mediation across several ad networks from a fetched config. One adapter is built per
 * configured network that has units, and cache() starts a selection round in which every adapter
 * tries one unit at the same time. Units that load are sent to the select API, whose reply names
 * the network that show() hands off to. Adapters report back through one shared listener: load
 * results go to the current SelectTask, and clicks, shows and closes become reports and posted
 * tasks. A separate consent check queries a vendor-config service and may open the consent screen.
 */
package app.ads.mediation2;

import app.ads.mediation.AdMobAdapter;
import app.ads.mediation.CaramelAdsAdapter;
import app.ads.mediation.ChartboostAdapter;
import app.ads.mediation.CriteoAdapter;
import app.ads.mediation.FacebookAdapter;
import app.ads.mediation.InMobiAdapter;
import app.ads.mediation.InMobiBannerAdapter;
import app.ads.mediation.IronSourceAdapter;
import app.ads.mediation.MoPubInterstitialAdapter;
import app.ads.mediation.NetworkAdapter;
import app.ads.mediation.StartAppAdapter;
import app.ads.mediation.UnityAdsAdapter;
import app.ads.provider.AdProvider;
import app.api.client.ApiClient;
import app.api.client.ReportClient;
import app.api.client.ResponseCallback;
import app.api.model.ApiResponse;
import app.api.model.ConfigHolder;
import app.api.model.ConfigResponse;
import app.api.model.NetworkInfo;
import app.api.model.NetworkList;
import app.api.model.ReportSender;
import app.api.model.UnitInfo;
import app.api.request.UnitList;
import app.api.request.UnitRequest;
import app.api.request.UnitVisibility;
import app.log.Logger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.caramelads.internal.consent.ConsentActivity;
import com.caramelads.internal.consent.ConsentStorage;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class AdManager extends AdManagerBase {

    /**
     * Keyed by network id; selection rounds read it on worker threads while show() and
     * updateConfig() use it from the caller's thread.
     */
    private final ConcurrentHashMap<String, NetworkAdapter> adapters;
    private ConfigResponse config;

    Logger log = Logger.forClass(AdManager.class);

    AdManager(ConfigHolder configHolder) {
        config = configHolder.getConfig();
        adapters = new ConcurrentHashMap<>();

        // The second argument is true only when logLevel is exactly 1. setupAdapters runs last and
        // posts either the start-cache task or the fail task.
        ReportClient.init(config.eventListener, config.logLevel == 1);
        setupAdapters(config);
    }

    @Override
    public boolean isReady() {
        // This chain only logs; the return value below is computed on its own.
        if (selected == null)
            log.print("error = Selected == null");
        else if (selected.networks.size() == 0)
            log.print("error = Selected networks size is 0");
        else if (!isCached())
            log.print("error = not cached");
        else
            log.print("ad is not loaded");

        // isCached() is evaluated first, and && stops before selected.networks is read when
        // selected is null.
        return isCached() && selected != null && selected.networks.size() > 0;
    }

    // state 2: caching, 3: cached, 4: showing
    @Override
    public void cache(Object obj) {
        // When an ad is already cached, cachedTask is posted again and no new round starts.
        if (getState() == 3) {
            threads.getMainExecutor().execute(cachedTask());
            log.print("cached");
            log.report(54, "cached");
        } else {
            // A round in progress is left alone, so repeated cache() calls while caching never
            // start parallel rounds.
            if (getState() == 2) {
                log.print("caching");
                log.report(53, "caching");
            } else {
                // Only an Activity starts a round; any other object leaves the state unchanged.
                // retryCount 0 means each network tries its first unit.
                if (obj instanceof Activity) {
                    setState(2);
                    try {
                        selectTask = new SelectTask((Activity) obj, 0);
                        threads.getWorkerExecutor().execute(selectTask);
                    } catch (Throwable e) {
                        log.print(e.getMessage());
                    }
                }
                log.print("Cache, state = " + getState());
            }
        }
    }

    /**
     * Reads the whole stream in 1 KB chunks using the platform default charset; an IOException
     * yields null rather than partial text.
     */
    private static String readStream(InputStream stream) {
        byte[] buffer = new byte[1024];
        StringBuilder sb = new StringBuilder();
        BufferedInputStream bis = new BufferedInputStream(stream);
        int length;
        try {
            while ((length = bis.read(buffer)) != -1) {
                sb.append(new String(buffer, 0, length));
            }
        } catch (IOException e) {
            return null;
        }
        return sb.toString();
    }

    @Override
    public void show() {

        // With no cached ad this returns silently and fires no callback.
        if (!isCached()) {
            return;
        }

        // The first network id in the select reply is the one shown.
        String id = selected.networks.get(0);

        if (adapters.containsKey(id)) {
            setState(4);

            log.print("showing");
            log.report(55, "showing");
            adapters.get(id).showAd();
        } else {
            // An id with no adapter, for example a network the config skipped, drops the state to
            // 0 and sends report code 2.
            setState(0);
            ReportSender.sendReport(2, String.format("Bad %s network id", id));
        }
    }


    @Override
    public void checkConsent(Object context, boolean needToCheckCountry, AdProvider.ConsentListener consentListener) {
        // needToCheckCountry is passed on as forceCheckConsent, which gates the request in
        // fetchConsent.
        fetchConsent(context, consentListener, needToCheckCountry);
    }

    private void fetchConsent(final Object context, final AdProvider.ConsentListener listener, final boolean forceCheckConsent) {
        // A null or non-Context argument is ignored, and the listener is never called.
        if (context != null) {
            if (context instanceof Context) {

                final Context context1 = (Context) context;
                final ConsentStorage consentStorage = ConsentStorage.getInstance(context1);
                // The fallback "1" is replaced by the pubId of any network whose id is "1", and
                // the last match wins. An exception during the scan, such as a null network list,
                // keeps the fallback.
                String pubId = "1";
                try {
                    List<NetworkInfo> networkInfos = config.networks;
                    for (int i = 0; i < networkInfos.size(); i++) {
                        if ("1".equals(networkInfos.get(i).id)) {
                            pubId = networkInfos.get(i).pubId;
                        }
                    }
                } catch (Exception ignored) {
                }
                final String pubId1 = pubId;
                // The request runs on the worker executor, so listener callbacks arrive on that
                // thread rather than the main thread.
                threads.getWorkerExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // A request is made when the stored status is 0, or at any time when
                        // forceCheckConsent is false. With it true and another status stored,
                        // nothing runs.
                        if (consentStorage.getStatus() == 0 || !forceCheckConsent) {
                            try {
                                // The caramelads.pubvendors.url system property overrides the
                                // default address; the pubId goes into the pubs query parameter.
                                URL url = new URL(String.format("%s?pubs=%s", System.getProperty("caramelads.pubvendors.url", "https://adservice.google.com/getconfig/pubvendors"), pubId1));
                                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                                if (connection.getResponseCode() == 200) {
                                    String resp = readStream(connection.getInputStream());
                                    connection.disconnect();


                                    JSONObject jsonObject = new JSONObject(resp);
                                    // A reply without this field changes nothing and calls no
                                    // listener method. false stores status 1, and true opens
                                    // ConsentActivity.
                                    if (jsonObject.has("is_request_in_eea_or_unknown")) {
                                        if (!jsonObject.getBoolean("is_request_in_eea_or_unknown")) {
                                            consentStorage.setStatus(1);
                                        } else {
                                            Intent intent = new Intent(context1, ConsentActivity.class);
                                            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when
                                            // the Context is not an Activity, such as an
                                            // application context.
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context1.startActivity(intent);
                                            listener.onConsentFormOpened();
                                        }
                                    }
                                } else {
                                    // Any status other than 200 stores status 1, the same as a
                                    // false flag.
                                    connection.disconnect();
                                    consentStorage.setStatus(1);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                listener.onError(e.getMessage());
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void setAdListener(AdProvider.AdListener adListener) {
        // When there are no adapters, nothing is posted here.
        setListener(adListener);
        if (adapters.size() > 0)
            threads.getMainExecutor().execute(startCacheTask());
    }

    @Override
    public void updateConfig(ConfigHolder configHolder) {
        // Old adapters are destroyed and dropped first, so setupAdapters fills an empty map.
        for(NetworkAdapter adapter : adapters.values()){
            adapter.destroyAd();
        }
        adapters.clear();
        // The new config serves every later round, and an ad cached by an old adapter went with
        // it, so the next cache() starts a new round.
        config = configHolder.getConfig();
        if (isCached()) setState(0);
        setupAdapters(config);
    }

    private void setupAdapters(ConfigResponse config) {
        List<NetworkInfo> list = config.networks;

        // A config without networks gets no adapter, like an empty list, and ends in the fail task.
        if (list != null) for (NetworkInfo networkInfo : list) {
            // Networks with a null or empty unit list are skipped, and so are names not matched
            // below. A repeated network id keeps only the last adapter built.
            if (networkInfo.units != null && networkInfo.units.size() > 0) {
                // String switch matching is exact and case-sensitive.
                switch (networkInfo.name) {
                    case "facebook": {
                        adapters.put(networkInfo.id, new FacebookAdapter(networkInfo, unitListener));
                        break;
                    }
                    case "admob": {
                        adapters.put(networkInfo.id, new AdMobAdapter(networkInfo, unitListener));
                        break;
                    }
                    case "startapp": {
                        adapters.put(networkInfo.id, new StartAppAdapter(networkInfo, unitListener));
                        break;
                    }
                    case "unityads": {
                        adapters.put(networkInfo.id, new UnityAdsAdapter(networkInfo, unitListener));
                        break;
                    }
                    case "caramelads": {
                        adapters.put(networkInfo.id, new CaramelAdsAdapter(networkInfo, unitListener));
                        break;
                    }
                    case "ironsource": {
                        adapters.put(networkInfo.id, new IronSourceAdapter(networkInfo, unitListener));
                        break;
                    }
                    case "inmobi": {
                        adapters.put(networkInfo.id, new InMobiAdapter(networkInfo, unitListener));
                        break;
                    }
                    case "inmobibanner": {
                        adapters.put(networkInfo.id, new InMobiBannerAdapter(networkInfo, unitListener));
                        break;
                    }
                    case "chartboost": {
                        adapters.put(networkInfo.id, new ChartboostAdapter(networkInfo, unitListener));
                        break;
                    }
                    case "criteo": {
                        adapters.put(networkInfo.id, new CriteoAdapter(networkInfo, unitListener));
                        break;
                    }

                    case "mopub": {
                        adapters.put(networkInfo.id, new MoPubInterstitialAdapter(networkInfo, unitListener));
                        break;
                    }
                    default:
                        break;
                }
            }
        }


        // Runs once per constructor or updateConfig call, posting the start-cache task when at
        // least one adapter exists and the fail task otherwise.
        threads.getMainExecutor().execute((adapters.size() > 0) ? startCacheTask() : failTask());
    }


    /**
     * The current round; unitListener forwards load results to whatever task is stored here, and
     * each retry replaces it before it is queued.
     */
    private SelectTask selectTask;
    /**
     * The latest select reply; it is null after a failed select call.
     */
    private NetworkList selected;

    /**
     * Written in the select callback and read in onUnitShown, which may run on different threads.
     */
    private volatile boolean reselectPending;

    /**
     * One selection round: each adapter tries the unit at index retryCount, and the latch counts
     * down once per adapter on load, failure or missing unit. Ids of the loaded units then go to
     * the select API; if none loaded, a new round tries the next index.
     */
    public class SelectTask implements Runnable {

        /**
         * One task per adapter, so all networks load at the same time.
         */
        private ExecutorService executor = Executors.newCachedThreadPool();
        /**
         * Filled from adapter callbacks on other threads and read by run() after the wait.
         */
        private CopyOnWriteArrayList<Integer> cachedUnits = new CopyOnWriteArrayList<>();

        /**
         * Index into every network's unit list, and also the number of earlier empty rounds.
         */
        private int retryCount;

        /**
         * Held weakly so a pending round does not keep the Activity alive; on a retry get() may
         * return null, and that null is passed on.
         */
        private WeakReference<Activity> activityRef;
        /**
         * Sized to the adapter count, so the wait ends early only when every adapter has answered.
         */
        private CountDownLatch latch;

        public synchronized void onUnitFailed(UnitInfo unitInfo) {
            log.print(unitInfo.key + " unit failed");
            latch.countDown();
            log.print("latch count " + latch.getCount());
        }

        @Override
        public void run() {

            // Adapters with no unit at this index count down at once and are not asked to load.
            for (final Map.Entry<String, NetworkAdapter> entry : adapters.entrySet()) {

                final UnitInfo unitInfo = findUnit(entry.getKey());
                if (unitInfo == null) {
                    log.print(entry.getKey() + " network failed");
                    latch.countDown();
                    continue;
                }

                log.print(entry.getKey() + " try to cache");
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        entry.getValue().cacheUnit(activityRef, unitInfo);
                    }
                });
            }


            try {
                // Example: with timeout 10 and three adapters of which two answer, the wait ends
                // after 10 s and the round goes on with those two results.
                latch.await(config.timeout, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            log.print("select with " + cachedUnits.size() + " units");
            if (cachedUnits.isEmpty()) {
                try {
                    // Example: with maxUnitCount() 3, empty rounds 0, 1 and 2 each queue the next
                    // round, and only an empty round 3 sends the failure report. ++retryCount
                    // hands the next index to the new task.
                    if (retryCount < config.maxUnitCount()) {
                        selectTask = new SelectTask(activityRef.get(), ++retryCount);
                        threads.getWorkerExecutor().execute(selectTask);
                    } else {
                        ReportSender.sendReport(8, "Failed no ads to show");
                        threads.getMainExecutor().execute(failedTask(new Throwable("Failed no ads to show")));
                    }
                } catch (Throwable throwable) {
                    log.print(throwable.getMessage());
                }
            } else {
                ApiClient.select(new UnitList(cachedUnits)).enqueue(new ResponseCallback<NetworkList>() {
                    @Override
                    protected void onSuccess(ApiResponse<NetworkList> apiResponse, Response rawResp) {
                        // The state becomes 3 even when the first id has no adapter; show() then
                        // resets it to 0.
                        selected = apiResponse.data;

                        String key = selected.networks.get(0);
                        log.print("select handleSuccess networkId = " + key);
                        if (adapters.containsKey(key)) {
                            NetworkAdapter networkAdapter = adapters.get(key);
                            log.print(networkAdapter.getClass().getSimpleName() + " will be shown");
                        } else
                            log.print("select successful, but no network ids");

                        setState(3);
                        threads.getMainExecutor().execute(cachedTask());
                    }

                    @Override
                    public void onSelectResponse() {
                        // Defers the reselect until the next ad is shown.
                        reselectPending = true;
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<NetworkList>> call, Throwable t) {
                        // With selected null, isReady() stays false until a later round succeeds.
                        selected = null;
                        threads.getMainExecutor().execute(failedTask(t));
                        log.print("select failed " + t.getMessage());
                    }

                    @Override
                    public void onRegularResponse() {
                        // Unlike onSelectResponse, this posts the reselect at once.
                        threads.getMainExecutor().execute(reselectTask());
                    }
                });
            }
        }

        private SelectTask(Activity activity, int retryCount) throws Throwable {
            this.retryCount = retryCount;
            activityRef = new WeakReference<>(activity);
            if (adapters == null || adapters.isEmpty()) throw new Throwable("Adapters is null");
            latch = new CountDownLatch(adapters.size());
        }

        /**
         * Returns null when the network has no list or at most retryCount units; with two units,
         * rounds 0 and 1 get units 0 and 1 and round 2 gets null.
         */
        private synchronized UnitInfo findUnit(String networkId) {
            List<UnitInfo> units = config.getUnits(networkId);
            if (units == null || units.size() <= retryCount)
                return null;

            return units.get(retryCount);
        }

        public synchronized void onUnitCached(UnitInfo unitInfo) {
            log.print(unitInfo.key + " unit cached");
            // Unit ids must be numeric strings, or Integer.valueOf throws NumberFormatException.
            cachedUnits.add(Integer.valueOf(unitInfo.id));
            latch.countDown();
            log.print("latch count " + latch.getCount());
        }
    }

    /**
     * Shared by every adapter; it routes load results to the current selectTask and posts click,
     * close and show events to the main executor.
     */
    private NetworkAdapter.UnitEventListener unitListener = new NetworkAdapter.UnitEventListener() {

        @Override
        public synchronized void onUnitCached(UnitInfo unitInfo) {
            selectTask.onUnitCached(unitInfo);
        }

        @Override
        public void onUnitClicked(UnitInfo unitInfo) {
            // The reply to the click report is ignored, and clickedTask is posted without waiting
            // for it.
            ApiClient.reportClick(new UnitRequest(Integer.valueOf(unitInfo.id))).enqueue(new ResponseCallback<Object>() {
                @Override
                protected void onSuccess(ApiResponse<Object> apiResponse, Response rawResp) {

                }
            });
            threads.getMainExecutor().execute(clickedTask());
        }

        @Override
        public void onUnitClosed(UnitInfo unitInfo) {
            ReportSender.sendReport(1, "ad closed");
            log.print("close ad");
            threads.getMainExecutor().execute(closedTask());
        }

        @Override
        public synchronized void onUnitFailed(UnitInfo unitInfo) {
            selectTask.onUnitFailed(unitInfo);
        }

        @Override
        public void onUnitShown(UnitInfo unitInfo, String networkId) {
            // Both the unit id and networkId must be numeric strings for this report to be built.
            ApiClient.reportShown(new UnitVisibility(Integer.valueOf(unitInfo.id), Integer.valueOf(networkId))).enqueue(new ResponseCallback<Object>() {
                @Override
                protected void onSuccess(ApiResponse<Object> responseBody, Response rawResp) {

                }
            });
            threads.getMainExecutor().execute(nextTask());

            // The flag is cleared first, so a reselect deferred by onSelectResponse runs on the
            // worker executor only once.
            if (reselectPending) {
                reselectPending = false;
                threads.getWorkerExecutor().execute(reselectTask());
                log.print("update after select");
            }
        }
    };
}
