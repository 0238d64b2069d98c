// Stand-in for the FIDO agent SDK's OSTP reply (not a public artifact).
package com.fido.android.framework.agent.api;

public class OstpOut {

    public String response;
    public String syncedRegTokens;
    public String responseParams;
    public String registrationID;
}
