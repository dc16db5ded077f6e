package ads.sdk.net.http;

import android.text.TextUtils;

import app.net.HttpClient;
import app.report2.ReportPayload;

public final class RequestSender {
    /** Sends the builder's body, or the device payload when the body is empty, retrying failures. */
    public static void send(RequestBuilder builder, int retries, HttpClient.ResponseListener callback) {
        if (builder.method == NetworkTypes.Kind.Method.GET) {
            HttpClient.get(builder.url, retries, null, callback);
            return;
        }
        String body = builder.body;
        if (TextUtils.isEmpty(body) && builder.deviceInfo != null) {
            body = new ReportPayload(builder.deviceInfo).toJson().toString();
        }
        HttpClient.post(builder.url, retries, null, body, callback);
    }
}
