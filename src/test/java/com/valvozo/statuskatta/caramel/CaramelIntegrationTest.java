/*
 * Runs under Robolectric against the local ad server and checks that the Caramel integration does
 * nothing before Home starts the SDK. After that, a single show call sends a shown report, and the
 * SDK caches a second ad until it is ready again.
 */
package com.valvozo.statuskatta.caramel;

import static app.sdk.SdkTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.sdk.AdsFacade;
import app.sdk.SdkTestSupport;

import com.valvozo.statuskatta.Home;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CaramelIntegrationTest {

    @BeforeClass
    public static void startServer() throws Exception {
        SdkTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        SdkTestSupport.stopServer();
    }

    @Before
    public void setUp() throws Exception {
        resetSdk();
        // Resets the SDK and rewrites the config before each test, so every test starts from the
        // same SDK and config state.
        writeConfig(1, "config", false, "1 caramelads 11:u11");
    }

    @Test
    public void home_initsSdkAndCaches_showAdsShowsThenCachesAgain() throws Exception {
        // before Home starts the SDK, showAds does nothing
        CaramelIntegration.showAds();
        assertEquals(0, server.getRequests().size());

        Robolectric.buildActivity(Home.class).setup();
        await(() -> AdsFacade.isReady());
        // Reaching the ready state must have cost exactly one select request.
        assertEquals(1, requests("POST /v1/select"));

        CaramelIntegration.showAds();
        // Showing uses up the cached ad, so the SDK is not ready right after the call.
        assertFalse(AdsFacade.isReady());
        // closed: the next ad is cached
        await(() -> requests("POST /v1/select") == 2 && AdsFacade.isReady());
        // The report counts a single shown impression for unit 11.
        assertEquals(1, requests("POST /v1/report/shown {\"unit\":11,\"shown\":1}"));
        assertTrue(requests("GET /v1/check") >= 2);
    }
}
