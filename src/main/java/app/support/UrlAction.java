/*
 * Each constant pairs a test of which URIs it accepts with a handler. The handler starts an
 * activity through AdUtils.startIntent and throws when nothing can start. Constants without their
 * own handleUrl use the default ACTION_VIEW handler. An EnumSet of these constants iterates in
 * declaration order, as UrlRouter.route relies on. So tel: reaches HANDLE_PHONE_SCHEME before
 * FOLLOW_DEEP_LINK, which accepts any non-web scheme, and a Play Store https link reaches
 * OPEN_APP_MARKET before the two web actions. No handler shown reads the opener argument.
 */
package app.support;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.device.AdUtils;

/**
 * What a URL opener can do with a URL. Each action says which URLs it tries and handles one,
 * throwing when it can't.
 */
public enum UrlAction {
    /**
     * Accepts no URI, so its empty handler is never reached through shouldTryHandlingUrl.
     */
    NOOP {
        @Override
        public boolean shouldTryHandlingUrl(Uri uri) {
            return false;
        }

        @Override
        public void handleUrl(UrlOpener opener, Context context, Uri uri) {
        }
    },
    HANDLE_PHONE_SCHEME {
        @Override
        public boolean shouldTryHandlingUrl(Uri uri) {
            String scheme = uri.getScheme();
            // These schemes go to the default handler, so the dialer, messaging or mail app opens
            // them with ACTION_VIEW.
            return "tel".equals(scheme) || "sms".equals(scheme) || "mailto".equals(scheme);
        }
    },
    OPEN_APP_MARKET {
        @Override
        public boolean shouldTryHandlingUrl(Uri uri) {
            return "market".equals(uri.getScheme()) || "play.google.com".equals(uri.getHost());
        }
    },
    OPEN_NATIVE_BROWSER {
        @Override
        public boolean shouldTryHandlingUrl(Uri uri) {
            // Accepts the same URIs as OPEN_IN_APP_BROWSER; which one runs depends on which is in
            // the caller's set.
            return isWeb(uri);
        }
    },
    OPEN_IN_APP_BROWSER {
        @Override
        public boolean shouldTryHandlingUrl(Uri uri) {
            return isWeb(uri);
        }

        @Override
        public void handleUrl(UrlOpener opener, Context context, Uri uri) throws Exception {
            // setClassName resolves the browser class inside the context's own package, and the
            // full URL travels as the "url" extra.
            start(context, new Intent().setClassName(context, IN_APP_BROWSER).putExtra(EXTRA_URL, uri.toString()));
        }
    },
    HANDLE_SHARE_TWEET {
        @Override
        public boolean shouldTryHandlingUrl(Uri uri) {
            return "share".equals(uri.getScheme()) && "tweet".equals(uri.getHost());
        }

        @Override
        public void handleUrl(UrlOpener opener, Context context, Uri uri) throws Exception {
            Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, uri.getQueryParameter("text"));
            start(context, Intent.createChooser(share, null));
        }
    },
    FOLLOW_DEEP_LINK_WITH_FALLBACK {
        @Override
        public boolean shouldTryHandlingUrl(Uri uri) {
            // The opaque check must come first, because getQueryParameter throws on opaque URIs
            // such as mailto:a@b.
            return !uri.isOpaque() && !TextUtils.isEmpty(uri.getQueryParameter("fallback"));
        }

        @Override
        public void handleUrl(UrlOpener opener, Context context, Uri uri) throws Exception {
            String primary = uri.getQueryParameter("primary");
            if (TextUtils.isEmpty(primary)
                    || !AdUtils.startIntent(context, new Intent(Intent.ACTION_VIEW, Uri.parse(primary)))) {
                start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(uri.getQueryParameter("fallback"))));
            }
        }
    },
    FOLLOW_DEEP_LINK {
        @Override
        public boolean shouldTryHandlingUrl(Uri uri) {
            return !TextUtils.isEmpty(uri.getScheme()) && !isWeb(uri);
        }
    };

    /** The in-app browser activity and the extra that carries its URL. */
    public static final String IN_APP_BROWSER = "com.tornerel.tax.td.common.util.TaxBrowser";
    public static final String EXTRA_URL = "url";

    /**
     * Each constant must define its own test; there is no default.
     */
    public abstract boolean shouldTryHandlingUrl(Uri uri);

    /** By default the URL is viewed by the app that takes it. */
    public void handleUrl(UrlOpener opener, Context context, Uri uri) throws Exception {
        start(context, new Intent(Intent.ACTION_VIEW, uri));
    }

    static boolean isWeb(Uri uri) {
        return "http".equals(uri.getScheme()) || "https".equals(uri.getScheme());
    }

    /**
     * Turns a false result from AdUtils.startIntent into an exception, so every handler signals
     * failure the same way.
     */
    static void start(Context context, Intent intent) throws Exception {
        if (!AdUtils.startIntent(context, intent)) {
            throw new Exception("Nothing can open " + intent);
        }
    }
}
