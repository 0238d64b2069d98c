// Stand-in for the FIDO agent SDK's OSTP request (not a public artifact).
package com.fido.android.framework.agent.api;

public class OstpIn {

    public String request;
    public String requestParams;
    public boolean checkPolicyOnly;
    public boolean deferredCommit;
}
