/*
 * Follows HTTP redirects for one URL on a background thread and reports the final address.
 * doInBackground requests each hop with automatic redirects turned off. It reads the Location
 * header of any 3xx reply and resolves it against the current URL. It stops at a non-redirect
 * reply, at a URL the in-app-browser action won't try to handle, or after ten hops. onPostExecute
 * passes a non-null result to onParsed; a null result or a cancellation goes to onFailure.
 */
package browser;

import android.net.Uri;
import android.os.AsyncTask;

import androidx.annotation.VisibleForTesting;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import app.support.UrlAction;

@VisibleForTesting
public class RedirectResolver extends AsyncTask<String, Void, String> {
    private static final int MAX_REDIRECTIONS = 10;
    public final ResolveCallback callback;

    public RedirectResolver(ResolveCallback callback) {
        this.callback = callback;
    }

    @Override
    public String doInBackground(String... params) {
        if (null == params || params.length == 0) {
            return null;
        }

        try {
            String redirectUrl = params[0];
            String previousUrl = null;
            int redirections = 0;
            // Example: A redirects to B and B answers 200. Pass one sets previousUrl to A and
            // redirectUrl to B. Pass two sets previousUrl to B and redirectUrl to null, so B is
            // returned. After ten hops, the last URL requested is returned even if it still
            // redirects.
            while (redirectUrl != null && redirections < MAX_REDIRECTIONS) {
                if (!UrlAction.OPEN_IN_APP_BROWSER.shouldTryHandlingUrl(Uri.parse(redirectUrl))) {
                    // We cannot resolve this scheme, so stop
                    return redirectUrl;
                }

                previousUrl = redirectUrl;

                // Keep resolving redirects until none is left.
                redirectUrl = resolveRedirect(redirectUrl);
                redirections++;
            }
            return previousUrl;
        } catch (IOException | URISyntaxException ex) {
            // Any network or parse error anywhere in the chain ends it with null, which
            // onPostExecute reports as a failure.
            return null;
        }
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        callback.onFailure("Task for resolving url was cancelled", null);
    }

    @Override
    public void onPostExecute(String resolvedUrl) {
        super.onPostExecute(resolvedUrl);
        if (!isCancelled() && resolvedUrl != null) {
            callback.onParsed(resolvedUrl);
        } else {
            // A null result takes the cancellation path, so it reports the same cancelled message
            // to onFailure.
            onCancelled();
        }
    }

    public final String resolveRedirect(String url) throws IOException, URISyntaxException {
        HttpURLConnection conn = null;
        try {
            URL originURL = new URL(url);
            conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(originURL.openConnection());
            // The connection must not follow redirects itself, so that each 3xx status and its
            // Location header can be seen here.
            conn.setInstanceFollowRedirects(false);
            URI uri = new URI(url);
            int status = conn.getResponseCode();
            String location = conn.getHeaderField("Location");
            if (status >= 300 && status < 400) {
                try {
                    URI next = uri.resolve(location);
                    return next.toString();
                } catch (IllegalArgumentException | NullPointerException ex) {
                    // A missing or invalid Location is rethrown so that doInBackground's catch
                    // turns it into null.
                    throw new URISyntaxException(String.valueOf(location), "Unable to parse invalid URL");
                }
            } else {
                // A non-3xx reply means this URL is final; returning null ends the loop in
                // doInBackground.
                return null;
            }
        } finally {
            if (conn != null) {
                // This runs on every path, including when an exception is thrown, so no connection
                // stays open.
                conn.disconnect();
            }
        }
    }

    public interface ResolveCallback {
        void onParsed(String url);

        void onFailure(String message, Throwable throwable);
    }
}
