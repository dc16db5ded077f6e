// Stand-in for DivKit's internal Assert (com.yandex.div, not served): off until enabled, then a
// failure throws AssertionError.
package com.yandex.div.internal;

public final class Assert {
    public static volatile boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void fail(String message, Throwable cause) {
        throw new AssertionError(message, cause);
    }
}
