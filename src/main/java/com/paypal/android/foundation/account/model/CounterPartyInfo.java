/*
 * Holds a counterparty's primary identifier: an id string under "id" and its kind under "type".
 * CounterPartyPrimaryIdTypePropertyTranslator turns the kind into a CounterPartyPrimaryIdType.
 * Both properties are declared required. The two final fields read the parsed values after the
 * DataObject constructor returns, and the getters simply return them.
 */
package com.paypal.android.foundation.account.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

public class CounterPartyInfo extends DataObject {

    public static class CounterPartyInfoPropertySet extends PropertySet {

        /**
         * Private keys; the outer class fields can still use them because Java lets a top-level
         * class reach the private members of its nested classes.
         */
        private static final String KEY_counter_party_primary_id_type = "type";
        private static final String KEY_counter_party_primary_id = "id";

        @Override
        protected void defineProperties() {
            super.defineProperties();

            // The translator turns the raw "type" value into a CounterPartyPrimaryIdType.
            addProperty(Property.translatorProperty(KEY_counter_party_primary_id_type, new CounterPartyPrimaryIdTypePropertyTranslator(),
                    PropertyTraits.traits().required(), null));

            addProperty(Property.stringProperty(KEY_counter_party_primary_id, PropertyTraits
                    .traits().required(), null));
        }
    }

    /**
     * The cast relies on the translator registered for "type" above.
     */
    private final CounterPartyPrimaryIdType counterPartyPrimaryIdType = (CounterPartyPrimaryIdType) getObject(CounterPartyInfoPropertySet.KEY_counter_party_primary_id_type);
    private final String counterPartyPrimaryId = getString(CounterPartyInfoPropertySet.KEY_counter_party_primary_id);

    protected CounterPartyInfo(JSONObject jsonObject, ParsingContext parsingContext) { super(jsonObject, parsingContext); }

    //region Data Object

    @Override
    protected Class propertySetClass() {
        return CounterPartyInfoPropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    //endregion

    //region Public Accessors
    public CounterPartyPrimaryIdType getCounterPartyPrimaryIdType() { return counterPartyPrimaryIdType; }

    public String getCounterPartyPrimaryId() { return counterPartyPrimaryId; }

    //endregion
}
