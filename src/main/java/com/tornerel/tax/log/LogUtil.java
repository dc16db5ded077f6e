package com.tornerel.tax.log;

import android.util.Log;

/**
 * The ad SDK's log: each call goes to android.util.Log.
 */
public final class LogUtil {
    public static void iv(String tag, String message) {
        Log.i(tag, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    /** The class and method that called the method calling this one, as "Class.method". */
    public static String getCallClassAndMethod() {
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        if (trace.length < 4) {
            return "";
        }
        return trace[3].getClassName() + "." + trace[3].getMethodName();
    }
}
