// Stand-in for the FIDO agent SDK's notify-result request (not a public artifact).
package com.fido.android.framework.agent.api;

public class NotifyResultIn {

    public String regId;
}
