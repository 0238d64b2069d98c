/*
 * Supplies an HttpParamsHelper whose parameter map is always empty and cannot be modified.
 */
package com.paypal.android.foundation.core.operations.params;

import java.util.Collections;
import java.util.Map;

public class EmptyParams implements HttpParamsHelper {
    @Override
    public Map<String, String> getParams() {
        return Collections.emptyMap();
    }
}
