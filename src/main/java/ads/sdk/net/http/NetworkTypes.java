/*
 * Names the HTTP methods a request can use, GET and POST.
 */
package ads.sdk.net.http;

public final class NetworkTypes {
    public static final class Kind {
        public enum Method {
            GET, POST
        }
    }
}
