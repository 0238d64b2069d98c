/*
 * Declares one method that hands callers a map of string keys to string values.
 */
package com.paypal.android.foundation.core.operations.params;

import java.util.Map;

public interface HttpParamsHelper {
    Map<String, String> getParams();
}
