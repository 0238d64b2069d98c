// Stand-in for the FIDO agent SDK's logger (not a public artifact): writes to the Android log
// while enabled, and logs the time between startTimer and endTimer.
package com.fido.android.utils;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Logger {

    private static volatile boolean sLogEnabled = true;
    private static final Map<String, Long> sTimers = new ConcurrentHashMap<>();

    private Logger() {
    }

    public static void setLogEnabled(boolean enabled) {
        sLogEnabled = enabled;
    }

    public static void i(String tag, String msg) {
        if (sLogEnabled) {
            Log.i(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (sLogEnabled) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (sLogEnabled) {
            Log.e(tag, msg);
        }
    }

    public static void e(String tag, Throwable tr) {
        e(tag, String.valueOf(tr.getMessage()), tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (sLogEnabled) {
            Log.e(tag, msg, tr);
        }
    }

    public static void startTimer(String tag, String name) {
        sTimers.put(tag + ":" + name, System.nanoTime());
    }

    public static void endTimer(String tag, String name) {
        Long start = sTimers.remove(tag + ":" + name);
        if (start != null) {
            i(tag, name + " took " + (System.nanoTime() - start) / 1000000 + " ms");
        }
    }
}
