package com.dorrotro.android.client.commlib;

/**
 * Callback through which an ICommunicationClient reports the reply to a request.
 */
public interface ICommunicationClientResponse {

    void onResponse(String requestID, Object results);

    void onError(String requestID);

    void onRemoveRequest();
}
