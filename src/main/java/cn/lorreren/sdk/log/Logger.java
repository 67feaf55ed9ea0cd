/*
 * Wraps android.util.Log under one fixed tag and drops every message until enableLogging() is
 * called. The shown code never turns logging off again.
 */
package cn.lorreren.sdk.log;

import android.util.Log;

/**
 * SDK log; silent until enableLogging() is called.
 */
public class Logger {
    private static final String TAG = "lorreren";
    /**
     * Static, so one switch governs every caller in the process.
     */
    private static boolean enabled = false;

    public static void enableLogging() {
        enabled = true;
    }

    public static void logError(String msg, Throwable t) {
        if (enabled) Log.e(TAG, msg, t);
    }

    public static void err(String msg) {
        if (enabled) Log.e(TAG, msg);
    }

    public static void logWarning(String msg) {
        if (enabled) Log.w(TAG, msg);
    }

    public static void logInfo(String msg) {
        if (enabled) Log.i(TAG, msg);
    }

    public static void logDebug(String msg) {
        if (enabled) Log.d(TAG, msg);
    }
}
