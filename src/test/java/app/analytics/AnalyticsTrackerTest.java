/*
 * Tests the app's analytics tracker under Robolectric by loading event configs as JSON, calling
 * tracker hooks and comparing the `received` lists of the RecordingAnalytics objects that services
 * hand out. `config` builds one config object and `load` passes a JSON array of them to the plugin
 * holder, so each test first loads its configs and then drives the tracker. Prefs hold the
 * counters, first-open time and running days that the tracker reads and that some tests set
 * directly. Timers are held paused around every test, so events appear only when a test calls the
 * tracker or runs a SessionTimerTask by hand. The retention test also restarts the app against a
 * local remote config server.
 */
package app.analytics;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import app.base.BaseApplication;
import app.condition.ConditionEvaluator;
import app.startup.AppApplication;
import app.util.Prefs;

import com.fenlelia.activity.BaseActivity;
import com.nf.analytics.RecordingAnalytics;

import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import services.Services;
import support.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTrackerTest {
    final BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
    /**
     * The tracker the app itself started; it is read once here, so a later `app.onCreate()` may
     * leave `app.tracker` pointing at another tracker.
     */
    final AnalyticsTracker tracker = app.tracker;
    /**
     * Each firebase and secondary entry is the event name plus ";bundle=" and the bundle text, as
     * the expected strings below show.
     */
    final RecordingAnalytics firebase = (RecordingAnalytics) Services.getFirebaseAnalytics();
    final RecordingAnalytics secondary = (RecordingAnalytics) Services.getSecondaryAnalytics();
    /**
     * Looked up by the key "nf_singular_lib"; its entries carry only the event name, with no
     * bundle.
     */
    final RecordingAnalytics singular = (RecordingAnalytics) Services.getAdapter().getAnalytics("nf_singular_lib");

    static void load(String... configs) {
        // Joins the objects with commas inside brackets, so one config becomes "[{...}]".
        Services.getPluginHolder().loadEvents("[" + String.join(",", configs) + "]");
    }

    static String config(String name, int timeType, String rest) {
        // `%1$s` fills every key from the name, so "GameEnd" gives EventKey "GameEnd_",
        // EventKeyIdx "GameEnd_i" and singular keys "sGameEnd" and "sGameEnd_i". `rest` is
        // appended raw after a comma, so it must be non-empty JSON members; it may repeat a key
        // set here, as the revenue test does with Status.
        return String.format("{\"EventName\":\"%1$s\",\"EventKey\":\"%1$s_\",\"EventKeyIdx\":\"%1$s_i\",\"EventSingularKey\":\"s%1$s\","
                + "\"EventSingularKeyIdx\":\"s%1$s_i\",\"Status\":1,\"TimeType\":%2$d,%3$s}", name, timeType, rest);
    }

    // The timers of this test's app and earlier ones tick on their own threads: held, so that only the test drives them.
    @Before
    @After
    public void holdTimer() {
        tracker.paused = true;
    }

    @Test
    public void appStartSetsUpServicesAndStartsAnalytics() {
        // Checks that app start installed the app class, started the tracker, stored a positive
        // first-open time and registered both extra analytics.
        assertTrue(app instanceof AppApplication);
        assertTrue(tracker.started);
        assertTrue(Prefs.getLong("first_open_time") > 0);
        assertNotNull(secondary);
        assertNotNull(singular);
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        // Setting up an activity hands it to the firebase analytics; pausing and resuming it then
        // toggles the tracker's paused flag.
        assertSame(activity.get(), firebase.mActivity);
        activity.pause();
        assertTrue(tracker.paused);
        activity.resume();
        assertFalse(tracker.paused);
    }

    @Test
    public void eventsReachTheAnalyticsAtTheirTargets() {
        // TimeType 101 sends when the running count reaches a listed number, naming the event
        // EventName_count with nf_value equal to the count.
        load(config("GameEnd", 101, "\"FirebaseList\":[1,2],\"SingularList\":[2]"));
        // A malformed array is loaded after the good one; the assertions show the earlier GameEnd
        // config still fires.
        Services.getPluginHolder().loadEvents("[{bad");
        for (int i = 0; i < 3; i++) {
            tracker.onGameEnd();
        }
        // Count 1 and 2 are listed and 3 is not, so three game ends give two firebase events;
        // secondary mirrors firebase, and singular, listing only 2, gets just "GameEnd_2".
        List<String> expected = List.of("GameEnd_1;bundle=Bundle[{nf_value=1}]", "GameEnd_2;bundle=Bundle[{nf_value=2}]");
        assertEquals(expected, firebase.received);
        assertEquals(expected, secondary.received);
        assertEquals(List.of("GameEnd_2"), singular.received);
    }

    @Test
    public void eventsWaitUntilSendingIsAllowed() {
        // A tracker built by hand rather than the app's, so its queue starts empty and no timer of
        // its own runs.
        AnalyticsTracker fresh = new AnalyticsTracker();
        firebase.enabled = false;
        load(config("GameEnd", 101, "\"FirebaseList\":[1]"));
        fresh.onGameEnd();
        // While firebase is disabled the tracked event stays in `pendingEvents` through a timer
        // run; the next run after enabling sends it and empties the queue.
        fresh.new SessionTimerTask().run();
        assertEquals(1, fresh.pendingEvents.size());
        assertTrue(firebase.received.isEmpty());
        firebase.enabled = true;
        fresh.new SessionTimerTask().run();
        assertTrue(fresh.pendingEvents.isEmpty());
        assertEquals(List.of("GameEnd_1;bundle=Bundle[{nf_value=1}]"), firebase.received);
    }

    // The app's start and its first activity, whose remote config is fetched from the local server.
    void start() {
        // Idling the main looper runs the posted work of startup and the config fetch before the
        // test reads Prefs or the recorders.
        Robolectric.buildActivity(BaseActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aLaterDaysStartTracksRetentionAndRestartsDailyCounts() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // Day counting runs in UTC for this test; the host zone is put back in `finally`.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        String events = "[" + config("Retention", 100, "\"FirebaseList\":[1,3]") + "," + config("RvShow", 101, "\"FirebaseList\":[1]") + "]";
        // The events array is served as a string under "bi_event_json", not as nested JSON.
        String served = new JSONObject().put("bi_event_json", events).toString();
        try (LocalServer server = new LocalServer(request -> new LocalServer.Reply(200, served))) {
            System.setProperty("remoteconfig.url", server.url("/config"));
            start();
            // Three days on, with one RvShow counted on the last day the app ran.
            Prefs.putLong("first_open_time", System.currentTimeMillis() - 3 * 24 * 3600 * 1000L);
            Prefs.putLong("running_days", 2);
            // RvShow's count and index keys are its EventKey and EventKeyIdx from `config`.
            Prefs.putLong("RvShow_", 1);
            Prefs.putLong("RvShow_i", 1);
            Prefs.putBoolean("app_update_long", true);
            app.onCreate();
            start();
            // The recorders are looked up again after each restart rather than through the fields
            // captured at construction.
            RecordingAnalytics firebase = (RecordingAnalytics) Services.getFirebaseAnalytics();
            // The restart raised running days from 2 to 3, sent Retention_3 because 3 is in [1,3],
            // and cleared the update flag.
            assertEquals(3L, (long) Prefs.getLong("running_days"));
            assertFalse(Prefs.getBoolean("app_update_long"));
            app.tracker.onRewardedShown(0);
            // RvShow_1 with value 1, not 2, shows the stored daily count was restarted on the new
            // day.
            List<String> expected = List.of("Retention_3;bundle=Bundle[{nf_value=3}]", "RvShow_1;bundle=Bundle[{nf_value=1}]");
            assertEquals(expected, firebase.received);
            assertEquals(expected, ((RecordingAnalytics) Services.getSecondaryAnalytics()).received);
            // A second start on the same day: no second Retention.
            app.onCreate();
            start();
            assertTrue(((RecordingAnalytics) Services.getFirebaseAnalytics()).received.isEmpty());
        } finally {
            // Pauses whichever tracker the restarts left on the app, which the @After hold on the
            // field may not reach.
            app.tracker.paused = true;
            System.clearProperty("remoteconfig.url");
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void firstHoursWindowAndFirstDayNames() {
        // TimeType 102 with TimeValue 1: the first game end, right after first open, is sent as
        // "firstday_complete_1"; once first open is moved two hours back, count 2 is listed yet
        // nothing is sent.
        load(config("GameEnd", 102, "\"TimeValue\":1,\"FirebaseList\":[1,2]"));
        tracker.onGameEnd();
        Prefs.putLong("first_open_time", System.currentTimeMillis() - 2 * 3600 * 1000L);
        tracker.onGameEnd();
        assertEquals(List.of("firstday_complete_1;bundle=Bundle[{nf_value=1}]"), firebase.received);
    }

    @Test
    public void onlineTimeCountsInMinutes() {
        load(config("Online", 100, "\"FirebaseList\":[1]"), config("OnlineOnce", 101, "\"FirebaseList\":[1]"));
        // 30 s alone sends nothing; adding 31 s makes 61 s, which passes one minute, so Online
        // goes out as "duration_1" and OnlineOnce as "OnlineOnce_1", both with the whole minute
        // 60000 ms.
        tracker.trackOnline(30_000, System.currentTimeMillis());
        assertTrue(firebase.received.isEmpty());
        tracker.trackOnline(31_000, System.currentTimeMillis());
        assertEquals(List.of("duration_1;bundle=Bundle[{nf_value=60000}]", "OnlineOnce_1;bundle=Bundle[{nf_value=60000}]"), firebase.received);
    }

    @Test
    public void showsCountOnlyWhenTheirConditionHolds() {
        // IntShow counts only when the shown value satisfies ">=0.5": 0.2 is skipped and 0.6
        // counts as 1. RvShow has no condition, so 0.1 counts.
        load(config("IntShow", 101, "\"ConditionType\":50401,\"Evaluator\":\">=0.5\",\"FirebaseList\":[1]"),
                config("RvShow", 101, "\"FirebaseList\":[1]"));
        tracker.onInterstitialShown(0.2);
        tracker.onInterstitialShown(0.6);
        tracker.onRewardedShown(0.1);
        assertEquals(List.of("IntShow_1;bundle=Bundle[{nf_value=1}]", "RvShow_1;bundle=Bundle[{nf_value=1}]"), firebase.received);
        // A bare number such as "1.5" tests equality, and "!=US" compares against the string
        // argument.
        assertTrue(ConditionEvaluator.evaluate("<1", "", 0.5));
        assertTrue(ConditionEvaluator.evaluate("1.5", "", 1.5));
        assertFalse(ConditionEvaluator.evaluate("!=US", "US", 0));
    }

    @Test
    public void revenueIsSentOnceItPassedTheTarget() {
        // TimeType 103 sums values until the 0.05 target; the second config is disabled, since its
        // 0.01 target is passed at 0.03 but nothing is sent.
        load(config("AdRevenue", 103, "\"FirebaseList\":[0.05],\"SingularList\":[0.05]"),
                config("AdRevenue", 103, "\"Status\":0,\"FirebaseList\":[0.01]"));
        tracker.trackConfigs("AdRevenue", 0.03);
        assertTrue(firebase.received.isEmpty());
        // 0.03 + 0.03 passes 0.05, sending one event named with the target's digits,
        // "AdRevenue_005"; the regex allows the floating sum's tail digits.
        tracker.trackConfigs("AdRevenue", 0.03);
        assertEquals(1, firebase.received.size());
        assertTrue(firebase.received.get(0), firebase.received.get(0).matches("AdRevenue_005;bundle=Bundle\\[\\{.*value=0\\.0[56]\\d*\\b.*}]"));
        assertEquals(List.of("AdRevenue_005"), singular.received);
        // After the send the FFAdRevenue_005 pref reads 0.0.
        assertEquals(0.0, Prefs.getDouble("FFAdRevenue_005"), 0.0);
    }
}
