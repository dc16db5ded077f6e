/*
 * Resolves an identifier through AdUtils.loadIdInfo and caches it in a static field, using a
 * decoded placeholder to mark that no identifier was obtained. resolveId never returns the
 * placeholder itself; it returns the cached token or an empty string. prefetchId runs the same
 * lookup on a new background thread, so later calls can return the cached value.
 */
package app.identity;

import android.content.Context;
import android.text.TextUtils;
import app.cipher.CipherHub;
import app.device.AdUtils;

public class IdProvider {
    private static final String placeholderDummy = null;
    public static final String placeholder = CipherHub.instance.decode(new byte[]{-87, 27, -87, 27, -87, 27, -87, 27, -76, 27, -87, 27, -87, 6, -87, 27, -87, 27, -76, 27, -87, 27, -87, 6, -87, 27, -87, 27, -87, 27, -87, 27, -87, 27, -87, 27}, new byte[]{-103, 43});
    /**
     * A null or empty value means no lookup yet, and the next call that has a context starts one.
     */
    public static String cachedId;

    // The placeholder value is reported to callers as an empty string.
    public static String resolveId(final Context context) {
        if (context != null) {
            if (TextUtils.isEmpty(cachedId)) {
                cachedId = placeholder;
                try {
                    cachedId = AdUtils.loadIdInfo(context).token;
                } catch (Exception | Error ex) {
                    // Any failure, including an Error, leaves the placeholder, so this and later
                    // calls return empty and never retry.
                    cachedId = placeholder;
                }
                return placeholder.equals(cachedId) ? "" : cachedId;
            } else if (!placeholder.equals(cachedId)) {
                return cachedId;
            }
        } else if (!placeholder.equals(cachedId)) {
            // Without a context no lookup is made; only an already cached real value is returned,
            // else empty.
            return cachedId;
        }

        return "";
    }

    public static void prefetchId(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                resolveId(context);
            }
        }).start();
    }
}
