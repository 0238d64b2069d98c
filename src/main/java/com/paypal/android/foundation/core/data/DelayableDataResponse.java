package com.paypal.android.foundation.core.data;

import java.util.Map;

/**
 * A mock answer that the mock stack hands out after a delay (milliseconds).
 */
public class DelayableDataResponse extends DataResponse {
    private final int mDelay;

    public DelayableDataResponse(int statusCode, Map<String, String> headers, byte[] data, int delay) {
        super(statusCode, headers, data);
        mDelay = delay;
    }

    public int getDelay() {
        return mDelay;
    }
}
