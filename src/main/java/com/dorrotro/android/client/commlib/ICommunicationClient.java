package com.dorrotro.android.client.commlib;

/**
 * Channel between the client SDK and a FIDO client (in this process or in another app).
 */
public interface ICommunicationClient {

    /**
     * Sends a request; the reply comes through responseCallback. Returns the request id.
     */
    long sendRequest(String clientChannelName, String serviceChannelName, Object request, ICommunicationClientResponse responseCallback);

    void postRequest(String clientChannelName, String serviceChannelName, Object request);

    String[] getServiceModuleList(String clientChannelName);

    void waitForResponse(long requestID);

    void removeRequest(long requestID);
}
