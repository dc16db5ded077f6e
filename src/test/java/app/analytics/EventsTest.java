/*
 * Checks three helpers: EventLogger sending straight to firebase and never to the secondary
 * analytics, AdsAnalytics static getters reading through whatever adapter is registered under
 * "nf_remoteconfig_lib", and NFBundle typing values by key suffix and coming back from a pool
 * after recycling.
 */
package app.analytics;

import static org.junit.Assert.*;

import android.os.Bundle;

import com.nf.analytics.RecordingAnalytics;
import com.nf.util.NFBundle;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import services.Services;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {
    @Test
    public void eventLoggerSendsToFirebase() {
        // Arguments become the event name, nf_name, the second half of nf_value (joined as
        // "banner_home") and nf_error; the blank part and -1 in the second call leave only
        // nf_name.
        EventLogger.logEvent("ad_click", "banner", "home", 7);
        EventLogger.logEvent("ad_show", "banner", " ", -1);
        List<String> received = ((RecordingAnalytics) Services.getFirebaseAnalytics()).received;
        assertEquals(2, received.size());
        // Bundle text order is not fixed for several keys, so each part is checked by containment.
        for (String part : new String[]{"ad_click;bundle=Bundle[{", "nf_name=banner", "nf_value=banner_home", "nf_error=7"}) {
            assertTrue(received.get(0), received.get(0).contains(part));
        }
        assertEquals("ad_show;bundle=Bundle[{nf_name=banner}]", received.get(1));
        assertTrue(((RecordingAnalytics) Services.getSecondaryAnalytics()).received.isEmpty());
    }

    @Test
    public void adsAnalyticsValuesComeFromTheRegisteredAdapterAndEventTypesFromTheirNumbers() {
        // Putting into the adapters map replaces the remote config adapter for this test, so every
        // getter below reaches these overrides.
        Services.getAdapter().adapters.put("nf_remoteconfig_lib", new AdsAnalytics() {
            @Override public String readString(String key) { return key + "!"; }
            @Override public double readDouble(String key) { return 1.5; }
            @Override public long readLong(String key, long defaultValue) { return defaultValue + 1; }
        });
        assertEquals("k!", AdsAnalytics.getStringValue("k"));
        assertEquals(1.5, AdsAnalytics.getDoubleValue("k"), 0.0);
        // The default is 0 without an explicit one, so the override returns 0 + 1; with 9 it
        // returns 10.
        assertEquals(1L, AdsAnalytics.getLongValue("k"));
        assertEquals(10L, AdsAnalytics.getLongValueOr("k", 9L));
        assertEquals(EventAdapter.EventType.Sink, EventAdapter.EventType.valueOf(2));
        // A number with no matching type gives Undefined rather than throwing.
        assertEquals(EventAdapter.EventType.Undefined, EventAdapter.EventType.valueOf(7));
    }

    @Test
    public void bundleTypesByKeySuffixAndIsReused() {
        NFBundle nf = NFBundle.createSticky("mode", "hard");
        // The suffix picks the parsed type and is stripped from the key, so "level_int" with "3"
        // becomes int 3 under "level".
        nf.putTyped("level_int", "3");
        nf.putTyped("score_long", "9");
        nf.putTyped("ratio_double", "0.5");
        nf.putTyped("won_bool", "true");
        Bundle bundle = nf.getBundle();
        assertEquals(3, bundle.getInt("level"));
        assertEquals(9L, bundle.getLong("score"));
        assertEquals(0.5, bundle.getDouble("ratio"), 0.0);
        assertTrue(bundle.getBoolean("won"));
        assertEquals("hard", bundle.getString("mode"));
        assertTrue(nf.sticky);
        nf.tag = "t";
        // Recycling returns the object to a pool; the next `create` reuses it with sticky cleared,
        // tag reset to "" and only the new pair in its bundle.
        nf.recycle();
        NFBundle again = NFBundle.create("k", "v");
        assertSame(nf, again);
        assertFalse(again.sticky);
        assertEquals("", again.tag);
        assertEquals(1, again.getBundle().size());
    }
}
