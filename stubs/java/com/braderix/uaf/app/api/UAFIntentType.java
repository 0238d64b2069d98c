// Stand-in for the UAF client API's intent types (not a public artifact).
package com.braderix.uaf.app.api;

public enum UAFIntentType {
    DISCOVER,
    UAF_OPERATION,
    CHECK_POLICY
}
