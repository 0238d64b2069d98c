// Stand-in for the push service's instance id (not used: it would pull in another support
// library and service set-up). The token is made once per install and kept in the app's
// preferences; it is there once an instance id service has been created.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final String PREFS_NAME = "com.google.firebase.iid";
    private static final String KEY_TOKEN = "token";
    private static final FirebaseInstanceId sInstance = new FirebaseInstanceId();

    private Context mContext;

    public static FirebaseInstanceId getInstance() {
        return sInstance;
    }

    synchronized void attach(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Null until an instance id service has given the app's context.
     */
    public synchronized String getToken() {
        if (mContext == null) {
            return null;
        }
        SharedPreferences prefs = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_TOKEN, token).apply();
        }
        return token;
    }
}
