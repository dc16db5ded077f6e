package browser;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import java.util.EnumSet;

import app.support.UrlAction;
import app.support.UrlOpener;

/**
 * Routes a URL through the allowed URL actions: UrlOpener does the action, and the Callback hears
 * which one took the URL (openUrl) or that none did (onIgnored).
 */
public class UrlRouter implements UrlOpener.UrlListener {
    public final EnumSet<UrlAction> actions;
    public final Callback callback;
    public final boolean skipInAppBrowser;

    /**
     * With skipInAppBrowser, a URL for the in-app browser goes to the callback and no browser starts.
     * The options and source are taken as the callers give them; nothing here reads them.
     */
    public UrlRouter(EnumSet<UrlAction> actions, Callback callback, Options options,
                     boolean skipInAppBrowser, String source) {
        this.actions = EnumSet.copyOf(actions);
        this.callback = callback;
        this.skipInAppBrowser = skipInAppBrowser;
    }

    public static Options defaultOptions() {
        return new Options();
    }

    /** A web page's link: true when an action outside the page took it (web pages, store pages aside, stay in it). */
    public static boolean handleUrl(Activity activity, String url) {
        EnumSet<UrlAction> actions = EnumSet.copyOf(BrowserWebViewClient.EXTERNAL_URL_TYPES);
        actions.remove(UrlAction.OPEN_IN_APP_BROWSER);
        return new UrlRouter(actions, new Callback() { }, defaultOptions(), true, null).route(activity, url, true);
    }

    /** True when an action took the URL (fromUserInteraction is as the callers give it). */
    public boolean route(Context context, String url, boolean fromUserInteraction) {
        Uri uri = Uri.parse(url);
        for (UrlAction action : actions) {
            if (action.shouldTryHandlingUrl(uri)) {
                if (skipInAppBrowser && action == UrlAction.OPEN_IN_APP_BROWSER) {
                    callback.openUrl(url, action);
                    return true;
                }
                break;
            }
        }
        return new UrlOpener(actions, this).openUrl(context, url);
    }

    @Override
    public void onHandled(String url, UrlAction action) {
        callback.openUrl(url, action);
    }

    @Override
    public void onFailed(String url, UrlAction action) {
        callback.onIgnored(url, action);
    }

    public interface Callback {
        default void onIgnored(String url, UrlAction action) {
        }

        default void openUrl(String url, UrlAction action) {
        }
    }

    /** The router's options: the default ones are all there is. */
    public static class Options {
    }
}
