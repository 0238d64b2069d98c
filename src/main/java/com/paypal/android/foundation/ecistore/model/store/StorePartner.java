/*
 * Parses a store partner with a required string id and an optional list of string params. The
 * constructor reads both by the nested property set's keys and substitutes an empty list when
 * params is absent, so getParams never returns null.
 */
package com.paypal.android.foundation.ecistore.model.store;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class StorePartner extends DataObject {

    private final String mId;
    private final List<String> mParams;

    public StorePartner(JSONObject oJSON, ParsingContext oParsingContext) {
        super(oJSON, oParsingContext);
        this.mId = this.getString(StorePartnerPropertySet.KEY_STORE_PARTNER_ID);
        List<String> params = (List<String>) getObject(StorePartnerPropertySet.KEY_STORE_PARTNER_PARAMS);
        // Replacing a null list with a new empty ArrayList lets callers iterate params without a
        // null check. A list that is present is kept as getObject returned it.
        this.mParams = (params) == null ? new ArrayList<String>() : params;
    }

    public String getId() {
        return this.mId;
    }

    /**
     * Never null but may be empty. The stored list itself is returned, not a copy.
     */
    public List<String> getParams() {
        return mParams;
    }

    @Override
    protected Class<? extends PropertySet> propertySetClass() {
        return StorePartnerPropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    public static class StorePartnerPropertySet extends PropertySet {

        public static final String KEY_STORE_PARTNER_ID = "id";
        public static final String KEY_STORE_PARTNER_PARAMS = "params";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            // The id is required but not marked non-empty, so these traits do not rule out an
            // empty id string.
            Property id = Property.stringProperty(KEY_STORE_PARTNER_ID, PropertyTraits.traits().required(), null);
            addProperty(id);

            Property params = Property.listProperty(KEY_STORE_PARTNER_PARAMS, String.class, PropertyTraits.traits().optional(), null);
            addProperty(params);

        }
    }
}
