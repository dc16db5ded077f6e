/*
 * Robolectric tests for the report package. ReportHelper sends events, trackers, reward checks and
 * payloads over HTTP to LocalServer instances, and failed requests are saved as records by the
 * PendingRequestStore singleton, which also retries them. Sending and saving run off the test
 * thread, so the tests poll with await instead of asserting at once. freshStore drops the
 * singleton and sets the bid id before each test; resetBaseUrl empties AdUtils.baseUrl afterwards
 * so no later test posts to a closed server.
 */
package report;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;

import ads.BidResponse;
import app.device.AdUtils;
import app.report.FileDeleter;
import app.report.LevelMessage;
import app.report.PendingRequestStore;
import app.report.ReportHelper;
import app.report.RequestParams;
import app.reward.RewardAdapter;
import app.support.MacroReplacer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class ReportingTest {
    /**
     * The Robolectric application, passed as the context to every ReportHelper and store call.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final BidResponse bid = new BidResponse();
    /**
     * A copy-on-write list because reward and level callbacks add to it from other threads while
     * await reads it.
     */
    private final List<String> told = new CopyOnWriteArrayList<>();

    @Before
    public void freshStore() {
        // Nulling the singleton makes the next getInstance build a new store for this test.
        PendingRequestStore.instance = null;
        bid.id = "bid-1";
    }

    @After
    public void resetBaseUrl() {
        AdUtils.baseUrl = "";
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 800 times 10 ms, about 8 seconds, stopping early once the condition holds.
        for (int i = 0; i < 800 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        // Evaluated once more, so a condition that never came true fails the test.
        assertTrue(condition.getAsBoolean());
    }

    private int savedRecords() {
        // Counts the records the store reads back, not what is held in memory.
        return PendingRequestStore.getInstance(app).loadRecords().size();
    }

    @Test
    public void reportedEventIsPostedAndAFailureSaved() throws Exception {
        // Every request gets 500, so the event can never succeed.
        try (LocalServer server = new LocalServer(request -> new LocalServer.Reply(500, "down"))) {
            ReportHelper.reportEvent(app, server.url("/imp"), "IMP", 0, bid);
            LocalServer.Request request = server.take();
            assertEquals("POST", request.method());
            assertNotNull(new JSONObject(request.body()));
            // Two more requests reach the server: the event is sent three times in all before its
            // failure is saved as one record.
            server.take();
            server.take();
            await(() -> savedRecords() == 1);
        }
        // Port 1 on loopback has no listener; the count is checked right after the call, with a
        // null bid.
        ReportHelper.reportEvent(app, "http://127.0.0.1:1/imp", "IMP", 0, null);
        assertEquals(1, savedRecords());
    }

    @Test
    public void rewardCheckTellsTheRewardedAd() throws Exception {
        RewardAdapter.RewardedAd ad = new RewardAdapter.RewardedAd();
        ad.rewardListener = new RewardAdapter.RewardListener() {
            @Override
            public void onReward() {
                told.add("reward");
            }

            @Override
            public void onRewardFailed() {
                told.add("failed");
            }
        };
        // An array so the server's lambda sees each new answer the test sets between calls.
        String[] answer = {"{\"is_valid\":true}"};
        try (LocalServer server = new LocalServer(request -> new LocalServer.Reply(200, answer[0]))) {
            JSONObject extras = new JSONObject().put("down_x", 12);
            ReportHelper.reportEventWithExtras(app, server.url("/reward"), "RV", 0, bid, extras, new RewardAdapter(ad));
            // The extras are merged into the posted JSON body.
            assertEquals(12, new JSONObject(server.take().body()).getInt("down_x"));
            // is_valid true leads to onReward.
            await(() -> told.equals(List.of("reward")));
            answer[0] = "{\"is_valid\":false}";
            ReportHelper.reportEventWithExtras(app, server.url("/reward"), "RV", 0, bid, extras, new RewardAdapter(ad));
            // is_valid false leads to onRewardFailed.
            await(() -> told.equals(List.of("reward", "failed")));
            // An answer that is not JSON fails the reward, and the saved records' retry still starts.
            answer[0] = "not json";
            PendingRequestStore.instance = null;
            PendingRequestStore store = PendingRequestStore.getInstance(app);
            ReportHelper.reportEventWithExtras(app, server.url("/reward"), "RV", 0, bid, extras, new RewardAdapter(ad));
            // The third callback shows the failure, and a lastRunTime above 0 shows the new
            // store's retry ran.
            await(() -> told.size() == 3 && store.lastRunTime > 0);
        }
    }

    @Test
    public void trackersAreSentAndNotifiedAndFailuresSaved() throws Exception {
        try (LocalServer server = new LocalServer(request ->
                new LocalServer.Reply(request.path().equals("/ok") ? 200 : 404, ""))) {
            // The empty URL is skipped: just two requests arrive.
            ReportHelper.sendAll(app, Arrays.asList(server.url("/ok"), "", server.url("/gone")), "ad-imp");
            List<String> paths = new ArrayList<>(List.of(server.take().path(), server.take().path()));
            // Sorted because the test does not fix the order in which the two requests arrive.
            paths.sort(null);
            assertEquals(List.of("/gone", "/ok"), paths);
            // Only the 404 is saved; the empty URL adds no record.
            await(() -> savedRecords() == 1);

            LevelMessage message = new LevelMessage() {
                @Override
                public void notifyResult(String text) {
                    told.add("ok");
                }

                @Override
                public void notifyResult(int code, String text) {
                    told.add("failed " + code);
                }
            };
            ReportHelper.reportAndNotify(app, server.url("/ok"), "lv", message);
            await(() -> told.contains("ok"));
            ReportHelper.reportAndNotify(app, server.url("/gone"), "lv", message);
            // A failed level report notifies with code 0 (not the 404) and saves a second record.
            await(() -> told.contains("failed 0") && savedRecords() == 2);
        }
    }

    @Test
    public void payloadIsPostedWithTheDeviceAndTheEvent() throws Exception {
        try (LocalServer server = new LocalServer()) {
            // postPayload sends to AdUtils.baseUrl, here the server's /sdk path.
            AdUtils.baseUrl = server.url("/sdk");
            ReportHelper.postPayload(app, "show", "q-1", "native", "{}", app.getPackageName(), "1.0");
            LocalServer.Request request = server.take();
            assertEquals("POST", request.method());
            assertEquals("/sdk", request.path());
            // Looked up through the server's header map, whose keys ignore case.
            assertTrue(request.headers().containsKey("Identifier"));
            // The payload's keys are hidden strings ("" here): the event's list is what stays.
            JSONArray events = new JSONObject(request.body()).getJSONArray("");
            assertEquals(1, events.length());
        }
    }

    @Test
    public void savedRecordIsReadBackTheRetryStartsAndFileDeleterRemovesItsFile() throws Exception {
        PendingRequestStore store = PendingRequestStore.getInstance(app);
        // Saving runs off the test thread, hence the wait before reading back.
        store.saveRecord("{\"\":\"\"}");
        await(() -> savedRecords() == 1);
        PendingRequestStore.PendingEntry entry = store.loadRecords().get(0);
        assertEquals("{\"\":\"\"}", entry.content);

        // The connectivity service's name is hidden ("" here): register it under that name.
        shadowOf(app).setSystemService("", app.getSystemService(ConnectivityManager.class));
        store.scheduleRetry();
        // The retry has finished once lastRunTime is set and running is false.
        await(() -> store.lastRunTime > 0 && !store.running);
        new FileDeleter(store, entry).run();
        // FileDeleter removes the entry's file from the store's cacheDir.
        assertFalse(new File(store.cacheDir, entry.fileName).exists());
        // With nothing saved the retry ends too, and a later one runs again.
        store.lastRunTime = 0;
        store.scheduleRetry();
        // With no records left, the run also clears scheduler.
        await(() -> store.lastRunTime > 0 && store.scheduler == null && !store.running);
    }

    @Test
    public void paramsMacrosAndJson() throws Exception {
        // buildParams gives null for (0, "") and a two-key JSON object for (30, "c").
        assertNull(ReportHelper.buildParams(0, ""));
        assertEquals(2, new JSONObject(ReportHelper.buildParams(30, "c")).length());
        RequestParams params = new RequestParams();
        params.downX = params.downY = params.upX = params.upY = params.timestamp = params.height = "";
        params.width = "b";
        // Every field's key reads as "" here, so all fields share one JSON key; only width is
        // non-empty, and the test expects its value there.
        assertEquals("b", ReportHelper.toJson(params).getString(""));
        // An empty tracker list gives null rather than an empty list.
        assertNull(MacroReplacer.replaceMacros(new ArrayList<>(), params));
        params.width = "";
        // A URL without macros comes back unchanged.
        assertEquals(List.of("http://t/x"), MacroReplacer.replaceMacros(new ArrayList<>(List.of("http://t/x")), params));
    }
}
