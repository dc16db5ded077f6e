/*
 * Prints what the ad SDK had set up by the time the application started, then routes the SDK's
 * network traffic to a LocalServer. That server answers every request with 204 and an empty body,
 * and each take() returns the next request it received, so the printed lines follow the order in
 * which requests arrive. Idling the main looper after registerView lets the native ad's queued
 * impression work run.
 */
package examples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import ad.render.NativeAdView;
import ads.BidResponse;
import app.metrics.MetricsReporter;
import com.tornerel.tax.api.TorneRelAds;
import com.tornerel.tax.core.TorneRelAdsCore;
import core.AdError;
import listener.AdListener;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.LocalServer;

/** The ad SDK's start (the app's start calls TorneRelAds.init), a metrics event, then a native ad's impression. */
@RunWith(RobolectricTestRunner.class)
public class SdkStartExample {
    @Test
    public void run() throws Exception {
        MetricsReporter reporter = TorneRelAdsCore.getInstance().getDataFlyer();
        System.out.println("SDK context: " + TorneRelAds.getContext().getPackageName()
                + ", app id " + TorneRelAdsCore.getInstance().getAppId() + ", metrics started: " + reporter.initialized);
        try (LocalServer server = new LocalServer(request -> new LocalServer.Reply(204, ""))) {
            // Points the reporter at the local server instead of its own endpoint, so the reported
            // event is the request that take() returns next.
            reporter.endpoint = server.url("/metrics");
            reporter.report(new JSONObject().put("event_name", "2001"));
            System.out.println("metrics endpoint got: " + server.take().body());

            Activity activity = Robolectric.setupActivity(Activity.class);
            FrameLayout container = new FrameLayout(activity);
            View title = new View(activity);
            container.addView(title, new FrameLayout.LayoutParams(200, 200));
            activity.setContentView(container);
            NativeAdView ad = new NativeAdView("slot-1", "seat-1");
            ad.callback = new AdListener() {
                @Override public void onAdLoaded() { }
                @Override public void onAdLoadFailed(AdError error) { }
                @Override public void onAdImpression() { System.out.println("native ad: impression"); }
                @Override public void onAdClicked() { }
            };
            // The bill rule sets show_duration_ms to 0, and both the IMP tracker and
            // track_url_prefix point at the local server, so the tracking requests land where the
            // loop below reads them.
            ad.registerView(BidResponse.parse(new JSONObject().put("track_url_prefix", server.url("/track"))
                    .put("trackers", new JSONObject().put("IMP", new JSONArray().put(server.url("/imp"))))
                    .put("adm", new JSONObject().put("type", "native").put("native", "{\"title\":\"Play\"}"))
                    .put("sdk_config", new JSONObject().put("bill_rule", new JSONObject().put("show_duration_ms", 0)))),
                    container, List.of(title), null);
            shadowOf(Looper.getMainLooper()).idle();
            // Reads exactly three requests, the number this impression is expected to send, and
            // prints the method and path of each.
            for (int i = 0; i < 3; i++) {
                LocalServer.Request request = server.take();
                System.out.println("tracking server got: " + request.method() + " " + request.path());
            }
        }
    }
}
