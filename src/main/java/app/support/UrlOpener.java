/*
 * Tries a set of UrlAction handlers on a parsed URL and reports the outcome to a UrlListener.
 * openUrl walks the actions in enum declaration order and hands the URI to handleUrl of each
 * action that accepts it, stopping at the first success. An exception moves on to the next action.
 * If no action succeeds, or the URL is empty, onFailed receives the last failing action or NOOP.
 * The reported flag lets onHandled fire at most once per instance.
 */
package app.support;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.tornerel.tax.log.LogUtil;

import app.cipher.CipherHub;

import java.util.EnumSet;
import java.util.Iterator;

public class UrlOpener {
    /**
     * Filled in the static block at the end; as an EnumSet it iterates in UrlAction declaration
     * order, not in the order listed there.
     */
    public static final EnumSet<UrlAction> DEFAULT_ACTIONS;
    /**
     * Shared listener that ignores both callbacks; getNoOpListener returns it.
     */
    public static final UrlListener NO_OP_LISTENER = new UrlListener() {
        @Override
        public void onHandled(String url, UrlAction action) {
        }

        @Override
        public void onFailed(String url, UrlAction action) {
        }
    };
    public UrlListener listener;
    public EnumSet<UrlAction> actions;
    /**
     * Once true, later successful opens on the same instance skip onHandled but still return true.
     */
    public boolean reported;

    public UrlOpener(EnumSet<UrlAction> actions, UrlListener listener) {
        // The copy keeps later changes to the caller's set from affecting this opener.
        this.actions = EnumSet.copyOf(actions);
        this.listener = listener;
        this.reported = false;
    }

    /**
     * A null action is reported as NOOP, so listeners never receive null; the error argument is
     * not passed on.
     */
    public final void reportFailure(String url, UrlAction action, Throwable error) {
        if (action == null) {
            action = UrlAction.NOOP;
        }

        this.listener.onFailed(url, action);
    }

    public boolean openUrl(Context context, String url) {
        // A null or empty URL fails at once with NOOP and returns false without consulting any
        // action.
        if (TextUtils.isEmpty(url)) {
            CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{-91, 4});
            this.reportFailure(url, (UrlAction) null, (Throwable) null);
            return false;
        } else {
            UrlAction failedAction = UrlAction.NOOP;
            Uri uri = Uri.parse(url);
            Iterator iterator = this.actions.iterator();

            while (iterator.hasNext()) {
                UrlAction action = (UrlAction) iterator.next();

                // Only actions that accept the URI are tried.
                if (action.shouldTryHandlingUrl(uri)) {
                    try {
                        action.handleUrl(this, context, uri);
                        if (!this.reported) {
                            // onHandled gets the parsed Uri's string form, while onFailed gets the
                            // raw url argument.
                            this.listener.onHandled(uri.toString(), action);
                            this.reported = true;
                        }

                        return true;
                    } catch (Exception e) {
                        LogUtil.iv(CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}),
                                CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}) + e);
                        // If several actions throw, the last one to throw is the one reported.
                        failedAction = action;
                    }
                }
            }

            CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{});
            // Reached when no action accepted the URI, which is reported as NOOP, or when every
            // accepting action threw.
            this.reportFailure(url, failedAction, (Throwable) null);
            return false;
        }
    }

    public static UrlListener getNoOpListener() {
        return NO_OP_LISTENER;
    }

    static {
        DEFAULT_ACTIONS = EnumSet.of(UrlAction.HANDLE_PHONE_SCHEME, UrlAction.OPEN_APP_MARKET, UrlAction.OPEN_NATIVE_BROWSER, UrlAction.FOLLOW_DEEP_LINK_WITH_FALLBACK, UrlAction.FOLLOW_DEEP_LINK);
    }

    /**
     * Callback pair that receives the outcome of openUrl.
     */
    public interface UrlListener {
        void onHandled(String url, UrlAction action);

        void onFailed(String url, UrlAction action);
    }
}
