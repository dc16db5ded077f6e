/*
 * Tests config reads from a static JSONObject cache, where dotted keys walk nested objects and
 * each default fixes the returned type. It also covers refresh timing stored in PrefsStore, the
 * mapping from codes to ad errors, the device payload builder, hex parsing and file reading. The
 * @After method clears RemoteConfig.cachedConfig, because that static field would otherwise carry
 * one test's config into the next.
 */
package core;

import static org.junit.Assert.*;

import android.app.Application;

import ads.config.RemoteConfig;
import app.report2.DeviceInfoBuilder;
import app.report2.ReportPayload;
import app.support.ConfigLoader;
import app.support.DeviceIds;
import app.support.FileDigests;
import app.support.PrefsStore;
import com.tornerel.tax.api.TorneRelAdError;
import com.tornerel.tax.core.TorneRelAdsUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigReadsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void dropCachedConfig() {
        RemoteConfig.cachedConfig = null;
    }

    @Test
    public void getValueFollowsDottedKeysWithTypedDefaults() throws Exception {
        RemoteConfig.cachedConfig = new JSONObject("{\"ad\":{\"retry\":5,\"rate\":0.25,\"on\":true,\"name\":\"x\"},\"top\":7}");
        // The default's type picks the getter: int, float, boolean, String and long here.
        assertEquals(5, (int) RemoteConfig.getValue("ad.retry", 0));
        assertEquals(0.25f, RemoteConfig.getValue("ad.rate", 1f), 0f);
        assertTrue(RemoteConfig.getValue("ad.on", false));
        assertEquals("x", RemoteConfig.getValue("ad.name", ""));
        assertEquals(7L, (long) RemoteConfig.getValue("top", 0L));
        // A missing leaf, a path through a non-object (top is 7), and an empty key each return the
        // default.
        assertEquals(3, (int) RemoteConfig.getValue("ad.none", 3));
        assertEquals(4, (int) RemoteConfig.getValue("top.x", 4));
        assertEquals(9, (int) RemoteConfig.getValue("", 9));
        // The getters' keys are hidden strings, "" here, so each gives its default.
        assertEquals(2, RemoteConfig.getMaxRetryCount());
        // 30 minutes is 1,800,000 ms.
        assertEquals(TimeUnit.MINUTES.toMillis(30), RemoteConfig.getRefreshIntervalMillis());
        assertEquals(0.5f, RemoteConfig.getSamplingRate(), 0f);

        // reloadConfig(false) keeps the cached object, and reloadConfig(true) drops it.
        RemoteConfig.reloadConfig(false);
        assertNotNull(RemoteConfig.cachedConfig);
        RemoteConfig.reloadConfig(true);
        assertNull(RemoteConfig.cachedConfig);
    }

    @Test
    public void refreshIsDueAfterTheMinimumInterval() {
        // The last refresh is recorded 6 minutes ago, so a refresh is due. At 4 minutes it is not,
        // so the minimum interval lies between the two.
        PrefsStore.getInstance().putLong(app, RemoteConfig.prefsKey, System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(6));
        assertTrue(RemoteConfig.shouldRefresh(app));
        PrefsStore.getInstance().putLong(app, RemoteConfig.prefsKey, System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(4));
        assertFalse(RemoteConfig.shouldRefresh(app));
    }

    @Test
    public void adErrorsByCode() {
        // Each row is an input code and the expected error code. Codes 1 to 7 map to themselves,
        // 204 maps to 3, 408 and 504 map to 4, and other HTTP codes such as 500 and 404 fall to 7.
        int[][] kinds = {{1, 1}, {2, 2}, {3, 3}, {4, 4}, {5, 5}, {6, 6}, {7, 7}, {204, 3}, {408, 4}, {504, 4}, {500, 7}, {404, 7}};
        for (int[] kind : kinds) {
            assertEquals("code " + kind[0], kind[1], TorneRelAdsUtils.getAdError(kind[0], "m").getCode());
        }
        assertEquals("timed out", TorneRelAdsUtils.getAdError(4, "timed out").getMessage());
        // A known code keeps the message as given. An unmapped code is prefixed to it, so 404 with
        // "m" becomes "404m".
        assertEquals("404m", TorneRelAdsUtils.getAdError(404, "m").getMessage());
    }

    @Test
    public void devicePayloadCarriesTheDeviceAndItsExtras() throws Exception {
        // The builder takes the device id from DeviceIds and the screen width from the current
        // display metrics.
        ReportPayload.Builder builder = DeviceInfoBuilder.buildDeviceInfo(app, "com.example.game", "2.1");
        assertEquals(DeviceIds.getDeviceId(app), builder.deviceId);
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, builder.screenWidth);
        builder.extras = new JSONObject().put("ev", "show");
        ReportPayload payload = new ReportPayload(builder);
        assertEquals("com.example.game", payload.packageName);
        // Extras are merged into the top level of the JSON, not nested under a key.
        assertEquals("show", payload.toJson().getString("ev"));
    }

    @Test
    public void configLoaderReadsHexAndItsValuesAndFilesAreRead() throws Exception {
        // Two hex digits per byte, in either case: "0a" is 10, and "Ff" is 255, stored as the
        // signed byte -1.
        assertArrayEquals(new byte[]{10, -1}, ConfigLoader.hexToBytes("0aFf"));
        assertNull(ConfigLoader.hexToBytes(null));
        // An odd length or a non-hex digit throws, while a null input returns null.
        assertThrows(IllegalArgumentException.class, () -> ConfigLoader.hexToBytes("abc"));
        assertThrows(IllegalArgumentException.class, () -> ConfigLoader.hexToBytes("zz"));
        PrefsStore.getInstance().putStringIn(app, "", "token", "t-1");
        assertEquals("t-1", ConfigLoader.getValue(app, "token"));

        File file = new File(app.getFilesDir(), "config.txt");
        Files.writeString(file.toPath(), "line one\nline two");
        assertEquals("line one\nline two", FileDigests.readFile(file.getPath()));
        // A missing file gives null instead of an exception.
        assertNull(FileDigests.readFile(new File(app.getFilesDir(), "missing").getPath()));
    }
}
