/*
 * Static helpers for device and URL work: reading an advertising ID by binding to a service,
 * converting JSON values, opening or checking URLs, reading settings and IDs, checking network
 * state and converting dp. getAdvertisingIdInfo refuses to run on the main thread. Several helpers
 * catch failures and return a default such as false, null or an empty string instead of throwing.
 */
package app.support;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;

import com.tornerel.tax.log.LogUtil;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.EnumSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adid.AdIdInfo;
import app.adid.AdIdService;
import app.adid.ServiceBinderWaiter;
import app.cipher.CipherHub;
import app.device.AdUtils;

public class SystemUtils {
    /**
     * Throws IllegalStateException on the main thread. A package lookup runs first and its failure
     * is rethrown, so a device without that package fails before any binding. After a successful
     * bind, the service is unbound in finally whether reading the ID succeeds or throws.
     */
    public static AdIdInfo getAdvertisingIdInfo(Context context) throws Exception {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException(CipherHub.cipher.decode(new byte[]{}, new byte[]{-114, 31}), new Throwable());
        }
        try {
            context.getPackageManager().getPackageInfo(
                    CipherHub.cipher.decode(new byte[]{}, new byte[]{66, 20}), 0);
        } catch (Exception e) {
            throw e;
        }

        ServiceBinderWaiter connection = new ServiceBinderWaiter();
        Intent intent = new Intent(CipherHub.cipher.decode(new byte[]{}, new byte[]{}));
        intent.setPackage(CipherHub.cipher.decode(new byte[]{}, new byte[]{}));
        // When bindService returns false the connection is still unbound before IOException is
        // thrown.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            context.unbindService(connection);
            throw new IOException(CipherHub.cipher.decode(new byte[]{}, new byte[]{}));
        }

        try {
            IBinder binder = connection.takeBinder();
            AdIdService adIdService = new AdIdService(binder);
            String id = adIdService.getId();
            // The boolean returned by setLimitTracking(true) becomes the second AdIdInfo value.
            boolean isLimitAdTrackingEnabled = adIdService.setLimitTracking(true);
            return new AdIdInfo(id, isLimitAdTrackingEnabled);
        } catch (Exception failedToConnectException) {
            throw failedToConnectException;
        } finally {
            context.unbindService(connection);
        }
    }

    /**
     * A null array gives null; each element is stored as its toString text, so numbers and nested
     * objects become strings. If get throws partway, the elements gathered so far are returned.
     */
    public static ArrayList<String> toStringList(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        ArrayList<String> arrays = new ArrayList<>();
        try {
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                arrays.add(jsonArray.get(i).toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arrays;
    }

    public static boolean tryOpenUrl(Context context, String url) {
        boolean isUri = false, item;
        try {
            new URL(url);
            isUri = true;
        } catch (Exception ignored) {

        }

        item = isUri;

        if (!item) {
            try {
                item = AdUtils.startIntent(context,
                        new Intent(CipherHub.cipher.decode(new byte[]{}, new byte[]{-109, 12}),
                                Uri.parse(url)));
            } catch (Exception ignored) {

            }
        }

        return item;
    }

    /**
     * Settings.System.getString returns null for an absent setting, so null can come back; the
     * empty string is returned only when the lookup throws.
     */
    public static String getSystemSetting(Context context) {
        String value = "";
        try {
            value = Settings.System.getString(context.getContentResolver(),
                    CipherHub.cipher.decode(new byte[]{}, new byte[]{-123, -124}));
            LogUtil.iv(CipherHub.cipher.decode(new byte[]{}, new byte[]{}),
                    CipherHub.cipher.decode(new byte[]{}, new byte[]{}) + value);
        } catch (Exception e) {

        }
        return value;
    }

    public static void reportEvent(Context context, String url) {
        // The opener works on a copy, so the shared UrlOpener.DEFAULT_ACTIONS set is not modified
        // through it.
        EnumSet<UrlAction> actions = EnumSet.copyOf(UrlOpener.DEFAULT_ACTIONS);
        NoOpUrlListener listener = new NoOpUrlListener();
        new UrlOpener(actions, listener).openUrl(context, url);
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo networkInfo = null;
        try {
            // A failure getting the service leaves networkInfo null, which reads as not connected.
            networkInfo = ((ConnectivityManager) context
                    .getSystemService(CipherHub.cipher.decode(new byte[]{}, new byte[]{45, -76}))).getActiveNetworkInfo();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        if (networkInfo == null || !networkInfo.isConnected()) {
            return false;
        }
        return true;
    }

    public static boolean canHandleUrl(Context context, String url) {
        // Only checks that some activity can handle a VIEW intent for the URL; nothing is started.
        return AdUtils.isIntentAvailable(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static boolean openUrl(Context context, String url) {
        return AdUtils.openUri(context, Uri.parse(url));
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static int dpToPx(Context context, float dp) {
        // The cast truncates toward zero: 10 dp at density 2.75 is 27.5, returned as 27.
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    public static String getStringOrNull(JSONObject jsonObject, String propKey) {
        String value = null;
        try {
            // A missing key makes getString throw, which is turned into a null result.
            value = jsonObject.getString(propKey);
        } catch (Exception e) {

        }
        return value;
    }
}
