/*
 * Delivers the store-relevance list from an ECI getStores call, or the failure of that call.
 */
package com.paypal.android.carica.commonFromBase.Events;

import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.ecistore.model.store.StoreRelevance;

import java.util.List;

/**
 * ECI event: getStores operation completion response.
 */
public class EciGetStoresEvent extends EventMessage {

    private List<StoreRelevance> mStoreRelevance;

    public EciGetStoresEvent(List<StoreRelevance> storeRelevanceList) {
        //Assuming success if this constructor is used
        super(false);
        mStoreRelevance = storeRelevanceList;
    }

    public EciGetStoresEvent(FailureMessage failureMessage) {
        super(failureMessage);
    }

    /**
     * Returns null for events built from a FailureMessage, since only the list constructor sets
     * this field.
     */
    public List<StoreRelevance> getStoreRelevance() {
        return mStoreRelevance;
    }

}
