// Stand-in for the app-services framework (not served): started once with its kits, which work
// on this device alone (no network).
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    private static final String TAG = "Fabric";
    private static Fabric sInstance;

    private Fabric() {
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (sInstance == null) {
            sInstance = new Fabric();
            for (Kit kit : kits) {
                Log.i(TAG, "started " + kit.getClass().getSimpleName());
            }
        }
        return sInstance;
    }
}
