/*
 * Lists the two HTTP methods a request can use: GET and POST.
 */
package app.net;

public final class HttpConfig {
    public static final class Request {
        public enum Method {
            GET, POST
        }
    }
}
