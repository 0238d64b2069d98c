package com.paypal.android.foundation.core.appsupport;

import com.paypal.android.foundation.core.util.HeadersProvider;
import com.paypal.android.foundation.core.util.UrlPathProvider;

import org.json.JSONObject;

/**
 * What the app adds to remote configuration: the URL and headers of the configuration request,
 * and the handling of the app's own data in the answer.
 */
public interface ConfigExtension extends UrlPathProvider, HeadersProvider {
    void processAdditionalDataIfAny(JSONObject jsonObject);
}
