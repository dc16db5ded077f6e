/*
 * Runs one HTTP POST through an HttpURLConnection wrapped by Firebase Performance Monitoring and
 * hands the outcome to the request's callback. The callback must be a RequestCallback: it supplies
 * the URL, timeout, headers and body, and it receives the open connection with a success flag. Any
 * exception or error during the exchange reaches the callback as a null connection with false. The
 * connection is disconnected as soon as the callback returns, so the answer must be read inside
 * onResponse, for example through getStream.
 */
package app.network;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One request of HttpClient: its callback holds what to send and takes the answer.
 */
public class HttpRequest {
    public Callback callback;
    public String tag = "HttpRequest";

    public interface Callback {
        void onResponse(HttpURLConnection connection, boolean success);

        enum Method {
            GET, POST
        }
    }

    /**
     * Failure is reported with the same onResponse call as success, only with false.
     */
    public void fail(HttpURLConnection connection) {
        callback.onResponse(connection, false);
    }

    /** Posts the callback's body to its URL; a 2xx answer is a success. */
    public static void post(HttpRequest request) {
        // This cast sits outside the try, so a callback of another type throws to the caller and
        // fail is not called.
        RequestCallback call = (RequestCallback) request.callback;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(call.url).openConnection());
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(call.timeoutMillis * 1000);
            if (call.headers != null) {
                // Header keys and values are cast to String; any other type throws a
                // ClassCastException, which the catch turns into a failure.
                for (Object key : call.headers.keySet()) {
                    connection.setRequestProperty((String) key, (String) call.headers.get(key));
                }
            }
            // With no body, the POST goes out without any request content.
            if (call.body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(call.body);
                }
            }
            int code = connection.getResponseCode();
            // Only codes from 200 to 299 count as success, so a 304 or a 404 both arrive with
            // false. Either way the connection is still passed on, so its code can be read.
            call.onResponse(connection, code >= 200 && code < 300);
        } catch (Exception | Error e) {
            request.fail(null);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Use this only inside onResponse, because the finally block in post disconnects the
     * connection afterwards.
     */
    public static InputStream getStream(HttpURLConnection connection) throws IOException {
        return connection.getInputStream();
    }
}
