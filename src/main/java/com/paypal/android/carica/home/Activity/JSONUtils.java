package com.paypal.android.carica.home.Activity;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a JSON object from a raw resource.
 */
public class JSONUtils {

    /**
     * @throws IllegalStateException when the resource can't be read or is no JSON object.
     */
    public static JSONObject processJSON(int resId, Context context) throws IllegalStateException {
        try (InputStream in = context.getResources().openRawResource(resId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new JSONObject(out.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Can't read JSON resource " + resId, e);
        }
    }
}
