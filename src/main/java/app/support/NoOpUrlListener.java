/*
 * UrlListener whose two callbacks ignore their arguments, for callers that need no result
 * notification.
 */
package app.support;

public class NoOpUrlListener implements UrlOpener.UrlListener {
    @Override
    public void onHandled(String url, UrlAction action) {
    }

    @Override
    public void onFailed(String url, UrlAction action) {
    }
}
