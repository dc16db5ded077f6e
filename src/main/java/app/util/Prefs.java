/*
 * Wraps the one private SharedPreferences file in static methods. init must run before any get or
 * put, otherwise prefs is null and each call throws. Missing keys read as 0, false or the given
 * default. Writes use apply, so they are visible in memory at once and reach disk asynchronously.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's SharedPreferences ("nf_common_lib"), opened at the app's start. */
public class Prefs {
    static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getSharedPreferences("nf_common_lib", Context.MODE_PRIVATE);
    }

    public static Long getLong(String key) {
        // A missing key gives 0, never null, despite the Long return type.
        return prefs.getLong(key, 0L);
    }

    // Kept as a float (putFloat).
    public static double getDouble(String key) {
        // The float is widened to a double, so a stored 0.1f reads back as 0.10000000149011612.
        return prefs.getFloat(key, 0f);
    }

    public static boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public static String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public static void putFloat(String key, float value) {
        prefs.edit().putFloat(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public static void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
