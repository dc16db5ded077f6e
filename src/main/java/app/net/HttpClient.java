/*
 * get and post, and their aliases send and sendWithBody, only queue request on a shared thread
 * pool and return at once; request then runs the attempts on that worker thread and calls the
 * listener there. The timeouts and the pause between attempts are read from RemoteConfig on every
 * attempt. A non-null body is sent as JSON in UTF-8.
 */
package app.net;

import ads.config.RemoteConfig;
import app.device.StreamUtils;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The ad SDK's HTTP requests, on a worker thread. A failed connection or a 5xx answer is tried again
 * up to the given number of retries; the listener gets the last answer (code -1 without one).
 */
public class HttpClient {
    /**
     * A cached pool reuses idle threads and starts new ones as needed, so concurrent requests do
     * not wait for each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public interface ResponseListener {
        void onResult(int code, String message, String response);
    }

    public static void send(String url, int retries, Map<String, String> headers, ResponseListener listener) {
        get(url, retries, headers, listener);
    }

    public static void get(String url, int retries, Map<String, String> headers, ResponseListener listener) {
        EXECUTOR.execute(() -> request("GET", url, retries, headers, null, listener));
    }

    public static void post(String url, int retries, Map<String, String> headers, String body, ResponseListener listener) {
        EXECUTOR.execute(() -> request("POST", url, retries, headers, body, listener));
    }

    public static void sendWithBody(String url, int retries, Map<String, String> headers, String body, ResponseListener listener) {
        post(url, retries, headers, body, listener);
    }

    static void request(String method, String url, int retries, Map<String, String> headers, String body,
                        ResponseListener listener) {
        int code = -1;
        String message = null;
        String response = null;
        // At most retries + 1 attempts: retries 2 allows three; a negative count makes none, and
        // the listener gets -1 with a null message and response.
        for (int attempt = 0; attempt <= retries; attempt++) {
            if (attempt > 0) {
                try {
                    Thread.sleep(RemoteConfig.getRetryIntervalMillis());
                } catch (InterruptedException e) {
                    // An interrupt during the pause ends the attempts; the listener still gets the
                    // previous attempt's result.
                    break;
                }
            }
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(url).openConnection());
                connection.setRequestMethod(method);
                connection.setConnectTimeout(RemoteConfig.getConnectTimeout());
                connection.setReadTimeout((int) RemoteConfig.getReadTimeoutMillis());
                if (headers != null) {
                    headers.forEach(connection::setRequestProperty);
                }
                if (body != null) {
                    connection.setDoOutput(true);
                    // Set after the caller's headers, so it replaces any Content-Type they gave.
                    connection.setRequestProperty("Content-Type", "application/json");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                }
                code = connection.getResponseCode();
                message = connection.getResponseMessage();
                // Codes of 400 and above carry their body on the error stream, which can be null;
                // that gives an empty response.
                InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                response = in == null ? "" : StreamUtils.readStream(in, StandardCharsets.UTF_8);
                // Any code below 500, 4xx included, is final; a 5xx tries again, so 503 then 200
                // reports 200.
                if (code < 500) {
                    break;
                }
            } catch (IOException | RuntimeException e) {
                code = -1;
                message = e.toString();
                // A failed attempt's results replace those of any earlier one, so a 503 followed
                // by a timeout reports -1.
                response = null;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        if (listener != null) {
            listener.onResult(code, message, response);
        }
    }
}
