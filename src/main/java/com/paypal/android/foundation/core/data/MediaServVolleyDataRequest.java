/*
 * Multipart variant of VolleyDataRequest, chosen by createVolleyRequest when the Content-Type
 * contains multipart/form-data; it moves Content-Type out of the sent header map and reports the
 * request's own value through getBodyContentType.
 */
package com.paypal.android.foundation.core.data;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;

import java.util.Map;

/**
 * Request for multipart uploads: the Content-Type is taken from the request's own headers
 * instead of the one Volley would set.
 */
class MediaServVolleyDataRequest extends VolleyDataRequest {

    protected MediaServVolleyDataRequest(DataTransaction txn) {
        super(txn);
    }


    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headerMap = super.getHeaders();
        // Leaves getBodyContentType as the only source of the Content-Type.
        headerMap.remove(VolleyDataRequest.CONTENT_TYPE_HEADER_NAME);
        return headerMap;
    }

    @Override
    public String getBodyContentType() {
        Map<String, String> headerMap = transaction.getRequest().getHeaders();
        // A missing or empty value falls back to Volley's default body content type.
        if (headerMap != null && headerMap.containsKey(VolleyDataRequest.CONTENT_TYPE_HEADER_NAME) &&
                !TextUtils.isEmpty(headerMap.get(VolleyDataRequest.CONTENT_TYPE_HEADER_NAME))) {
            return headerMap.get(VolleyDataRequest.CONTENT_TYPE_HEADER_NAME);
        } else {
            return super.getBodyContentType();
        }
    }

}
