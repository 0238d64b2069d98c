/*
 * Reads app raw resources and assets into strings, then optionally fills them in with
 * String.format and parses them into JSON objects. Both string readers read the whole stream as a
 * single Scanner token and close it in a finally block. Each JSON method calls the matching string
 * reader first. A parse failure from a raw resource is logged and then passed to
 * CommonContracts.ensureShouldNeverReachHere. A parse failure from an asset is only logged, and
 * the method returns null.
 */
package com.paypal.android.foundation.core.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Util class to help locate and read different types of resources.
 */
public class ResourceUtil {

    private final static DebugLogger logger = DebugLogger.getLogger(ResourceUtil.class);

    /**
     * Exceptions from opening the resource are not caught here and reach the caller. Only a
     * failure to close the stream is logged.
     */
    public static String getStringFromRawResource(Context context, int id) {
        CommonContracts.requireNonNull(context);
        String result = "";
        InputStream is = null;
        try {
            is = context.getResources().openRawResource(id);

            // Read the whole stream as a single token.
            Scanner s = new Scanner(is).useDelimiter("\\A");

            // hasNext is false for an empty stream, so an empty resource gives an empty string
            // instead of throwing NoSuchElementException.
            result = s.hasNext() ? s.next() : "";
        } finally {
            // Closing happens in finally so the stream is released even when reading throws; is is
            // still null if opening failed.
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                logger.logException(DebugLogger.LogLevel.ERROR, e);
            }
        }
        return result;
    }

    public static String getStringFromAssets(Context context, String fileName) {
        CommonContracts.requireNonNull(context);
        // The result stays an empty string when opening the asset throws, so this method returns a
        // non-null string even on failure.
        String result = "";
        InputStream is = null;
        try {
            AssetManager assetManager = context.getResources().getAssets();
            is = assetManager.open(fileName, AssetManager.ACCESS_UNKNOWN);

            // Read the whole stream as a single token.
            Scanner s = new Scanner(is).useDelimiter("\\A");

            result = s.hasNext() ? s.next() : "";
        } catch (IOException e) {
            logger.logException(DebugLogger.LogLevel.ERROR, e);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                logger.logException(DebugLogger.LogLevel.ERROR, e);
            }
        }
        return result;
    }

    public static JSONObject getJSONObjectFromRawResource(Context context, int id) {
        CommonContracts.requireNonNull(context);
        JSONObject jso = null;
        String json = getStringFromRawResource(context, id);
        CommonContracts.ensureNonNull(json);
        try {
            jso = new JSONObject(json);
        } catch (JSONException e) {
            logger.logException(DebugLogger.LogLevel.ERROR, e);
            CommonContracts.ensureShouldNeverReachHere();
        }
        return jso;
    }

    /**
     * The resource text is a format template filled in before parsing. For example, {"id":"%s"}
     * with "abc" becomes {"id":"abc"}, so a literal percent sign in the JSON must be written as
     * %%.
     */
    public static JSONObject getJSONObjectFromRawResource(Context context, int id, Object... objects) {
        CommonContracts.requireNonNull(context);
        JSONObject jso = null;
        String json = getStringFromRawResource(context, id);
        CommonContracts.ensureNonNull(json);
        try {
            jso = new JSONObject(String.format(json, objects));
        } catch (JSONException e) {
            logger.logException(DebugLogger.LogLevel.ERROR, e);
            CommonContracts.ensureShouldNeverReachHere();
        }
        return jso;
    }

    public static JSONObject getJSONObjectFromAssetsResource(Context context, String fileName) {
        CommonContracts.requireNonNull(context);
        CommonContracts.requireNonNull(fileName);
        JSONObject jso = null;
        String json = getStringFromAssets(context, fileName);
        CommonContracts.ensureNonNull(json);
        try {
            jso = new JSONObject(json);
        } catch (JSONException e) {
            logger.logException(DebugLogger.LogLevel.ERROR, e);
        }
        // jso stays null when parsing fails; unlike the raw-resource variants, no further contract
        // check runs after logging.
        return jso;
    }

    public static JSONObject getJSONObjectFromAssetsResource(Context context, String fileName, Object... objects) {
        CommonContracts.requireNonNull(context);
        CommonContracts.requireNonNull(fileName);
        JSONObject jso = null;
        String json = getStringFromAssets(context, fileName);
        CommonContracts.ensureNonNull(json);
        try {
            // The arguments are substituted before parsing, so a format mismatch throws from
            // String.format, not JSONException, and is not caught here.
            jso = new JSONObject(String.format(json, objects));
        } catch (JSONException e) {
            logger.logException(DebugLogger.LogLevel.ERROR, e);
        }
        return jso;
    }
}
