/*
 * Carries an attestation string with its expiry time in epoch milliseconds, plus a short state
 * code that records how the instance came about or why collection failed. The two-argument
 * constructor marks a successful collection, and the one-argument constructor keeps the defaults
 * (no value, expiry 0) and records only a state, so isValid is false for such an instance. toJson
 * writes only the value and the expiry; fromJson reads them back and sets the JSON state, returns
 * a state-only instance when parsing fails, or returns null when the data is empty or the expiry
 * is negative. equals and hashCode use the value and the expiry, never the state.
 */
package com.paypal.android.foundation.core.model;

import android.text.TextUtils;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.DesignByContract;
import com.paypal.android.foundation.core.log.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @paypal.ignore
 *
 * When SDK fails to extract device information, state of the failure is included instead.
 */
public class BoundedAttestationData {

    //------------------------------------------------------------------------------------------------
    // Private member variables
    //------------------------------------------------------------------------------------------------
    private static final DebugLogger L = DebugLogger.getLogger(BoundedAttestationData.class.getName());

    /**
     * toJson and fromJson share these keys, so renaming one makes previously stored JSON
     * unreadable.
     */
    private static final String ATTESTATION_DATA_VALUE_KEY = "attestationDataValue";
    private static final String ATTESTATION_DATA_VALUE_EXPIRY_KEY = "attestationDataExpiry";

    private String mValue;
    /**
     * isValid compares this value against System.currentTimeMillis.
     */
    private long mExpiryEpochTimeMs;

    /**
     * Holds one of the codes below, or any non-empty string passed to the one-argument
     * constructor.
     */
    private String mStateDescription;

    //------------------------------------------------------------------------------------------------
    // Device data collection state
    //------------------------------------------------------------------------------------------------
    public static final String DEVICE_INFO_COMPAT_DEFAULT = "IC_DE"; // attestation data has not been collected
    public static final String DEVICE_INFO_COMPAT_EXECUTING = "IC_EX"; // attestation data collection task is running
    public static final String DEVICE_INFO_COMPAT_COMPLETED = "IC_CP"; // attestation data collection task has completed
    public static final String DEVICE_INFO_COMPAT_PENDING_REFRESH = "IC_PR"; // attestation data expired and needs refresh

    //------------------------------------------------------------------------------------------------
    // Error state
    //------------------------------------------------------------------------------------------------
    public static final String DEVICE_INFO_COMPAT_NULL_CONTEXT = "IC_NC"; // error - null context
    public static final String DEVICE_INFO_COMPAT_UNINITIALIZE = "IC_UN"; // error - uninitialized
    public static final String DEVICE_INFO_COMPAT_ERROR = "IC_ER"; // error - general error
    public static final String DEVICE_INFO_COMPAT_ERROR_UNKNOWN = "IC_EU"; // error - unknown error
    public static final String DEVICE_INFO_COMPAT_JSON = "IC_JN"; // no error - building object from JSON string
    public static final String DEVICE_INFO_COMPAT_JSON_EXTRACT_FAILURE = "IC_JE"; // wrong JSON string
    public static final String DEVICE_INFO_COMPAT_JSON_ATTEST_DATA_FAILURE = "IC_JA"; // no attestation data in JSON string

    //------------------------------------------------------------------------------------------------
    // Constructors
    //------------------------------------------------------------------------------------------------
    private BoundedAttestationData() {
        // The one-argument constructor calls this first to get the defaults, then overwrites the
        // state.
        mValue = null;
        mExpiryEpochTimeMs = 0;

        // Set the default state without logging it.
        mStateDescription = DEVICE_INFO_COMPAT_DEFAULT;
    }

    /**
     * The contract checks reject an empty value and a negative expiry; an expiry of 0 is accepted,
     * but isValid then returns false.
     */
    public BoundedAttestationData(String attestationData, long expiryEpochTimeMs) {
        CommonContracts.requireNonEmptyString(attestationData);
        DesignByContract.require(expiryEpochTimeMs >= 0, "Attestation data expiry time should be greater or equal to 0.");

        mValue = attestationData;
        mExpiryEpochTimeMs = expiryEpochTimeMs;
        mStateDescription = DEVICE_INFO_COMPAT_COMPLETED;

        logState();
    }

