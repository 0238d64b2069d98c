/*
 * Service operation that fetches the formatter content for one country and locale, with
 * FoundationGriffinContent as the type the response is parsed into. The constructor checks and
 * stores both codes. updateParams adds them as the country and locale query parameters after the
 * base parameters. getDataRequestWithPath builds a GET params request for the given path with
 * those headers and parameters.
 */
package com.paypal.android.foundation.i18n.operation;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.method.ParamsRequestMethod;
import com.paypal.android.foundation.i18n.model.server.FoundationGriffinContent;
import com.paypal.android.foundation.paypalcore.operations.ServiceOperation;

import java.util.Map;

/**
 * GET request for the formatter content of a country and locale.
 */
public class FormatterDataFetcherOperation extends ServiceOperation<FoundationGriffinContent> {

    private static final String FORMATTER_CONTENT_ENDPOINT = "/v1/mfsconsumer/i18n/formatters";
    private static final String PARAM_COUNTRY = "country";
    private static final String PARAM_LOCALE = "locale";

    private final String country;
    private final String locale;

    /**
     * Both codes must be non-empty strings; they are final, so one operation always asks for the
     * same pair.
     */
    public FormatterDataFetcherOperation(String country, String locale) {
        super(FoundationGriffinContent.class);
        CommonContracts.requireNonEmptyString(country);
        CommonContracts.requireNonEmptyString(locale);
        this.country = country;
        this.locale = locale;
    }

    @Override
    protected String getEndpoint() {
        return FORMATTER_CONTENT_ENDPOINT;
    }

    @Override
    protected void updateParams(Map<String, String> params) {
        // Base parameters go in first, so the country and locale entries put afterwards replace
        // any base entries with the same names.
        super.updateParams(params);
        params.put(PARAM_COUNTRY, country);
        params.put(PARAM_LOCALE, locale);
    }

    @Override
    protected DataRequest getDataRequestWithPath(String path, Map<String, String> headers, Map<String, String> queryParams) {
        CommonContracts.requireNonEmptyString(path);
        CommonContracts.requireAny(headers);
        // At least one query parameter is required; this GET sends country and locale as query
        // parameters rather than in a body.
        CommonContracts.requireNonEmptyMap(queryParams);
        return DataRequest.createParamsRequest(ParamsRequestMethod.Get(), path, headers, queryParams);
    }
}
