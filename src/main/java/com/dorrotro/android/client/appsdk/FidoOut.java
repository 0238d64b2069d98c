package com.dorrotro.android.client.appsdk;

/**
 * Response of IAppSDK.process. A response nobody filled in reports FAILURE.
 */
public class FidoOut {

    public ResultType fidoStatus = ResultType.FAILURE;
    public String fidoResponse;
    public String responseParams;
    public String registrationID;
    public String syncedRegTokens;
    public String discoveryData;
}
