/*
 * Launches the app's launcher activity before each test and drives the JNI bridge delegate from
 * the engine's side: ad calls, orientation changes, store and web pages, and custom methods. Each
 * test checks the result on the activity, the ad library, intents the shadows record, or values
 * returned to the caller. The main looper is idled after launch so that posted startup work has
 * finished first.
 */
package bridge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.ViewGroup;

import com.fenlelia.activity.BaseActivity;
import com.fenlelia.service.JniService;
import com.nf.adlib.AdLibrary;
import com.nf.jni.JniBridge;
import com.nf.notification.NFNotification;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import services.Services;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    final Application app = RuntimeEnvironment.getApplication();
    ActivityController<BaseActivity> controller;
    BaseActivity activity;

    @Before
    public void launch() throws Exception {
        // The launch intent comes from the manifest, so the assertion checks BaseActivity is
        // declared as the launcher.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(BaseActivity.class.getName(), launcher.getComponent().getClassName());
        controller = Robolectric.buildActivity(BaseActivity.class, launcher).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launcherJoinsTheEngineToTheSdk() {
        // Launch sets the bridge delegate to a JniService bound to this activity, and the engine's
        // view is the first child of the content frame.
        assertTrue(JniBridge.delegate instanceof JniService);
        assertSame(activity, JniBridge.delegate.mActivity);
        assertSame(activity.engine.view, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        // The engine is the remote config listener: the defaults reach it once the fetch has failed.
        assertTrue(activity.engine.configs.stream().anyMatch(entry -> entry.key.equals("InterstitialCd")));
    }

    @Test
    public void adsGoThroughTheAdLibraryOrNowhere() {
        AdLibrary lib = (AdLibrary) Services.getAdapter().getAd("nf_ad_lib");
        // An ad is not ready right after launch; it becomes ready once posted main-looper work
        // runs.
        assertFalse(JniService.checkAD(2, "inter"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(JniService.checkAD(2, "inter"));
        JniService.showAd(2, "inter");
        // Showing records the placement under its ad type, and closing removes it.
        assertEquals("inter", lib.shown.get(2));
        JniService.closeAd(2);
        assertTrue(lib.shown.isEmpty());

        // With the ad library unregistered, show and close return without error and checkAD
        // reports false.
        Services.getAdapter().adapters.remove("nf_ad_lib");
        JniService.showAd(2, "inter");
        JniService.closeAd(2);
        assertFalse(JniService.checkAD(2, "inter"));
    }

    @Test
    public void changeOrientationToggles() {
        // The toggle reads the current configuration: from portrait it requests landscape and sets
        // engine orientation 2, so the test must apply a landscape configuration before the second
        // call flips back to portrait and 1.
        JniBridge.delegate.customMethod("ChangeOrientation", "");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(2, activity.engine.orientation);

        Configuration land = new Configuration(activity.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(land);
        JniBridge.delegate.customMethod("ChangeOrientation", "");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(1, activity.engine.orientation);
    }

    @Test
    public void marketAndPlayableOpenTheirPages() {
        JniBridge.delegate.customMethod("launchMarket", "");
        // The market page is started from the activity, while the playable page below is started
        // from the application and also marks the web view visible on the core.
        assertEquals("market://details?id=com.fenlelia", shadowOf(activity).getNextStartedActivity().getDataString());

        JniBridge.delegate.customMethod("ShowPlayable", "");
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals("com.nf.webview.WebviewActivity", page.getComponent().getClassName());
        assertEquals("https://support.example/scene?sk=YOUR_SCENE_KEY", page.getStringExtra("url"));
        assertTrue(Services.getCore().webViewVisible);
    }

    @Test
    public void customMethodsReachNotificationsAndAnswers() {
        List<String> got = new ArrayList<>();
        // A registered name receives the JSON and data of customMethod, and customMethodByString
        // returns its answer; unregistered names return "".
        NFNotification.Register("Game_cmd", (json, data) -> {
            got.add(json + ":" + data);
            return "answer";
        });
        JniBridge.delegate.customMethod("Game_cmd", "{}", "d");
        assertEquals(List.of("{}:d"), got);
        assertEquals("answer", JniBridge.delegate.customMethodByString("Game_cmd", "{}", "e"));
        assertEquals("", JniBridge.delegate.customMethodByString("Other", "{}", "e"));

        // Built-in names answer without registration: the language "en" and the channel string,
        // with "" for unknown ones.
        assertEquals("en", JniBridge.delegate.customMethodByString("getLanguage", ""));
        assertEquals("GooglePlay", JniBridge.delegate.customMethodByString("getChannel", ""));
        assertEquals("", JniBridge.delegate.customMethodByString("getUnknown", ""));
    }
}
