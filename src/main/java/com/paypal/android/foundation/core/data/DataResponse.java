package com.paypal.android.foundation.core.data;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * An HTTP answer: status code, headers and body.
 */
public class DataResponse {
    private final int mStatusCode;
    private final Map<String, String> mHeaders;
    private final byte[] mData;

    public DataResponse(int statusCode, Map<String, String> headers, byte[] data) {
        mStatusCode = statusCode;
        mHeaders = headers;
        mData = data;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    /**
     * The body as UTF-8 text; null when there is no body.
     */
    public String getResponseString() {
        return mData != null ? new String(mData, StandardCharsets.UTF_8) : null;
    }

    @Override
    public String toString() {
        return "DataResponse{statusCode: " + mStatusCode + ", length: " + (mData != null ? mData.length : 0) + "}";
    }
}
