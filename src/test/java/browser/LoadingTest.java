/*
 * Tests image loading, disk cache limits, two custom views and redirect following under
 * Robolectric, with each network case answered by a LocalServer on the loopback. Background work
 * is made visible before asserting. For images, the test waits for an empty task on
 * ImageLoader.executor and then idles the main looper. For redirects, it blocks on the resolver's
 * future and then idles the looper. Either way, posted results have reached the view or the
 * callback before anything is read.
 */
package browser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import app.support.CacheManager;
import app.support.ImageLoader;

import com.tornerel.tax.td.adx.sdk.ui.views.CountDownAnimView;
import com.tornerel.tax.td.adx.sdk.ui.views.TaxCustomImageView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;

import support.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class LoadingTest {
    /**
     * The Robolectric application, used as the Context for every view and loader call in these
     * tests.
     */
    final Application app = RuntimeEnvironment.getApplication();

    // A 1x1 BMP, all ASCII bytes, so a text body carries it.
    static final String BMP = "BM:" + "\0".repeat(7) + "6\0\0\0(\0\0\0\1\0\0\0\1\0\0\0\1\0\30\0\0\0\0\0\4"
            + "\0".repeat(21) + "\177\0";

    /**
     * Returns null when the loader set no drawable. Otherwise it assumes a BitmapDrawable, so any
     * other drawable type would make the cast throw.
     */
    Bitmap shown(ImageView view) throws Exception {
        // Blocks until an empty task on the loader's executor finishes, so work queued ahead of it
        // there has had its turn before the view is checked.
        ImageLoader.executor.submit(() -> { }).get();
        // The decoded bitmap reaches the view through the main looper, so pending main-thread work
        // is run here, or the drawable would still be unset.
        shadowOf(Looper.getMainLooper()).idle();
        return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void imagesAreDownloadedOnceThenComeFromTheMemoryCache() throws Exception {
        // Every request gets the same 200 reply with the one-pixel bitmap body.
        try (LocalServer server = new LocalServer(request -> new LocalServer.Reply(200, BMP))) {
            String url = server.url("/ad.png");
            ImageView first = new ImageView(app);
            ImageLoader.loadInto(first, url, null);
            // Only the first load reaches the server, and take hands back that request.
            assertEquals("/ad.png", server.take().path());
            Bitmap bitmap = shown(first);
            assertNotNull(bitmap);
            ImageView second = new ImageView(app);
            ImageLoader.load(second, url);
            // The second view gets the very same Bitmap object, and the isEmpty check shows no
            // second download, so the image came from memory.
            assertSame(bitmap, shown(second));
            assertTrue(server.requests.isEmpty());
        }
    }

    @Test
    public void aViewRetaggedOrAFailedDownloadShowsNothing() throws Exception {
        // Only /gone.png fails with 404, so the first view below fails through its tag alone.
        try (LocalServer server = new LocalServer(request ->
                new LocalServer.Reply(request.path().equals("/gone.png") ? 404 : 200, BMP))) {
            ImageView retagged = new ImageView(app);
            ImageLoader.loadInto(retagged, server.url("/a.png"), null);
            // The tag changes while the download is in flight. The loader then leaves the view
            // empty even though the server answered 200.
            retagged.setTag("another");
            assertNull(shown(retagged));
            ImageView failed = new ImageView(app);
            // A 404 leaves no drawable rather than a broken image.
            ImageLoader.load(failed, server.url("/gone.png"));
            assertNull(shown(failed));
        }
    }

    @Test
    public void cacheManagerMakesADiskCacheOfTenEntriesAndAHundredMegabytes() {
        CacheManager.getInstance().init(app);
        assertEquals(10, CacheManager.getInstance().cache.maxCount);
        // 100 × 1024 × 1024 = 104,857,600 bytes.
        assertEquals(100L * 1024 * 1024, CacheManager.getInstance().cache.maxSize);
    }

    @Test
    public void countDownDrawsARingWithItsNumberAndTheImageLayoutIsSixteenByNine() {
        CountDownAnimView countDown = new CountDownAnimView(app, null);
        countDown.setCountdownTime(5);
        // Exact 100×100 specs give the ring a known box, so the drawn coordinates below can be
        // compared as plain numbers.
        countDown.measure(exactly(100), exactly(100));
        countDown.layout(0, 0, 100, 100);
        Canvas canvas = new Canvas();
        countDown.draw(canvas);
        ShadowCanvas.ArcPaintHistoryEvent ring = shadowOf(canvas).getDrawnArc(0);
        // The ring's oval sits 2 px inside each edge of the 100 px view, from 2 to 98.
        assertEquals(new RectF(2, 2, 98, 98), ring.oval);
        assertEquals(Color.WHITE, ring.paint.getColor());
        ShadowCanvas.TextHistoryEvent number = shadowOf(canvas).getDrawnTextEvent(0);
        assertEquals("5", number.text);
        // The number's x is 50, half the 100 px width.
        assertEquals(50f, number.x, 0f);

        TaxCustomImageView image = new TaxCustomImageView(app, null);
        image.measure(exactly(320), exactly(600));
        // The exact 600 px height is not kept. The height becomes 320 × 9 / 16 = 180.
        assertEquals(180, image.getMeasuredHeight());
    }

    /**
     * Wraps a size in an EXACTLY MeasureSpec, so measure is handed a fixed size instead of a
     * limit.
     */
    static int exactly(int size) {
        return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
    }

    /**
     * Collects each callback outcome, with "failed" standing for onFailure. The get blocks until
     * the background work ends, then idling the looper delivers the callback, so one call normally
     * yields one entry.
     */
    List<String> resolve(String url) throws Exception {
        List<String> results = new ArrayList<>();
        new RedirectResolver(new RedirectResolver.ResolveCallback() {
            public void onParsed(String resolved) {
                results.add(resolved);
            }
            public void onFailure(String message, Throwable throwable) {
                results.add("failed");
            }
        }).execute(url).get();
        shadowOf(Looper.getMainLooper()).idle();
        return results;
    }

    @Test
    public void redirectsAreFollowedToTheFinalUrl() throws Exception {
        try (LocalServer server = new LocalServer(request -> switch (request.path()) {
            // /a sends a 302 to the absolute path /b. /b then sends a 301 to the relative "c",
            // which resolves against /b to /c.
            case "/a" -> new LocalServer.Reply(302, "", "Location", "/b");
            case "/b" -> new LocalServer.Reply(301, "", "Location", "c");
            case "/m" -> new LocalServer.Reply(302, "", "Location", "market://details?id=x");
            // A 302 that has no Location header ends in onFailure.
            case "/n" -> new LocalServer.Reply(302, "");
            default -> new LocalServer.Reply(200, "page");
        })) {
            assertEquals(List.of(server.url("/c")), resolve(server.url("/a")));
            assertEquals(List.of("market://details?id=x"), resolve(server.url("/m")));
            assertEquals(List.of("failed"), resolve(server.url("/n")));
        }
    }

    @Test
    public void redirectsStopAfterTenHopsAndUnreachableUrlsFail() throws Exception {
        String unreachable;
        // Each hop /n redirects to /n+1, so the chain never ends by itself.
        try (LocalServer server = new LocalServer(request -> new LocalServer.Reply(302, "",
                "Location", "/" + (Integer.parseInt(request.path().substring(1)) + 1)))) {
            // Following stops after ten requests, /0 through /9. The result is the last URL
            // fetched, /9, not the /10 it pointed to.
            assertEquals(List.of(server.url("/9")), resolve(server.url("/0")));
            assertEquals(10, server.requests.size());
            unreachable = server.url("/0");
        }
        // The try block has closed the server, so the same address now refuses connections and the
        // resolver reports failure.
        assertEquals(List.of("failed"), resolve(unreachable));
    }
}
