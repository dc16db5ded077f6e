package app.device;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;

import ads.BidResponse;
import app.adid.AdIdHelper;
import app.cipher.CipherHub;
import app.crypto.XorCipher;
import app.identity.RemoteIdProxy;
import app.identity.ServiceWaiter;
import app.identity.TokenHolder;

import com.iab.omid.library.taurusx.adsession.AdSession;
import com.iab.omid.library.taurusx.adsession.CreativeType;
import com.tornerel.tax.api.TorneRelAds;
import com.tornerel.tax.log.LogUtil;

import java.io.Closeable;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The ad SDK's shared helpers.
 */
public final class AdUtils {
    /**
     * The config file format: Base64 of the text XORed with the key (an empty key leaves it plain).
     */
    public static String decrypt(String key, String text) {
        byte[] data = Base64.decode(text, Base64.DEFAULT);
        return new String(XorCipher.xor(data, key.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
    }

    /** A warning in the ad SDK's log. */
    public static void W(String tag, String message) {
        LogUtil.w(tag, message);
    }

    /** The config server's address: not in this code, so a setting that a run points somewhere. */
    public static String baseUrl = "";

    public static String getBaseUrl() {
        return baseUrl;
    }

    /** The advertising id for the SDK's context ("" on the main thread until one is cached). */
    public static String getAdId() {
        return AdIdHelper.getAdId(TorneRelAds.getContext());
    }

    public static String getProcessName(Context context) {
        return Application.getProcessName();
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Starts the activity the intent names; false when none can. */
    public static boolean startIntent(Context context, Intent intent) {
        try {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Starts the intent; false when nothing can. */
    public static boolean openIntent(Context context, Intent intent) {
        return startIntent(context, intent);
    }

    /** Views the URI in the app that handles it; false when none can. */
    public static boolean openUri(Context context, Uri uri) {
        return startIntent(context, new Intent(Intent.ACTION_VIEW, uri));
    }

    /** Whether an installed activity handles the intent. */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /**
     * Asks the identifier service for its id and flag, off the main thread. The service's action and
     * package are hidden strings, as in SystemUtils.getAdvertisingIdInfo.
     */
    public static TokenHolder loadIdInfo(Context context) throws Exception {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException();
        }
        ServiceWaiter waiter = new ServiceWaiter();
        Intent intent = new Intent(CipherHub.cipher.decode(new byte[]{}, new byte[]{}));
        intent.setPackage(CipherHub.cipher.decode(new byte[]{}, new byte[]{}));
        if (!context.bindService(intent, waiter, Context.BIND_AUTO_CREATE)) {
            throw new IOException();
        }
        try {
            RemoteIdProxy proxy = new RemoteIdProxy(waiter.waitForBinder());
            return new TokenHolder(proxy.fetchIdentifier(), proxy.setEnabled(true));
        } finally {
            context.unbindService(waiter);
        }
    }

    public static void log(String tag, String message) {
        LogUtil.d(tag, message);
    }

    public static void logWarning(String tag, String message) {
        LogUtil.w(tag, message);
    }

    public static void checkNotNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }

    /** A measurement session for an ad's view; this SDK runs no verification scripts. */
    public static AdSession createSession(Context context, View adView, CreativeType type, boolean isolateVerificationScripts) {
        return AdSession.createAdSession(type, adView);
    }

    /** The impression counts at once when no enabled bill rule asks for time on screen. */
    public static boolean isImmediateDisplay(BidResponse response) {
        BidResponse.SdkConfig.BillRule rule = response == null || response.sdkConfig == null ? null : response.sdkConfig.billRule;
        return rule == null || !rule.enabled || rule.showDurationSec <= 0;
    }

    /** A banner waits for its layout to settle before rendering when its bill rule asks for time on screen. */
    public static boolean isDeferred(BidResponse response) {
        return !isImmediateDisplay(response);
    }

    /** Covered: less of the ad (its size, or the view's) is on screen than its bill rule's visible ratio. */
    public static boolean isCovered(View view, BidResponse response, int width, int height) {
        if (response == null || response.sdkConfig == null || response.sdkConfig.billRule == null) {
            return false;
        }
        Rect visible = new Rect();
        if (!view.getGlobalVisibleRect(visible)) {
            return true;
        }
        long area = (long) (width > 0 ? width : view.getWidth()) * (height > 0 ? height : view.getHeight());
        return (long) visible.width() * visible.height() * 100 < area * response.sdkConfig.billRule.visibleAreaRatio;
    }
}
