/*
 * Keeps small files in the app's private files folder, each named by a string resolved against
 * that folder. The write methods turn their input into bytes and pass them to writeBytes, which
 * reports an IOException as false after logging it. The read methods build upward:
 * readStringFromFile loads the raw text, and readFromFile parses that text as JSON. Each read step
 * turns a missing file, an I/O error or a parse error into null. Callers therefore cannot tell
 * "absent" from "unreadable" from the result alone.
 */
package com.paypal.android.foundation.core;

import com.paypal.android.foundation.core.log.DebugLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Private files of the app (Context.getFilesDir()). Writes report success; reads give null when
 * the file is missing or unreadable.
 */
public final class Storage {
    private static final DebugLogger logger = DebugLogger.getLogger(Storage.class);

    private Storage() {
    }

    private static File file(String fileName) {
        // Every public method goes through here, so the name check applies to all of them.
        CommonContracts.requireNonEmptyString(fileName);
        return new File(FoundationCore.appContext().getFilesDir(), fileName);
    }

    public static boolean fileExists(String fileName) {
        return file(fileName).exists();
    }

    public static boolean deleteFile(String fileName) {
        // False both when the file does not exist and when the platform refuses the deletion.
        return file(fileName).delete();
    }

    private static boolean writeBytes(String fileName, byte[] bytes) {
        // FileOutputStream without append truncates, so each write replaces the whole previous
        // content rather than adding to it.
        try (FileOutputStream out = new FileOutputStream(file(fileName))) {
            out.write(bytes);
            return true;
        } catch (IOException e) {
            logger.logException(DebugLogger.LogLevel.ERROR, e);
            return false;
        }
    }

    public static boolean writeStringToFile(String fileName, String string) {
        CommonContracts.requireNonNull(string);
        return writeBytes(fileName, string.getBytes(StandardCharsets.UTF_8));
    }

    public static boolean writeToFile(String fileName, JSONObject json) {
        CommonContracts.requireNonNull(json);
        return writeStringToFile(fileName, json.toString());
    }

    public static boolean writeByteArrayToFile(String fileName, ByteArrayOutputStream outputStream) {
        CommonContracts.requireNonNull(outputStream);
        return writeBytes(fileName, outputStream.toByteArray());
    }

    public static String readStringFromFile(String fileName) {
        File file = file(fileName);
        // A missing file is answered without opening a stream, so it is never logged as an error.
        if (!file.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // The file is read in 4096-byte chunks. For example, a 10000-byte file takes reads of
            // 4096, 4096 and 1808 bytes, then -1 ends the loop.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // The bytes are decoded as UTF-8, matching how writeStringToFile encoded them.
            return out.toString("UTF-8");
        } catch (IOException e) {
            logger.logException(DebugLogger.LogLevel.ERROR, e);
            return null;
        }
    }

    public static JSONObject readFromFile(String fileName) {
        String string = readStringFromFile(fileName);
        if (string == null) {
            return null;
        }
        try {
            // An empty file gives "", which JSONObject rejects, so it ends in the catch below and
            // yields null.
            return new JSONObject(string);
        } catch (JSONException e) {
            logger.logException(DebugLogger.LogLevel.ERROR, e);
            return null;
        }
    }
}
