// Stand-in for DivKit's internal Log (com.yandex.div, not served): off until enabled, then writes
// to android.util.Log.
package com.yandex.div.internal;

public final class Log {
    public static volatile boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void e(String tag, String message, Throwable throwable) {
        android.util.Log.e(tag, message, throwable);
    }
}
