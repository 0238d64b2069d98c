/*
 * Delivers the store-category list from an ECI getStoreCategories call, or the failure of that
 * call.
 */
package com.paypal.android.carica.commonFromBase.Events;

import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.ecistore.model.store.StoreCategory;

import java.util.List;

/**
 * ECI event: getStoreCategories operation completion response.
 */
public class EciGetStoreCategoriesEvent extends EventMessage {

    private List<StoreCategory> mStoreCategories;

    /**
     * Fixes the error flag to false, so a failure has to use the FailureMessage constructor, which
     * leaves the list null.
     */
    public EciGetStoreCategoriesEvent(List<StoreCategory> storeCategories) {
        //Assuming success if this constructor is used
        super(false);
        mStoreCategories = storeCategories;
    }

    public EciGetStoreCategoriesEvent(FailureMessage failureMessage) {
        super(failureMessage);
    }

    public List<StoreCategory> getStoreCategories() {
        return mStoreCategories;
    }
}
