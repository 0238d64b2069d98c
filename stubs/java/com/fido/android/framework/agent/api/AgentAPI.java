// Stand-in for the FIDO agent SDK's request/reply envelope (not a public artifact), sent to the
// agent as JSON.
package com.fido.android.framework.agent.api;

import com.google.gson.JsonObject;

public class AgentAPI {

    public enum OpType {
        OSTP,
        NotifyResult
    }

    public String Op;
    public String Origin;
    public String ServerInfo;
    public JsonObject In;
    public JsonObject Out;
}
