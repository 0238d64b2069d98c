/*
 * Holds the library's saved configuration state as raw bytes in a single fixed-name file in the
 * app's files folder. Both methods are static synchronized, so they lock on the class and a save
 * and a load in this process never interleave. Passing null to setData deletes the file, and
 * getData then answers null.
 */
package com.paypal.android.foundation.core.appsupport;

import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.log.DebugLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The library's saved state (the configuration values), kept in one private file of the app.
 */
final class CoreState {
    private static final DebugLogger logger = DebugLogger.getLogger(CoreState.class);
    private static final String FILE_NAME = "foundation_core_state";

    private CoreState() {
    }

    private static File file() {
        return new File(FoundationCore.appContext().getFilesDir(), FILE_NAME);
    }

    /**
     * Saves the bytes; null deletes the saved state.
     */
    static synchronized void setData(ByteArrayOutputStream data) {
        File file = file();
        if (data == null) {
            // A missing file needs no deletion. A failed delete is only warned about, so the stale
            // state stays on disk.
            if (file.exists() && !file.delete()) {
                logger.warning("unable to delete %s", file);
            }
            return;
        }
        // The stream truncates the file, so the new bytes replace the old state entirely.
        try (FileOutputStream out = new FileOutputStream(file)) {
            data.writeTo(out);
        } catch (IOException e) {
            logger.logException(DebugLogger.LogLevel.ERROR, e);
        }
    }

    /**
     * The saved bytes, or null when nothing is saved.
     */
    static synchronized ByteArrayOutputStream getData() {
        File file = file();
        // Null here means "nothing saved". An existing but empty file instead gives an empty
        // stream.
        if (!file.exists()) {
            return null;
        }
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                data.write(buffer, 0, read);
            }
            // Each call returns a fresh stream, so callers may modify it without affecting later
            // loads.
            return data;
        } catch (IOException e) {
            logger.logException(DebugLogger.LogLevel.ERROR, e);
            // On a read error the partly filled stream is dropped and null is returned, as if
            // nothing were saved.
            return null;
        }
    }
}
