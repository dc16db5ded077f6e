/*
 * Tests file, text, JSON, display and main-thread helpers in SystemUtils and its siblings, along
 * with opening URLs. UrlOpener tries its allowed actions in turn and tells its listener which
 * action handled or failed a URL. Robolectric records each startActivity call, and
 * getNextStartedActivity reads those records. checkActivities(true) makes a start fail when no
 * activity resolves the intent, and that is how the failing paths are reached.
 */
package core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.support.UrlAction;
import app.support.FileUtils;
import app.support.MainThread;
import app.support.SystemUtils;
import app.support.TextStreams;
import app.support.UrlOpener;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SupportAndUrlTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void supportUtilities() throws Exception {
        File dir = app.getFilesDir();
        FileUtils.writeStringToFile("ab", dir, "f.txt", false);
        // false creates or overwrites, and true appends, so "ab" then "cd" gives "abcd".
        FileUtils.writeStringToFile("cd", dir, "f.txt", true);
        assertEquals("abcd", FileUtils.readFileToString(new File(dir, "f.txt")));
        // Asking for a child "x" under a regular file gives null.
        assertNull(FileUtils.getFile(new File(dir, "f.txt"), "x", true));
        assertNull(FileUtils.readFileToString(new File(dir, "none")));
        // readText joins the lines without their breaks, so "a\nb" becomes "ab".
        assertEquals("ab", TextStreams.readText(new ByteArrayInputStream("a\nb".getBytes()), StandardCharsets.UTF_8));

        boolean[] ran = {false};
        // The runnable only runs once the main looper is idled.
        MainThread.postToMainThread(() -> ran[0] = true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ran[0]);

        // Each element is converted to its string form, so 1 becomes "1". A null array gives null.
        assertEquals(Arrays.asList("1", "b"), SystemUtils.toStringList(new JSONArray("[1,\"b\"]")));
        assertNull(SystemUtils.toStringList(null));
        assertEquals("v", SystemUtils.getStringOrNull(new JSONObject("{\"k\":\"v\"}"), "k"));
        assertNull(SystemUtils.getStringOrNull(new JSONObject(), "k"));
        // The product 10 × density is truncated to an int, not rounded.
        assertEquals((int) (10 * app.getResources().getDisplayMetrics().density), SystemUtils.dpToPx(app, 10));
        // The connectivity service's name is a hidden string, "" here: no service, so no network.
        assertFalse(SystemUtils.isNetworkConnected(app));

        // An https URL returns true but starts no activity.
        assertTrue(SystemUtils.tryOpenUrl(app, "https://ads.example/x"));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(SystemUtils.tryOpenUrl(app, "game://level/3"));
        // A custom scheme starts an activity whose data is the URL.
        assertEquals("game://level/3", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void urlOpenerTriesEachActionAndTellsItsListener() {
        List<String> told = new ArrayList<>();
        UrlOpener opener = new UrlOpener(UrlOpener.DEFAULT_ACTIONS, new UrlOpener.UrlListener() {
            @Override
            public void onHandled(String url, UrlAction action) {
                told.add("handled " + action);
            }

            @Override
            public void onFailed(String url, UrlAction action) {
                told.add("failed " + action);
            }
        });
        assertTrue(opener.openUrl(app, "tel:123"));
        Intent dial = shadowOf(app).getNextStartedActivity();
        // A tel: URL is opened with ACTION_VIEW, not a dial action.
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:123", dial.getDataString());
        assertTrue(opener.openUrl(app, "market://details?id=x"));
        assertFalse(opener.openUrl(app, ""));

        shadowOf(app).checkActivities(true);
        // checkActivities(true) makes the deep link fail because nothing resolves it. The listener
        // log shows only tel: was handled, while the empty URL failed on NOOP and the deep link
        // failed on FOLLOW_DEEP_LINK.
        assertFalse(opener.openUrl(app, "game://level/3"));
        assertEquals(Arrays.asList("handled HANDLE_PHONE_SCHEME", "failed NOOP", "failed FOLLOW_DEEP_LINK"), told);

        UrlOpener inApp = new UrlOpener(EnumSet.of(UrlAction.OPEN_IN_APP_BROWSER), UrlOpener.getNoOpListener());
        // With only the in-app browser allowed, a mailto URL is not opened.
        assertFalse(inApp.openUrl(app, "mailto:a@b.c"));
        shadowOf(app).checkActivities(false);
        assertTrue(inApp.openUrl(app, "https://ads.example/page"));
        Intent browser = shadowOf(app).getNextStartedActivity();
        // The in-app browser is started by class name with the URL passed in EXTRA_URL.
        assertEquals(UrlAction.IN_APP_BROWSER, browser.getComponent().getClassName());
        assertEquals("https://ads.example/page", browser.getStringExtra(UrlAction.EXTRA_URL));

        SystemUtils.reportEvent(app, "https://ads.example/landing");
        assertEquals("https://ads.example/landing", shadowOf(app).getNextStartedActivity().getDataString());
    }
}
