package com.paypal.android.foundation.core.test;

import com.paypal.android.foundation.core.data.DataResponse;

/**
 * Answers requests from canned responses, keyed by URL path (with query) and HTTP method.
 */
public interface MockServer<T extends MockResponse> {
    boolean addMockResponse(String url, String httpMethod, T mockResponse);

    boolean removeMockResponse(String url, String httpMethod);

    boolean removeAllMockResponses(String url, String httpMethod);

    /**
     * The next canned answer for the path and method, or null when there is none.
     */
    DataResponse getMockResponse(String urlPath, String httpMethod);

    boolean clearAllMockData();

    boolean isEmpty();
}
