package app.util;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The SDK's log: each call joins its parts into one line of android.util.Log. */
public class Logger {
    public static void logInfo(String tag, String... parts) {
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

    public static String formatLong(Long value) {
        return String.valueOf(value);
    }

    public static String formatDouble(double value) {
        return String.valueOf(value);
    }

    public static String formatDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }
}
