package com.paypal.android.carica.commonFromBase;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wraps one SharedPreferences file. Each setter calls commit(), which writes to disk synchronously
 * on the calling thread before returning.
 */
public class AppPreferences {

    /** The shared preference. All retrieval/setting of values come from this. */
    protected SharedPreferences mPrefs;

    /** The shared prefs editor. */
    protected SharedPreferences.Editor mEditor;

    /** Flag indicates if the prefs already existed (true) or are new (false). */
    private boolean mDidExist;

    /**
     * Opens the SharedPreferences file with the given name.
     *
     * @param context Context containing the SharedPreferences.
     * @param name The shared preference file name.
     */
    public AppPreferences(Context context, String name) {
        // MODE_PRIVATE keeps the file readable and writable only by this app.
        mPrefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // The prefs are considered to have existed if they already hold any entry.
        try{
            // Any failure while reading counts as "did not exist", so isNew() then returns true.
            mDidExist = mPrefs.getAll().size() > 0;
        } catch (Exception e){
            mDidExist = false;
        }
        // A single editor serves every setter; each commit() writes what was put since the
        // previous one.
        mEditor = mPrefs.edit();
    }

    public boolean getBoolean(String name, boolean defValue) {
        return mPrefs.getBoolean(name, defValue);
    }

    public void setBoolean(String name, boolean value) {
        mEditor.putBoolean(name, value);
        mEditor.commit();
    }

    public int getInt(String name, int defValue) {
        return mPrefs.getInt(name, defValue);
    }

    public void setInt(String name, int value) {
        mEditor.putInt(name, value);
        mEditor.commit();
    }

    public long getLong(String name, long defValue) {
        return mPrefs.getLong(name, defValue);
    }

    public void setLong(String name, long defValue) {
        mEditor.putLong(name, defValue);
        mEditor.commit();
    }

    public String getString(String name, String defValue) {
        return mPrefs.getString(name, defValue);
    }
    public void setString(String name, String defValue) {
        mEditor.putString(name, defValue);
        mEditor.commit();
    }

    /**
     * Reflects the file as it was at construction; later sets do not change the answer.
     */
    public boolean isNew() {
        return !mDidExist;
    }


}
