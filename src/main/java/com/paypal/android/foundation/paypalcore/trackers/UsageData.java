package com.paypal.android.foundation.paypalcore.trackers;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Usage Data object used by UsageTracker.
 */
public class UsageData extends HashMap<String, Object> {
    private static final DebugLogger logger = DebugLogger.getLogger(UsageData.class);

    /**
     * Set at construction. The copy constructor does not copy it, so a copy carries its own
     * creation time.
     */
    private Date mTimeStamp = new Date();

    /**
     * Main Constructor.
     */
    public UsageData() {
    }

    /**
     * Creates a copy of the instance supplied as a parameter.
     * @param src Instance to be copied.
     */
    public UsageData(UsageData src) {
        // Shallow copy: keys and values are shared with src, while later puts and removes affect
        // only this instance.
        super(src);
    }

    /**
     * Constructor that passes in a pre-formated JSON object
     * @param src The pre-formated JSON object
     */
    public UsageData(JSONObject src) {
        super();
        CommonContracts.requireNonNull(src);
        Iterator<String> keys = src.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                // getString also turns non-string values into their string form. UsageTracker
                // relies on this, since it casts every value to String.
                put(key, src.getString(key));
            } catch (JSONException e) {
                logger.error("JSON Parsing exception happened with message %s", e.getLocalizedMessage());
                CommonContracts.requireShouldNeverReachHere();
            }
        }
    }

    /**
     * Set data for {@link UsageData} instance.
     * @param data Data to be set.
     */
    @Deprecated
    public void setData(HashMap<String, Object> data) {
        CommonContracts.requireNonNull(data);
        // Replaces all existing content rather than merging into it.
        clear();
        putAll(data);
    }

    /**
     * Set time stamp.
     * @param timeStamp A time stamp kept in instance.
     */
    public void setTimeStamp(Date timeStamp) {
        CommonContracts.requireNonNull(timeStamp);
        mTimeStamp = timeStamp;
    }

    /**
     * Get time stamp.
     * @return The time stamp kept in {@code UsageData}.
     */
    public Date getTimeStamp() {
        return mTimeStamp;
    }

    /**
     * Retrieves data kept in instance of this class.
     * @return Data value kept in instance of this class.
     */
    @Deprecated
    public HashMap<String, Object> getData() {
        // Returns the instance itself, so changes made through the result change this object.
        return this;
    }
}
