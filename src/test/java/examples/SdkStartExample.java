package examples;

import app.metrics.MetricsReporter;
import com.tornerel.tax.api.TorneRelAds;
import com.tornerel.tax.core.TorneRelAdsCore;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.LocalServer;

/** The ad SDK's start (the app's start calls TorneRelAds.init), then one metrics event sent. */
@RunWith(RobolectricTestRunner.class)
public class SdkStartExample {
    @Test
    public void run() throws Exception {
        MetricsReporter reporter = TorneRelAdsCore.getInstance().getDataFlyer();
        System.out.println("SDK context: " + TorneRelAds.getContext().getPackageName()
                + ", app id " + TorneRelAdsCore.getInstance().getAppId()
                + ", metrics started: " + reporter.initialized);
        try (LocalServer server = new LocalServer(request -> new LocalServer.Reply(204, ""))) {
            reporter.endpoint = server.url("/metrics");
            reporter.report(new JSONObject().put("event_name", "2001"));
            System.out.println("metrics endpoint got: " + server.take().body());
        }
    }
}