    private void logState() {
        L.debug("BoundedAttestationData state: %s", mStateDescription);
    }

    /**
     * this() has to run first, because it resets the state to the default, which this constructor
     * then replaces.
     */
    public BoundedAttestationData(String stateDescription) {
        this();
        CommonContracts.requireNonEmptyString(stateDescription);
        mStateDescription = stateDescription;

        logState();
    }

    //------------------------------------------------------------------------------------------------
    // Public interface
    //------------------------------------------------------------------------------------------------
    public String getValue() {
        return mValue;
    }

    public long getExpiryEpochTimeMs() {
        return mExpiryEpochTimeMs;
    }

    public String getStateDescription() {
        return mStateDescription;
    }

    /**
     * The state code plays no part here. For example, with a non-empty value and an expiry 5000 ms
     * in the future this returns true, and once the clock passes the expiry it returns false.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(mValue) && mExpiryEpochTimeMs > System.currentTimeMillis();
    }

    //------------------------------------------------------------------------------------------------
    // Helper methods
    //------------------------------------------------------------------------------------------------
    private void setStateDescription(String state) {
        mStateDescription = state;
    }

    /**
     * JSONObject.put with a null value removes the key, so a state-only instance serializes
     * without the value key, and fromJson turns that into the IC_JA state.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(ATTESTATION_DATA_VALUE_KEY, mValue);
            json.put(ATTESTATION_DATA_VALUE_EXPIRY_KEY, mExpiryEpochTimeMs);
        } catch (JSONException e) {
            L.debug("Failed to serialize BoundedAttestationData");
        }

        return json.toString();
    }

    /**
     * Malformed text gives an IC_JE instance, and a missing value or expiry gives an IC_JA
     * instance. An empty value or a negative expiry gives null rather than a state object.
     */
    public static BoundedAttestationData fromJson(String json) {
        BoundedAttestationData deviceData = null;

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            L.warning("Failed to deserialize BoundedAttestationData");
            return new BoundedAttestationData(DEVICE_INFO_COMPAT_JSON_EXTRACT_FAILURE);
        }

        String attestationData;
        long expiryEpochTimeMs;
        try {
            attestationData = jsonObject.getString(ATTESTATION_DATA_VALUE_KEY);
            expiryEpochTimeMs = jsonObject.getLong(ATTESTATION_DATA_VALUE_EXPIRY_KEY);
        } catch (JSONException e) {
            L.warning("Invalid BoundedAttestationData json");
            return new BoundedAttestationData(DEVICE_INFO_COMPAT_JSON_ATTEST_DATA_FAILURE);
        }

        // This checks the same conditions the two-argument constructor requires, so its contract
        // checks aren't reached with bad input; for example, an expiry of -1 makes the method
        // return null.
        if (!TextUtils.isEmpty(attestationData) && expiryEpochTimeMs >= 0) {
            deviceData = new BoundedAttestationData(attestationData, expiryEpochTimeMs);
            // Replaces the COMPLETED state that the constructor has already logged, so the object
            // shows it was restored from JSON.
            deviceData.setStateDescription(DEVICE_INFO_COMPAT_JSON);
        }

        return deviceData;
    }

    //------------------------------------------------------------------------------------------------
    // Object overrides
    //------------------------------------------------------------------------------------------------
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        BoundedAttestationData that = (BoundedAttestationData) obj;

        // The state code is left out of the comparison, so the same data with different states
        // compares equal, which matches hashCode.
        if (mExpiryEpochTimeMs != that.mExpiryEpochTimeMs) {
            return false;
        }

        return mValue != null ? mValue.equals(that.mValue) : that.mValue == null;

    }

    @Override
    public int hashCode() {
        int result = mValue != null ? mValue.hashCode() : 0;
        // Folds the 64-bit expiry into an int by XOR-ing its high and low halves before mixing it
        // into the hash.
        result = 31 * result + (int) (mExpiryEpochTimeMs ^ (mExpiryEpochTimeMs >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "BoundedAttestationData" +
                "{" +
                "mValue='" + mValue + '\'' +
                ", mExpiryEpochTimeMs=" + mExpiryEpochTimeMs +
                ", mStateDescription='" + mStateDescription + '\'' +
                '}';
    }

}
