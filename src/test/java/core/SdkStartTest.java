/*
 * Tests what happens when the app starts the SDK and its metrics reporter. Events are queued in a
 * cache store while no endpoint is set. Dispatcher message 1 flushes the queue to the endpoint,
 * report posts a single event at once, and successful sends empty the store. A second check sends
 * a config request with one retry through ConfigCallback, which initialises a new reporter.
 * Sending and cache updates happen off the test thread, so await polls for each state.
 */
package core;

import static org.junit.Assert.*;

import android.app.Application;

import ads.config.RemoteConfig;
import ads.sdk.net.http.NetworkTypes;
import ads.sdk.net.http.RequestBuilder;
import ads.sdk.net.http.RequestSender;
import app.report2.DeviceInfoBuilder;
import app.report2.ReportPayload;
import config.ConfigCallback;
import app.metrics.MetricsReporter;
import app.support.PrefsStore;
import com.tornerel.tax.api.TorneRelAds;
import com.tornerel.tax.core.TorneRelAdsCore;


import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Polls up to 500 times, 10 ms apart (about 5 s), then asserts the condition once more so a
     * timeout fails the test.
     */
    static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void appStartRunsTheSdkAndItsMetricsPipeline() throws Exception {
        // The app's start initialised the SDK; no refresh was due, so the metrics pipeline started.
        assertSame(app, TorneRelAds.getContext());
        MetricsReporter reporter = TorneRelAdsCore.getInstance().getDataFlyer();
        assertTrue(reporter.initialized);
        assertTrue(reporter.dispatcher.started);
        // The start event could not be sent (no endpoint yet), so it waits in the cache.
        await(() -> reporter.cacheStore.pendingCount.get() == 1);

        try (LocalServer server = new LocalServer(request -> new LocalServer.Reply(204, ""))) {
            // Pointing the reporter at the local server and then sending message 1 makes the
            // dispatcher flush what is cached.
            reporter.endpoint = server.url("/metrics");
            reporter.dispatcher.handler.sendEmptyMessage(1);
            assertTrue(server.take().body().contains("1000"));
            // The 204 reply counts as success, so the queued event leaves the cache.
            await(() -> reporter.cacheStore.pendingCount.get() == 0);

            reporter.report(new JSONObject().put("event_name", "2001"));
            LocalServer.Request request = server.take();
            assertEquals("POST", request.method());
            // report sends at once as a POST whose body is the event JSON itself.
            assertEquals("2001", new JSONObject(request.body()).getString("event_name"));
            await(() -> reporter.cacheStore.dao.queryAll().isEmpty());
        }
    }

    @Test
    public void firstStartTimeIsStoredOnce() {
        long first = PrefsStore.getInstance().getLong2(RemoteConfig.prefsKey);
        assertTrue(first > 0);
        new MetricsReporter(app);
        // A new reporter does not overwrite the first-start time stored at app start.
        assertEquals(first, PrefsStore.getInstance().getLong2(RemoteConfig.prefsKey));
    }

    @Test
    public void configRequestRetriesThenItsAnswerStartsMetrics() throws Exception {
        // At init the refresh is never due here: the hidden prefs keys are all "", so the first
        // start time written just before shouldRefresh reads back as the last refresh.
        assertFalse(RemoteConfig.shouldRefresh(app));
        int[] calls = {0};
        // The first request gets 500 and every later one gets 200.
        try (LocalServer server = new LocalServer(request -> new LocalServer.Reply(calls[0]++ == 0 ? 500 : 200, "e30="))) {
            RequestBuilder builder = new RequestBuilder(NetworkTypes.Kind.Method.POST);
            builder.url = server.url("/config");
            builder.deviceInfo = DeviceInfoBuilder.buildDeviceInfo(app, "app-7", "1.0");
            MetricsReporter reporter = new MetricsReporter(app);
            RequestSender.send(builder, 1, new ConfigCallback(app, reporter));

            LocalServer.Request first = server.take();
            assertEquals("POST", first.method());
            // The body is the payload JSON built from the same device info.
            assertEquals(new ReportPayload(builder.deviceInfo).toJson().toString(), first.body());
            // The 500 leads to a second request with an identical body.
            assertEquals(first.body(), server.take().body());
            // Only the successful answer makes ConfigCallback initialise the reporter, with the
            // app as its context.
            await(() -> reporter.initialized);
            assertEquals(app, reporter.context);
        }
    }
}
