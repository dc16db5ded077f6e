package rconfig;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import app.analytics.AdsAnalytics;
import app.remoteconfig.RemoteConfigManager;
import app.util.KeyHasher;
import app.util.Prefs;

import com.nf.notification.NFNotification;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import model.ConfigEntry;
import model.ConfigList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import services.Services;
import support.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    /**
     * Ad JSON that the defaults-only test expects twice in the ad manager's list.
     */
    static final String XML_AD = "{\"type\":2,\"unitId\":\"main_interstitial\"}";
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Read from the shared Services adapter; the cast holds only while getAdsAnalytics returns a
     * RemoteConfigManager.
     */
    final RemoteConfigManager manager = (RemoteConfigManager) Services.getAdapter().getAdsAnalytics();
    /**
     * Each ConfigList the manager passes to configListener, in order: index 0 comes from start-up
     * and index 1 from the real-time update in applyConfigValuesRoutesEachKindOfKey.
     */
    final List<ConfigList<ConfigEntry>> loaded = new ArrayList<>();
    /**
     * Every notification the three registered commands receive, as "command:json:data", e.g.
     * "StarFavorSplash:customize:S".
     */
    final List<String> pushed = new ArrayList<>();
    File source;

    @Before
    public void listen() throws Exception {
        // The listener is static, so it is set here, ahead of start(), to catch the first list.
        RemoteConfigManager.configListener = loaded::add;
        for (String cmd : new String[]{"StarFavorSplash", "AppLuckLib", "GooglePlayCore_customMethod"}) {
            NFNotification.Register(cmd, (json, data) -> {
                pushed.add(cmd + ":" + json + ":" + data);
                return null;
            });
        }
        // Created empty and only read once serve sets the property, so tests that never call serve
        // fetch with no source at all.
        source = folder.newFile("config.json");
    }

    @After
    public void reset() {
        // The property is JVM-wide; without clearing it, one test's URL would still be set for the
        // next.
        System.clearProperty("remoteconfig.url");
    }

    void serve(String json) throws Exception {
        Files.writeString(source.toPath(), json);
        System.setProperty("remoteconfig.url", source.toURI().toString());
    }

    Activity start() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    // key → value@source, checking each entry's key hash
    static Map<String, String> values(ConfigList<ConfigEntry> list) {
        Map<String, String> values = new HashMap<>();
        for (ConfigEntry entry : list) {
            // Fails the test when a keyHash does not match KeyHasher.hash of its key.
            assertEquals(KeyHasher.hash(entry.key), entry.keyHash);
            values.put(entry.key, entry.value + "@" + entry.source);
        }
        return values;
    }

    @Test
    public void startWithDefaultsOnly() {
        Activity activity = start();
        assertSame(activity, manager.mActivity);
        // No source: the first fetch and its 3 retries fail, then the XML defaults are applied.
        assertEquals(4, manager.fetchRetryCount);
        assertEquals(List.of(XML_AD, XML_AD), Services.getAdManager().adObjects);
        assertEquals(1, loaded.size());
        assertEquals(Map.of("InterstitialCd", "300@1", "BackToMainAd", "1@1"), values(loaded.get(0)));
        assertEquals(List.of("GooglePlayCore_customMethod:appUpdate:null"), pushed);
        assertTrue(ShadowLog.getLogsForTag("nf_firebase_lib").stream()
                .anyMatch(log -> log.msg.matches("FBRemoteConfig Installation auth token: [0-9a-f-]{36}")));
    }

    @Test
    public void fetchedValuesOverrideTheDefaults() throws Exception {
        serve("{\"InterstitialCd\":\"120\",\"ratio\":\"0.25\",\"title\":\"hi\"}");
        start();
        // The file source answers the first fetch, so no retry is counted.
        assertEquals(0, manager.fetchRetryCount);
        assertEquals(120L, AdsAnalytics.getLongValue("InterstitialCd"));
        assertEquals(0.25, AdsAnalytics.getDoubleValue("ratio"), 0.0);
        assertEquals("hi", AdsAnalytics.getStringValue("title"));
        // BackToMainAd keeps source 1 because the file leaves it out, while the three fetched keys
        // show source 2.
        assertEquals(Map.of("InterstitialCd", "120@2", "BackToMainAd", "1@1", "ratio", "0.25@2", "title", "hi@2"),
                values(loaded.get(0)));
    }

    @Test
    public void failedFetchesRetryUntilTheServerAnswers() throws Exception {
        AtomicInteger calls = new AtomicInteger();
        // A 500 makes the URL connection's getInputStream throw, so the first two fetches fail and
        // the third gets the JSON.
        try (LocalServer server = new LocalServer(request -> calls.incrementAndGet() <= 2
                ? new LocalServer.Reply(500, "") : new LocalServer.Reply(200, "{\"BackToMainAd\":\"0\"}"))) {
            System.setProperty("remoteconfig.url", server.url("/config"));
            start();
            assertEquals(3, calls.get());
            // Compared with the defaults-only test (four failed fetches, count 4), the count here
            // matches the two failures before the success.
            assertEquals(2, manager.fetchRetryCount);
            // The list is handed over once, after the successful fetch, not after each failure.
            assertEquals(1, loaded.size());
            assertEquals(0L, AdsAnalytics.getLongValue("BackToMainAd"));
        }
    }

    @Test
    public void applyConfigValuesRoutesEachKindOfKey() throws Exception {
        // Removed before start, so the non-null getAd check below depends on what start does.
        Services.getAdapter().adapters.remove("nf_singular_lib");
        serve("{\"level_ad_json\":\"AD2\",\"level_event_json\":\"[{\\\"EventName\\\":\\\"GameEnd\\\"}]\",\"MoreGameList\":\"[]\","
                + "\"star_favor_splash\":\"S\",\"appluck_placement\":\"P\",\"app_update_long\":\"3\",\"title\":\"hi\"}");
        start();
        List<String> ads = Services.getAdManager().adObjects;
        assertEquals(3, ads.size());
        assertTrue(ads.contains("AD2"));
        assertNotNull(Services.getPluginHolder().getConfigs("GameEnd"));
        assertNotNull(Services.getAdapter().getAd("nf_singular_lib"));
        // Compared as a set because the order of the pushes is not asserted; each routed key
        // reaches its command with "customize" and the fetched value.
        assertEquals(Set.of("StarFavorSplash:customize:S", "AppLuckLib:customize:P"), Set.copyOf(pushed));
        // Keys routed to ads, events, the game list or notifications are left out of the list;
        // only the two defaults, app_update_long and title stay.
        assertEquals(Set.of("InterstitialCd", "BackToMainAd", "app_update_long", "title"), values(loaded.get(0)).keySet());
        // app_update_long == 3 starts the update instead of sending its notification.
        Intent update = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // With app_update_long at 3, an activity is started for the market link and the Prefs flag
        // is set.
        assertEquals("market://details?id=com.fenlelia", update.getDataString());
        assertTrue(Prefs.getBoolean("app_update_long"));

        // A real-time update is applied as a refresh: notifications and the list again, nothing else.
        serve("{\"level_ad_json\":\"AD3\",\"star_favor_splash\":\"S2\",\"app_update_long\":\"3\",\"title\":\"bye\"}");
        // checkForUpdate reads the rewritten file, compares it with the active values and posts
        // onUpdate with the changed keys; idling runs that listener.
        manager.remoteConfig.checkForUpdate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, loaded.size());
        assertEquals("bye@2", values(loaded.get(1)).get("title"));
        // AD3 does not reach the ad manager, which still holds three ads.
        assertEquals(3, ads.size());
        // Only the star_favor_splash push is new; appluck_placement is gone from the file and
        // sends nothing.
        assertEquals(3, pushed.size());
        assertEquals("StarFavorSplash:customize:S2", pushed.get(2));
        // app_update_long at 3 again starts no second activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void readsFallBackBeforeInitialisation() {
        assertNull(manager.remoteConfig);
        // With remoteConfig null, InterstitialCd and BackToMainAd read as 300 and 1, matching
        // their XML defaults, and getLongValueOr gives the caller's 7.
        assertEquals(300L, AdsAnalytics.getLongValue("InterstitialCd"));
        assertEquals(1L, AdsAnalytics.getLongValue("BackToMainAd"));
        assertEquals(7L, AdsAnalytics.getLongValueOr("other", 7L));
        // String and double reads of the same key give "" and 0.0 instead.
        assertEquals("", AdsAnalytics.getStringValue("InterstitialCd"));
        assertEquals(0.0, AdsAnalytics.getDoubleValue("InterstitialCd"), 0.0);
        start();
        // Once initialised, Remote Config answers and the caller's default is ignored.
        assertEquals("300", AdsAnalytics.getStringValue("InterstitialCd"));
        assertEquals(0L, AdsAnalytics.getLongValueOr("other", 7L));
    }
}
