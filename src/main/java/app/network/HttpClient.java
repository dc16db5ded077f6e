/*
 * Starts POST requests: the url, headers, body, timeout and listener go into a RequestCallback on
 * a new HttpRequest, and an HttpTask runs it on a thread pool.
 */
package app.network;

import app.cipher.CipherHub;

import java.util.Map;
import java.util.concurrent.Executors;

public class HttpClient {

    static {
        CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{});
    }

    public interface ResponseListener {
    }

    public static void send(final String url, final Map<String, String> headers, final byte[] body,
                            final int timeoutMillis, final ResponseListener listener) {

        HttpRequest.Callback.Method method = HttpRequest.Callback.Method.POST;
        HttpRequest request = new HttpRequest();
        request.callback = new RequestCallback(method, url, body, headers, timeoutMillis, listener);
        // The call returns at once, and the request runs on a pool created for this call.
        Executors.newCachedThreadPool().execute(new HttpTask(request));

    }
}
