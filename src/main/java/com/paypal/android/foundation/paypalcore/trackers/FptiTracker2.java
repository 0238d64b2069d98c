/*
 * Stores each usage entry as a finished JSON string through a persistent upload logger that pairs
 * a SQLite table capped at 20 records with an upload scheduler, and this class is that logger's
 * upload callback. uploadLogs first gives the listener the event_params parsed back out of each
 * stored string. Then, unless network data is disabled, it joins the strings into one {"events":
 * [...]} body and POSTs it to the batch path. The POST outcome is reported by starting
 * FptiUploadService with a boolean extra.
 */
package com.paypal.android.foundation.paypalcore.trackers;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.HttpRequestMethod;
import com.paypal.android.foundation.core.data.Deserializer;
import com.paypal.android.foundation.core.log.ILogger;
import com.paypal.android.foundation.core.log.LoggerFactory;
import com.paypal.android.foundation.core.log.SQLiteLogger;
import com.paypal.android.foundation.core.log.UploadLogger;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.model.IDataObject;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.paypalcore.FoundationPayPalCore;
import com.paypal.android.foundation.paypalcore.operations.ServiceOperationBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class FptiTracker2 extends BaseFptiTracker implements UploadLogger.Callback, Deserializer {
    private static final String TAG = FptiTracker2.class.getSimpleName();
    /**
     * 0.15 is the 15% minimum battery level passed to the upload logger.
     */
    private static final float UPLOAD_MIN_BATTERY_PERCENT = 0.15f;
    private static final String DB_TABLE_NAME = "fpti";
    /**
     * Maximum number of records kept in the fpti table; getUsageTrackerFlushThreshhold also
     * reports this value.
     */
    private static final int DB_RECORD_LIMIT = 20;
    private final ILogger mLogger;

    FptiTracker2(Context context) {
        super();
        CommonContracts.requireNonNull(context);
        // Passes this instance as the callback, so the logger's uploads arrive in
        // uploadLogs(List).
        mLogger = LoggerFactory.createPersistentUploadLogger(
                createSQLiteLogger(context),
                createUploadLogger(context),
                this);
    }

    SQLiteLogger createSQLiteLogger(Context context) {
        CommonContracts.requireNonNull(context);
        return new SQLiteLogger.Builder(context, DB_TABLE_NAME)
                .setRecordMaxLimit(DB_RECORD_LIMIT)
                .build();
    }

    UploadLogger createUploadLogger(Context context) {
        CommonContracts.requireNonNull(context);
        // uploading requires wifi(false) && charging(false) && 15% battery
        return new UploadLogger.Builder(context)
                .setRequireCharging(false)
                .setMinBatteryPercent(UPLOAD_MIN_BATTERY_PERCENT)
                .setRequireWifi(false)
                .setUploadServiceClass(FptiUploadService.class)
                .build();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    void publish(UsageData usageData) {
        CommonContracts.requireNonNull(usageData);
        // The full dictionary is built now and stored as text, so time fields and session id are
        // fixed at publish time, unlike FptiTracker.
        String jsonDictionary = new JSONObject(requestDictionary(usageData)).toString();
        mLogger.publish(jsonDictionary);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    void flush() {
        mLogger.flush();
    }

    @Override
    public void uploadLogs(List<String> logs) {
        // The listener sees the logs before, and independently of, the network upload.
        if (getListener() != null) {
            track(logs);
        }

        if (!isDisableNetworkData() && logs != null) {
            HashMap<String, String> headers = new HashMap<>();
            setDefaultHeaders(headers);
            String baseUrl = FoundationPayPalCore.serviceConfig().getBaseUrl();
            CommonContracts.ensureNonEmptyString(baseUrl);
            baseUrl = baseUrl.toLowerCase().contains("stage")
                    ? FPTI_DEV_URL
                    : baseUrl;
            // Gives "<base>/v1/tracking/batch/events", one request for all given logs.
            String fptiRequestUrl = String.format("%s/%s", baseUrl, TRACKING_REQUEST_BATCH_PATH);

            // When createPayload cannot parse the joined text it returns null, and the overload
            // below then sends nothing.
            uploadLogs(fptiRequestUrl, headers, createPayload(logs));
        }
    }

    void uploadLogs(String url, Map<String, String> headers, JSONObject body) {
        // The response type is Void and this class acts as the response deserializer.
        if (body != null) {
            new ServiceOperationBuilder<>(HttpRequestMethod.POST, url,
                    com.paypal.android.foundation.core.model.Void.class)
                    .headers(headers)
                    .body(body)
                    .responseDeserializer(this)
                    .build()
                    .operate(createOperationListener());
        }
    }

    /**
     * @param usageDataList list of json strings created by {@link #publish(UsageData)}
     */
    private void track(List<String> usageDataList) {
        if (getListener() != null) {
            List<UsageData> data = new ArrayList<>(usageDataList.size());
            for (String jsonDictionary : usageDataList) {
                try {
                    JSONObject payload = new JSONObject(jsonDictionary);
                    // Reads back the events.event_params map that requestDictionary nested, so the
                    // listener sees the flat keys; a string that fails to parse is logged and
                    // skipped, so data can be shorter than the input.
                    UsageData usageData = new UsageData(payload.getJSONObject(EVENTS).getJSONObject(EVENT_PARAMS));
                    data.add(usageData);
                } catch (JSONException e) {
                    Log.e(TAG, String.format("Failed to deserialize %s into JSONObject", jsonDictionary), e);
                }
            }
            getListener().track(data);
        }
    }

    /**
     * Joins the stored strings as raw text, so ["{a}", "{b}"] becomes {"events": [{a},\n{b}]}; an
     * empty list gives an empty events array, and one malformed entry makes the whole payload
     * null.
     */
    private static JSONObject createPayload(List<String> jsonDictionaryList) {
        StringBuilder payload = new StringBuilder();
        payload.append("{\n\"events\": [");
        boolean firstItem = true;
        for (String entry : jsonDictionaryList) {
            if (firstItem) {
                firstItem = false;
            } else {
                payload.append(",\n");
            }
            payload.append(entry);
        }
        payload.append("]\n}");

        try {
            return new JSONObject(payload.toString());
        } catch (JSONException exception) {
            Log.e(TAG, "", exception);
            return null;
        }
    }

    OperationListener<com.paypal.android.foundation.core.model.Void> createOperationListener() {
        return new OperationListener<com.paypal.android.foundation.core.model.Void>() {
            @Override
            public void onSuccess(com.paypal.android.foundation.core.model.Void result) {
                Log.d(TAG, "Log upload successful");
                notifyUploadResult(true);
            }

            @Override
            public void onFailure(FailureMessage failureMessage) {
                Log.e(TAG, "Log upload failed: " + failureMessage.getMessage());
                notifyUploadResult(false);
            }
        };
    }

    private static void notifyUploadResult(boolean result) {
        Context context = FoundationCore.appContext();
        // Uses the application context to start FptiUploadService with upload_logs_result set to
        // the success flag.
        context.startService(new Intent(context, FptiUploadService.class).putExtra(FptiUploadService.UPLOAD_LOGS_RESULT, result));
    }

    @Override
    public IDataObject deserialize(JSONObject jsonDictionary) {
        // The response body is only logged; no data object is produced.
        Log.d(TAG, "jsonDictionary:" + jsonDictionary);
        return null;
    }

    @Override
    @Deprecated
    int getTrackerQueueCount() {
        // No in-memory queue is kept here; pending entries live in the logger's table.
        return 0;
    }

    @Override
    @Deprecated
    int getUsageTrackerFlushThreshhold() {
        return DB_RECORD_LIMIT;
    }
}
