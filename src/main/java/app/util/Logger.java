/*
 * Writes the SDK's log lines. Each level method joins its parts with no separator, so ("id=", "7")
 * logs "id=7", and passes the result to android.util.Log: logInfo at info, logError at error,
 * logDebug at debug, logDetail at verbose. e, d and i are short aliases. log always uses the fixed
 * "nf_common_lib" tag. The format helpers turn config values into text for these messages.
 */
package app.util;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

/** The SDK's log: each call joins its parts into one line of android.util.Log. */
public class Logger {
    public static void logInfo(String tag, String... parts) {
        // A null part appears as "null"; a null parts array throws.
        Log.i(tag, String.join("", parts));
    }

    public static void logError(String tag, String... parts) {
        Log.e(tag, String.join("", parts));
    }

    public static void logDebug(String tag, String... parts) {
        Log.d(tag, String.join("", parts));
    }

    public static void logDetail(String tag, String... parts) {
        Log.v(tag, String.join("", parts));
    }

    public static void e(String tag, String... parts) {
        logError(tag, parts);
    }

    public static void d(String tag, String... parts) {
        logDebug(tag, parts);
    }

    public static void i(String tag, String... parts) {
        logInfo(tag, parts);
    }

    public static void log(String message) {
        // Written at info regardless of isDebug.
        Log.i("nf_common_lib", message);
    }

    // Debug logging is on when the tag is loggable at DEBUG (setprop log.tag.nf_common_lib DEBUG).
    public static boolean isDebug() {
        return Log.isLoggable("nf_common_lib", Log.DEBUG);
    }

    // A remote config value's source: 0 static, 1 default, 2 remote.
    public static String formatSource(int source) {
        // Any value other than 1 or 2, for example -1, gives "static".
        return source == 2 ? "remote" : source == 1 ? "default" : "static";
    }

    public static String formatBoolean(Boolean value) {
        // A null value gives "null".
        return String.valueOf(value);
    }

    public static String formatInt(int value) {
        return String.valueOf(value);
    }

    public static String formatKeys(Collection<String> keys) {
        // An empty collection gives "".
        return String.join(",", keys);
    }

    public static String formatLong(Long value) {
        return String.valueOf(value);
    }

    public static String formatDouble(double value) {
        return String.valueOf(value);
    }

    public static String formatDate(long time) {
        // A new formatter is built on each call, so no instance is shared between threads. The
        // time is shown in the device's default zone; in UTC, 0 gives "1970-01-01 00:00:00".
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }
}
