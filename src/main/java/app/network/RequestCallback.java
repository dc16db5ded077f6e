/*
 * Holds the parameters of one request and turns its response into a result for the listener. The
 * listener must be an UploadCallback whose handler is a ReportUploader.ResultHandler.
 */
package app.network;

import app.cipher.CipherHub;
import app.device.StreamUtils;

import telemetry.upload.ReportUploader;
import telemetry.upload.UploadCallback;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.util.Map;

public class RequestCallback implements HttpRequest.Callback {
    /**
     * The result is decided from the status code. A 200 reads the body and reports true, and a 204
     * reports true without reading. Any other code reports false after logging through
     * ReportUploader, as does a null connection (code stays -1). A 200 whose body read throws
     * falls through with code 200 and also reports false.
     */
    public void onResponse(HttpURLConnection thisConnection, boolean success) {
        int code = -1;

        try {
            if (thisConnection != null) {
                code = thisConnection.getResponseCode();

                if (code == 200) {
                    InputStream inputStream = HttpRequest.getStream(thisConnection);

                    // The body is read but not kept; only the fact of a 200 reaches the listener.
                    StreamUtils.readStream(inputStream, Charset.forName(CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{111, -115})));
                    if (this.listener != null) {
                        ((ReportUploader.ResultHandler) ((UploadCallback) this.listener).handler).onResult(true);
                    }
                    // Returning here stops the fallback below from reporting a second result.
                    return;
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        if (this.listener != null) {
            UploadCallback thisListener = (UploadCallback) this.listener;

            if (code == 204) {
                ((ReportUploader.ResultHandler) thisListener.handler).onResult(true);
            } else {
                ReportUploader reporter = thisListener.reporter;

                ReportUploader.log(reporter, CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}) + code);
                ((ReportUploader.ResultHandler) thisListener.handler).onResult(false);
            }
        }
    }

    public RequestCallback(HttpRequest.Callback.Method method, String url, byte[] body, Map headers, int timeoutMillis, HttpClient.ResponseListener listener) {
        this.method = method;
        this.url = url;
        this.body = body;
        this.headers = headers;
        this.timeoutMillis = timeoutMillis;
        this.listener = listener;
    }

    public final HttpRequest.Callback.Method method;
    public final String url;
    public final byte[] body;
    public final Map headers;
    public final int timeoutMillis;
    public final HttpClient.ResponseListener listener;
}
