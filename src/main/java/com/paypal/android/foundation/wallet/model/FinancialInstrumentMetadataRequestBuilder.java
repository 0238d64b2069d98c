package com.paypal.android.foundation.wallet.model;

import com.paypal.android.foundation.core.CommonContracts;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the query of an FI metadata request: the country the instrument is issued in, the kind
 * of instrument and the action, e.g. {country=IT, type=CARD, action=ADD}.
 */
public class FinancialInstrumentMetadataRequestBuilder {
    private static final String PARAM_COUNTRY_CODE = "country";
    private static final String PARAM_TYPE = "type";
    private static final String PARAM_ACTION = "action";

    private final String countryCode;
    private final FinancialInstrumentType.Type type;
    private final FinancialInstrumentActionType.Type action;

    public FinancialInstrumentMetadataRequestBuilder(String countryCode, FinancialInstrumentType.Type type, FinancialInstrumentActionType.Type action) {
        CommonContracts.requireNonEmptyString(countryCode);
        this.countryCode = countryCode;
        this.type = type;
        this.action = action;
    }

    /**
     * A null type or action is left out of the query.
     */
    public Map<String, String> build() {
        Map<String, String> params = new HashMap<>();
        params.put(PARAM_COUNTRY_CODE, countryCode);
        if (type != null) {
            params.put(PARAM_TYPE, type.name());
        }
        if (action != null) {
            params.put(PARAM_ACTION, action.name());
        }
        return params;
    }
}
