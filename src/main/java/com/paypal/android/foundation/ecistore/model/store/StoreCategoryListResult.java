/*
 * Wraps a parsed response that holds an optional list of store categories under the JSON key
 * "categories". The constructor passes the JSON and parsing context to the base object, then reads
 * the list back by the key its nested property set defines. The key in the property set and the
 * key read in the constructor must stay identical.
 */
package com.paypal.android.foundation.ecistore.model.store;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import java.util.List;

import org.json.JSONObject;

public class StoreCategoryListResult extends DataObject {

    private final List<StoreCategory> mStoreCategories;

    public StoreCategoryListResult(JSONObject oJSON, ParsingContext oParsingContext) {
        super(oJSON, oParsingContext);
        // The cast is unchecked and trusts that the property was declared as a list of
        // StoreCategory. The list is optional, so callers of getStoreCategories should expect
        // null.
        this.mStoreCategories = (List<StoreCategory>) getObject(StoreCategoryListResultPropertySet.KEY_STORECATEGORY_LIST_RESULT_CATEGORIES);
    }

    public List<StoreCategory> getStoreCategories() {
        return this.mStoreCategories;
    }

    @Override
    protected Class<? extends PropertySet> propertySetClass() {
        return StoreCategoryListResultPropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    public static class StoreCategoryListResultPropertySet extends PropertySet {
        public static final String KEY_STORECATEGORY_LIST_RESULT_CATEGORIES = "categories";

        @Override
        protected void defineProperties() {
            super.defineProperties();

            Property storeCategories = Property.listProperty(KEY_STORECATEGORY_LIST_RESULT_CATEGORIES,
                    StoreCategory.class, PropertyTraits.traits().optional(), null);
            addProperty(storeCategories);
        }
    }
}
