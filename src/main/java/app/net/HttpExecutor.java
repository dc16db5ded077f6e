package app.net;

import app.device.AdUtils;
import app.report2.ReportPayload;

import java.util.HashMap;
import java.util.Map;

public final class HttpExecutor {
    public interface Listener extends HttpClient.ResponseListener {
    }

    /**
     * Sends the request to the SDK's server (AdUtils.getBaseUrl() and the request's name); a POST
     * carries the payload as JSON, the identifier and advertising id go as headers.
     */
    public static void execute(HttpRequest request, int retries, Listener listener) {
        String url = AdUtils.getBaseUrl() + request.name;
        Map<String, String> headers = new HashMap<>();
        headers.put("identifier", request.identifier);
        headers.put("adId", request.adId);
        if (request.method == HttpConfig.Request.Method.GET) {
            HttpClient.get(url, retries, headers, listener);
        } else {
            HttpClient.post(url, retries, headers, new ReportPayload(request.payload).toJson().toString(), listener);
        }
    }
}
