package com.paypal.android.foundation.account.operations;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.wallet.model.ArtifactsResult;

/**
 * The parts of the account's model graph that can be asked for in one account data retrieval.
 * Each part has the key it is sent and returned under and the model class it is parsed into.
 */
public enum AccountModelGraphType {
    FundingInstruments("fundingInstruments", ArtifactsResult.class);

    private final String key;
    private final Class<? extends DataObject> modelClass;

    AccountModelGraphType(String key, Class<? extends DataObject> modelClass) {
        this.key = key;
        this.modelClass = modelClass;
    }

    public String getKey() {
        return key;
    }

    public Class<? extends DataObject> getModelClass() {
        return modelClass;
    }
}
