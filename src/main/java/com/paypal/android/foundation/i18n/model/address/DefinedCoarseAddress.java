/*
 * Parses one named address component from JSON: a required field name and a required list whose
 * items are parsed into DefinedCoarseAddressElement. Lists of these objects make up each layout in
 * DefinedCountryAddressCoarseGroup and the entry layout of AddressDisplayFormat, each component in
 * turn listing its own elements.
 */
package com.paypal.android.foundation.i18n.model.address;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import java.util.List;

import org.json.JSONObject;

/**
 * 'field' is the name of the address component; 'value' holds its elements.
 */
public class DefinedCoarseAddress extends DataObject {

    public static class CoarseAddressPropertySet extends PropertySet {

        /**
         * The JSON keys are "field" and "value", the same names DefinedCoarseAddressElement uses
         * for its own keys, so the two levels are told apart by which class parses them, not by
         * key names.
         */
        public static final String KEY_coarseAddressField = "field";
        public static final String KEY_coarseAddressValue = "value";

        @Override
        protected void defineProperties() {
            super.defineProperties();

            addProperty(Property.stringProperty(KEY_coarseAddressField, PropertyTraits.traits().required(), null));
            addProperty(Property.listProperty(KEY_coarseAddressValue, DefinedCoarseAddressElement.class, PropertyTraits.traits().required(), null));
        }
    }

    private final String field;
    private List<DefinedCoarseAddressElement> value;

    @Override
    protected Class propertySetClass() {
        return CoarseAddressPropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }


    /**
     * Constructor from JSON object tree
     *
     * @param jsonObject    The JSON object tree
     * @param parsingContext The parsing context
     */
    protected DefinedCoarseAddress(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
        CommonContracts.requireNonNull(jsonObject);
        CommonContracts.requireAny(parsingContext);

        this.field = getString(CoarseAddressPropertySet.KEY_coarseAddressField);
        // The untyped result of getObject is cast to the item class declared for this key in
        // defineProperties, so the two must change together.
        this.value = (List<DefinedCoarseAddressElement>)getObject(CoarseAddressPropertySet.KEY_coarseAddressValue);

    }


    public String getField() {
        return field;
    }

    public List<DefinedCoarseAddressElement> getValue() {
        return value;
    }


}
