package app.net;

import app.report2.ReportPayload;

/**
 * A request to the SDK's server: its method, the caller's identifier and advertising id, the device
 * payload, and the path it goes to.
 */
public class HttpRequest {
    public final HttpConfig.Request.Method method;
    public String identifier;
    public String adId;
    public ReportPayload.Builder payload;
    public String name;

    public HttpRequest(HttpConfig.Request.Method method) {
        this.method = method;
    }
}
