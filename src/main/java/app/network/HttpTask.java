/*
 * Runnable that performs an HttpRequest off the caller's thread. GET requests are opened here on a
 * connection instrumented by FirebasePerfUrlConnection, with the callback's headers, and the
 * response goes to the RequestCallback. POST requests are handed to HttpRequest.post.
 */
package app.network;

import android.util.Log;

import app.cipher.CipherHub;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

public class HttpTask implements Runnable {
    @Override
    public void run() {
        // The request's callback must be a RequestCallback, or this cast throws.
        RequestCallback call = (RequestCallback) this.request.callback;
        if (call.method == HttpRequest.Callback.Method.GET) {
            HttpURLConnection connection = null;
            try {
                Log.d(this.request.tag, CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{-50, 12}) + call.url);
                URL url = new URL(call.url);

                connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                connection.setRequestMethod(CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}));
                connection.setConnectTimeout(call.timeoutMillis * 1000);
                Map headers = call.headers;
                // A null or empty header map adds no request properties.
                if (headers != null && !headers.isEmpty()) {
                    Iterator keys = headers.keySet().iterator();

                    while (keys.hasNext()) {
                        String key = (String) keys.next();

                        connection.setRequestProperty(key, (String) headers.get(key));
                    }
                }
                connection.connect();

                int code = connection.getResponseCode();

                // Any 2xx status counts as success here; RequestCallback reads the status again
                // itself.
                if (code >= 200 && code < 300) {
                    call.onResponse(connection, true);
                } else {
                    call.onResponse(connection, false);
                }
            } catch (Exception | Error e) {
                e.printStackTrace();
                this.request.fail(null);
            } finally {
                // Disconnect runs after onResponse returns, so the callback must finish reading
                // the body first.
                if (connection != null) connection.disconnect();
            }
        } else if (call.method == HttpRequest.Callback.Method.POST) {
            HttpRequest.post(this.request);
        }
    }

    public HttpTask(HttpRequest request) {
        this.request = request;
    }

    public final HttpRequest request;
}
