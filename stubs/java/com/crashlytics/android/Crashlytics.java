// Stand-in for the crash-reporting kit (not served): keeps the latest logged lines and exceptions
// in memory and writes them to the log; sends nothing.
package com.crashlytics.android;

import android.util.Log;

import java.util.ArrayDeque;
import java.util.Deque;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    private static final String TAG = "Crashlytics";
    private static final int MAX_KEPT = 64;
    private static final Deque<String> sLines = new ArrayDeque<>();
    private static final Deque<Throwable> sExceptions = new ArrayDeque<>();

    public static void log(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
        keep(sLines, tag + ": " + msg);
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
        keep(sLines, msg);
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "logged exception", throwable);
        keep(sExceptions, throwable);
    }

    private static synchronized <T> void keep(Deque<T> kept, T entry) {
        if (kept.size() == MAX_KEPT) {
            kept.removeFirst();
        }
        kept.addLast(entry);
    }
}
