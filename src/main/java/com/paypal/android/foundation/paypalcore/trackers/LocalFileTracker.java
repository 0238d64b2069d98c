package com.paypal.android.foundation.paypalcore.trackers;

import android.content.Context;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.log.DebugLogger;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * This manages local file-based tracker.
 */
public class LocalFileTracker {
    private static final DebugLogger logger = DebugLogger.getLogger(LocalFileTracker.class);

    private static final Object      s_lock  = new Object();



    /**
     * Write specified usage tracking data to the file.
     * @param uploadingUsageDataList usage data list to be written to file.
     * @param fileName file to write in.
     */
    public static void writeAnalyticsDataToFile(final List<UsageData> uploadingUsageDataList, final String fileName) {
        // The write happens on a pool thread, so this method returns before the file is written.
        FoundationCore.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Serializes concurrent calls. Since every write replaces the file, the call that
                // takes the lock last decides the content.
                synchronized (s_lock) {
                    // Only event names are written to file.
                    StringBuilder logBuffer = new StringBuilder();
                    for (UsageData data : uploadingUsageDataList) {
                        // An entry without an event name adds the line "null", because string
                        // concatenation turns a null value into that text.
                        logBuffer = logBuffer.append(data.getData().get(UsageTracker.kUsageTrackerIdentifierEventName) + "\n");
                    }

                    // write data to local file.
                    try {
                        logger.debug("Writing events to file %s: %s", fileName, logBuffer.toString());
                        CommonContracts.requireNonNull(fileName);

                        // Each write replaces the previous content of the file.
                        FileOutputStream out = FoundationCore.appContext().openFileOutput(fileName, Context.MODE_PRIVATE);
                        try {
                            // getBytes() uses the platform default charset.
                            out.write(logBuffer.toString().getBytes());
                        } finally {
                            out.close();
                        }
                        CommonContracts.requireNonNull(out);
                    } catch (IOException e) {
                        CommonContracts.requireShouldNeverReachHere();
                        logger.debug("error write to file: " + e);
                    }
                }
            }
        });
    }
}
