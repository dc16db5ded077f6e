/*
 * Robolectric tests for the ad path: parsing a bid response and native assets, then driving
 * native, banner and video ads against a local HTTP server whose requests each test takes and
 * checks. The server answers /video.mp4 with 200 and a five-byte body, and everything else with
 * 204 and no body. Listener callbacks are collected as strings in told, in call order. After each
 * test the server is closed and the jump switch that parsing can turn on is cleared.
 */
package ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import ad.render.BannerAdController;
import ad.render.NativeAdView;
import ad.render.VideoAdLoader;
import com.iab.omid.library.taurusx.adsession.AdSession;
import core.AdError;
import listener.AdListener;
import platform.PlatformFlags;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * A copy-on-write list, so the test thread can iterate it while callbacks add entries from
     * other threads.
     */
    private final List<String> told = new CopyOnWriteArrayList<>();
    private final AdListener listener = new AdListener() {
        @Override public void onAdLoaded() { told.add("loaded"); }
        // A failure is recorded with its code, for example "failed 1002", so assertions can tell
        // failure kinds apart.
        @Override public void onAdLoadFailed(AdError error) { told.add("failed " + error.code); }
        @Override public void onAdImpression() { told.add("impression"); }
        @Override public void onAdClicked() { told.add("clicked"); }
    };
    private final LocalServer server;

    public AdsTest() throws Exception {
        server = new LocalServer(request -> new LocalServer.Reply(request.path().equals("/video.mp4") ? 200 : 204,
                request.path().equals("/video.mp4") ? "VIDEO" : ""));
    }

    @After
    public void stop() {
        server.close();
        // Bid parsing sets this static switch, so it is reset here to keep one test from affecting
        // the next.
        PlatformFlags.jumpEnabled = false;
    }

    /**
     * Polls up to 500 times; each round sleeps 10 ms of real time and advances the paused main
     * looper by 50 ms. The final assertion turns a timeout into a test failure.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Takes the next count requests as "METHOD /path" strings and sorts them, since trackers may
     * arrive in any order.
     */
    private List<String> paths(int count) throws InterruptedException {
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            LocalServer.Request request = server.take();
            paths.add(request.method() + " " + request.path());
        }
        paths.sort(null);
        return paths;
    }

    /**
     * Builds a bid whose trackers point at the local server. The type argument names both adm's
     * type and the key that holds the markup, which JSONObject.quote turns into a JSON string. A
     * null sdkConfig leaves sdk_config out, so parsing uses its defaults.
     */
    private JSONObject bidJson(String type, String markup, String sdkConfig) throws Exception {
        return new JSONObject("{\"a\":\"r-1\",\"b\":\"ok\",\"p\":\"tx\",\"track_url_prefix\":\"" + server.url("/track") + "\","
                + "\"trackers\":{\"IMP\":[\"" + server.url("/imp") + "\"],\"BILL\":[\"" + server.url("/bill") + "\"],"
                + "\"CLICK\":[\"" + server.url("/click") + "\"]},\"adm\":{\"type\":\"" + type + "\",\"" + type + "\":" + JSONObject.quote(markup)
                + ",\"deeplink\":\"\",\"endcard2_title\":\"Play\"}" + (sdkConfig == null ? "" : ",\"sdk_config\":" + sdkConfig) + "}");
    }

    @Test
    public void bidResponseAndNativeAssetsParse() throws Exception {
        BidResponse response = BidResponse.parse(bidJson("native", "{}", "{\"bill_rule\":{\"visible_area_ratio\":0.29,"
                + "\"show_duration_ms\":2500},\"jump_method\":2,\"reward_name\":\"coins\",\"blur_enable\":true}"));
        BidResponse.SeatBid.Bid bid = response.seatBids.get(0).bids.get(0);
        assertEquals("r-1", response.id);
        assertEquals("{}", bid.markup);
        assertEquals(List.of(server.url("/imp")), bid.impTrackers);
        assertEquals("Play", bid.endcardTitle);
        // The ratio 0.29 is stored as the whole percentage 29.
        assertEquals(29, response.sdkConfig.billRule.visibleAreaRatio);
        // 2500 ms becomes 2 whole seconds, so the half second is dropped.
        assertEquals(2, response.sdkConfig.billRule.showDurationSec);
        // No play duration was given, so 3 comes from the defaults.
        assertEquals(3, response.sdkConfig.billRule.playDurationSec);
        assertEquals("coins", response.sdkConfig.rewardConfig.rewardName);
        assertTrue(response.sdkConfig.rewardConfig.blurEnable);
        assertTrue(PlatformFlags.jumpEnabled);

        // An empty response still yields one seat bid holding a null bid. Its sdk config falls
        // back to a 50 percent visible area, a 30000 ms skip time and jump method 2.
        BidResponse empty = BidResponse.parse(new JSONObject());
        assertNull(empty.seatBids.get(0).bids.get(0));
        assertEquals(50, empty.sdkConfig.billRule.visibleAreaRatio);
        assertEquals(30000, empty.sdkConfig.rewardConfig.allowSkipTimeMs);
        assertEquals(2, empty.sdkConfig.rewardConfig.jumpMethod);
        // Without trackers, the lists are empty rather than null, and the markup is read from the
        // key that type names.
        BidResponse.SeatBid.Bid untracked = BidResponse.parse(new JSONObject("{\"adm\":{\"type\":\"html\",\"html\":\"<p/>\"}}")).seatBids.get(0).bids.get(0);
        assertEquals("<p/>", untracked.markup);
        assertTrue(untracked.impTrackers.isEmpty());

        NativeAssets assets = NativeAssets.parseAssets(new JSONObject("{\"title\":\"T\",\"link\":\"https://l\",\"image\":\"https://i\"}"));
        // Three fields give three assets, with types 100, 404 and 203 in this order; the link URL
        // is also exposed through assets.link.
        assertEquals(List.of(100, 404, 203), assets.assets.stream().map(a -> a.type).toList());
        assertEquals("https://l", assets.link.url);
    }

    /**
     * Puts a 200 by 200 clickView inside a 300 by 300 container that becomes the activity's
     * content, then registers both views for a native bid whose link points at a landing page.
     */
    private NativeAdView showNative(String sdkConfig, Activity activity, View clickView) throws Exception {
        FrameLayout container = new FrameLayout(activity);
        container.addView(clickView, new FrameLayout.LayoutParams(200, 200));
        activity.setContentView(container, new FrameLayout.LayoutParams(300, 300));
        NativeAdView ad = new NativeAdView("slot-1", "seat-1");
        ad.callback = listener;
        ad.registerView(BidResponse.parse(bidJson("native", "{\"title\":\"T\",\"link\":\"https://landing.example/p\"}", sdkConfig)),
                container, List.of(clickView), null);
        return ad;
    }

    /**
     * A down and an up at nearly the same point and time, which the view treats as a tap.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 11, 21, 0));
    }

    @Test
    public void nativeImpressionAtOnceThenClick() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        View clickView = new View(activity);
        // A show duration of 0 ms lets the impression fire without waiting.
        NativeAdView ad = showNative("{\"bill_rule\":{\"show_duration_ms\":0}}", activity, clickView);
        await(() -> told.contains("impression"));
        // One impression hits the bill and imp trackers and posts two track reports.
        assertEquals(List.of("GET /bill", "GET /imp", "POST /track", "POST /track"), paths(4));
        assertTrue(ad.adSession.started);
        assertEquals(1, ad.adEvents.impressions);
        assertEquals(1, ad.adConfig.state);
        // Calling recordImpression by hand notifies the listener again, giving two impression
        // calls.
        ad.recordImpression();
        assertEquals(2, told.stream().filter("impression"::equals).count());

        tap(clickView);
        // The tap starts the in-app browser with the bid's link and the slot id as extras.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://landing.example/p", browser.getStringExtra("inner_adx_url"));
        assertEquals("slot-1", browser.getStringExtra("inner_adx_pid"));
        LocalServer.Request click = server.take();
        assertEquals("/track", click.path());
        assertEquals("200", new JSONObject(click.body()).getString(""));
        // A second tap notifies the listener again but sends no further /track request.
        tap(clickView);
        assertEquals(2, told.stream().filter("clicked"::equals).count());
        assertEquals(0, server.requests.stream().filter(r -> r.path().equals("/track")).count());

        AdSession session = ad.adSession;
        // stopTracking finishes the measurement session once the main looper runs, and clears the
        // ad's reference to it.
        ad.stopTracking();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(session.finished);
        assertNull(ad.adSession);
    }

    @Test
    public void nativeImpressionWaitsForTheContainerToShow() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        View clickView = new View(activity);
        NativeAdView ad = showNative(null, activity, clickView);
        ((View) clickView.getParent()).setVisibility(View.INVISIBLE);
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertFalse(told.contains("impression"));
        tap(clickView);
        assertFalse(told.contains("clicked"));
        ((View) clickView.getParent()).setVisibility(View.VISIBLE);
        // Once the container is visible again the impression fires, and the registered container
        // is clickView's parent.
        await(() -> told.contains("impression"));
        assertSame(clickView.getParent(), ad.adContainer);
    }

    @Test
    public void nativeLinksPreferAResolvableDeepLinkThenTheFallback() throws Exception {
        NativeAdView ad = new NativeAdView("slot-1", "seat-1");
        ad.adData = new BidResponse.SeatBid.Bid();
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The deep link resolves to no app here, so openLink opens the fallback store URL instead
        // of the https link it was given.
        ad.adData.deeplink = "game://open";
        ad.adData.fallback = "market://details?id=game";
        ad.openLink(activity, "https://x.example", "", "slot-1");
        assertEquals("market://details?id=game", shadowOf(activity).getNextStartedActivity().getDataString());
        ad.adData.deeplink = null;
        // Without a deep link, the URL passed in is opened directly.
        ad.openLink(activity, "game://level", "", "slot-1");
        assertEquals("game://level", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void bannerRendersOnLayoutAndReportsJumpClickAndCloseOnce() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        BannerAdController banner = new BannerAdController(container, BidResponse.parse(bidJson("html", "<p>ad</p>", null)));
        banner.callback = listener;
        banner.show();
        // The web view is attached and the session started only after layout, hence the wait.
        await(() -> banner.adSession != null);
        assertSame(container, banner.webView.getParent());
        assertTrue(banner.layoutHandled);
        // The jump method defaults to 2, so jumps are handled: the jump opens, nothing is reported.
        assertTrue(banner.handleJumps);
        banner.webView.listener.onJump("https://landing.example/c");
        assertEquals("https://landing.example/c", shadowOf(activity).getNextStartedActivity().getStringExtra("inner_adx_url"));

        // With jump handling off, jumps are reported to the server instead. Two jumps are made but
        // one report is taken, and its body carries the banner markup.
        banner.handleJumps = false;
        banner.webView.listener.onJump("https://landing.example/a");
        banner.webView.listener.onJump("https://landing.example/b");
        LocalServer.Request jump = server.take();
        assertEquals("<p>ad</p>", new JSONObject(jump.body()).getString("html"));
        // Both taps reach the listener, but only one /track request follows.
        tap(banner.webView);
        tap(banner.webView);
        assertEquals(List.of("clicked", "clicked"), told);
        assertEquals("POST /track", paths(1).get(0));
        // Detaching the web view ends the session, and no further /track request arrives in the
        // next 300 ms.
        container.removeView(banner.webView);
        assertTrue(banner.adSession == null);
        Thread.sleep(300);
        assertEquals(0, server.requests.stream().filter(r -> r.path().equals("/track")).count());
    }

    @Test
    public void videoAdDownloadsItsMarkupOrFails() throws Exception {
        VideoAdLoader loader = new VideoAdLoader("slot-v", "seat-v");
        loader.callback = listener;
        // A vast bid's markup is the video URL; the loader downloads it and then reports loaded.
        loader.loadAd(BidResponse.parse(bidJson("vast", server.url("/video.mp4"), null)));
        await(() -> told.contains("loaded"));
        assertTrue(loader.videoReady);
        // The downloaded file holds the five-byte body the server sent.
        assertEquals(5, new File(loader.videoPlayer.source).length());

        // An unsupported type fails with 1002, and a video URL answered with 204 fails with 1003;
        // both failures follow the first load in the list, in that order.
        loader.loadAd(BidResponse.parse(bidJson("other", "", null)));
        loader.loadAd(BidResponse.parse(bidJson("vast", server.url("/missing.mp4"), null)));
        await(() -> told.size() == 3);
        assertEquals(List.of("loaded", "failed 1002", "failed 1003"), told);
    }
}
