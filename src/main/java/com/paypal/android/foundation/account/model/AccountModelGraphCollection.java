package com.paypal.android.foundation.account.model;

import com.paypal.android.foundation.account.operations.AccountModelGraphType;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

/**
 * The parts of the account's model graph returned by one account data retrieval, each under the
 * key of its AccountModelGraphType. Parts that were not asked for are absent.
 */
public class AccountModelGraphCollection extends DataObject {

    public static class AccountModelGraphCollectionPropertySet extends PropertySet {
        @Override
        protected void defineProperties() {
            super.defineProperties();
            for (AccountModelGraphType graphType : AccountModelGraphType.values()) {
                addProperty(Property.modelProperty(graphType.getKey(), graphType.getModelClass(), PropertyTraits.traits().optional().sensitive(), null));
            }
        }
    }

    protected AccountModelGraphCollection(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
    }

    /**
     * @return the part of the graph for the given type, or null when it was not returned
     */
    public DataObject getAccountModelForType(AccountModelGraphType graphType) {
        CommonContracts.requireNonNull(graphType);
        return (DataObject) getObject(graphType.getKey());
    }

    @Override
    protected Class propertySetClass() {
        return AccountModelGraphCollectionPropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }
}
