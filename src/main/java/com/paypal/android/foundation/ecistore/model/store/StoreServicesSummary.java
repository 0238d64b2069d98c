/*
 * Parses two integer counts from a store search response, one for cash-in and one for cash-out,
 * read under the keys totalCashInSurchargeFreeStoreCount and totalCashOutSurchargeFreeStoreCount.
 * The constructor reads both into final fields that the getters return. StoreSearchResult holds
 * this object under its storeServicesSummary key.
 */
package com.paypal.android.foundation.ecistore.model.store;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;

import org.json.JSONObject;

public class StoreServicesSummary extends DataObject {

    /**
     * Both counts are primitives, so neither can be null.
     */
    private final int mCashInSurchargeFreeCount;
    private final int mCashOutSurchargeFreeCount;

    public StoreServicesSummary(JSONObject oJSON, ParsingContext oParsingContext) {
        super(oJSON, oParsingContext);
        this.mCashInSurchargeFreeCount = this.getInt(StoreServicesSummaryPropertySet.KEY_STORE_SERVICES_SUMMARY_CASH_IN_SURCHARGE_FREE_COUNT);
        this.mCashOutSurchargeFreeCount = this.getInt(StoreServicesSummaryPropertySet.KEY_STORE_SERVICES_SUMMARY_CASH_OUT_SURCHARGE_FREE_COUNT);
    }

    public int getCashInSurchargeFreeCount() {
        return this.mCashInSurchargeFreeCount;
    }

    public int getCashOutSurchargeFreeCount() {
        return this.mCashOutSurchargeFreeCount;
    }

    @Override
    protected Class<? extends PropertySet> propertySetClass() {
        return StoreServicesSummaryPropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    public static class StoreServicesSummaryPropertySet extends PropertySet {

        public static final String KEY_STORE_SERVICES_SUMMARY_CASH_IN_SURCHARGE_FREE_COUNT  =
                "totalCashInSurchargeFreeStoreCount";
        public static final String KEY_STORE_SERVICES_SUMMARY_CASH_OUT_SURCHARGE_FREE_COUNT =
                "totalCashOutSurchargeFreeStoreCount";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            // Declared with no traits argument, unlike most properties in this package, so the
            // default traits of intProperty apply. The cash-out count below is declared the same
            // way.
            Property cashInSurchargeFreeCount =
                    Property.intProperty(KEY_STORE_SERVICES_SUMMARY_CASH_IN_SURCHARGE_FREE_COUNT, null);
            addProperty(cashInSurchargeFreeCount);
            Property cashOutSurchargeFreeCount =
                    Property.intProperty(KEY_STORE_SERVICES_SUMMARY_CASH_OUT_SURCHARGE_FREE_COUNT, null);
            addProperty(cashOutSurchargeFreeCount);
        }
    }
}
