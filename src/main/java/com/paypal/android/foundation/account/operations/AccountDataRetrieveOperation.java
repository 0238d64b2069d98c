package com.paypal.android.foundation.account.operations;

import com.paypal.android.foundation.account.model.AccountModelGraphCollection;

import java.util.EnumSet;
import java.util.Map;

/**
 * Retrieves the asked-for parts of the account's model graph in one request. The parts go in the
 * "id" parameter as their keys joined by commas, e.g. "fundingInstruments".
 */
class AccountDataRetrieveOperation extends ModelGraphRetrieveOperation<AccountModelGraphCollection> {

    private static final String RETRIEVAL_PLAN_NAME = "account";

    private final EnumSet<AccountModelGraphType> graphTypes;

    AccountDataRetrieveOperation(EnumSet<AccountModelGraphType> graphTypes) {
        super(RETRIEVAL_PLAN_NAME, AccountModelGraphCollection.class);
        this.graphTypes = graphTypes;
    }

    @Override
    protected void updateParams(Map<String, String> params) {
        super.updateParams(params);
        StringBuilder ids = new StringBuilder();
        for (AccountModelGraphType graphType : graphTypes) {
            if (ids.length() > 0) {
                ids.append(",");
            }
            ids.append(graphType.getKey());
        }
        params.put("id", ids.toString());
    }
}
