/*
 * Sends a pinning-failure report as a POST to ENDPOINT. The three setters only store values, and
 * operate() turns whatever is stored at that moment into a JSON body. It then hands that body to a
 * ServiceOperationBuilder, which runs the request with the caller's listener.
 */
package com.paypal.android.foundation.paypalcore.operations;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.HttpRequestMethod;
import com.paypal.android.foundation.core.certpinning.operation.PinningTrustCertReportingOperation;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.model.Void;
import com.paypal.android.foundation.core.operations.OperationListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports a certificate pinning failure to the service: the certificates the server showed, the
 * pins they failed and a message. Each operate() sends the values set at that time.
 */
public class CertPinningReportingOperation extends PinningTrustCertReportingOperation {
    private static final DebugLogger L = DebugLogger.getLogger(CertPinningReportingOperation.class);
    static final String ENDPOINT = "/v1/mfsconsumer/certpinning/report";

    private List<String> mFailedCertList = new ArrayList<>();
    private List<String> mFailedPinList = new ArrayList<>();
    private String mMessage;

    @Override
    public void setFailedCertList(List<String> failedCertList) {
        // The list is copied, so later changes by the caller leave the stored report unchanged. A
        // null list becomes an empty one, so the body always carries an array, e.g.
        // "failedCertList": [].
        mFailedCertList = failedCertList == null ? new ArrayList<String>() : new ArrayList<>(failedCertList);
    }

    @Override
    public void setFailedPinList(List<String> failedPinList) {
        mFailedPinList = failedPinList == null ? new ArrayList<String>() : new ArrayList<>(failedPinList);
    }

    @Override
    public void setMessage(String message) {
        mMessage = message;
    }

    @Override
    public void operate(OperationListener operationListener) {
        CommonContracts.requireNonNull(operationListener);
        JSONObject body = new JSONObject();
        try {
            body.put("failedCertList", new JSONArray(mFailedCertList));
            body.put("failedPinList", new JSONArray(mFailedPinList));
            // With no message set, the key is left out and the body holds only the two arrays.
            if (mMessage != null) {
                body.put("message", mMessage);
            }
        } catch (JSONException e) {
            // A JSON failure is only logged: the request still goes out, carrying whichever keys
            // were put before the failure.
            L.logException(DebugLogger.LogLevel.ERROR, e);
        }
        // Void as the result type means no response data is parsed; the listener learns only
        // success or failure.
        new ServiceOperationBuilder<>(HttpRequestMethod.POST, ENDPOINT, Void.class)
                .body(body)
                .build()
                .operate(operationListener);
    }
}
