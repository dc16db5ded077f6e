package ads.sdk.net.http;

import app.report2.ReportPayload;

/**
 * What RequestSender sends: the method, the URL, a body and the device's payload.
 */
public class RequestBuilder {
    public final NetworkTypes.Kind.Method method;
    public String body;
    public String url;
    public ReportPayload.Builder deviceInfo;
    public String key;

    public RequestBuilder(NetworkTypes.Kind.Method method) {
        this.method = method;
    }
}
