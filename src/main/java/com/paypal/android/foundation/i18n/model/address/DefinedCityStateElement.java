/*
 * Parses one choice for a state or city picker from JSON into an immutable pair of an id and an
 * element string, both declared required by its property set. Instances appear in the flat
 * stateList and cityList of DefinedAddressLabels and inside each DefinedGroupElement's group.
 */
package com.paypal.android.foundation.i18n.model.address;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

/**
 * A single city or state entry, identified by its id
 */
public class DefinedCityStateElement extends DataObject {

    public static class CityStateElementPropertySet extends PropertySet {

        public static final String KEY_id = "id";
        public static final String KEY_element = "element";

        @Override
        protected void defineProperties() {
            super.defineProperties();

            // Both keys are marked required(), unlike the optional label keys of
            // DefinedAddressLabels.
            addProperty(Property.stringProperty(KEY_element, PropertyTraits.traits().required(), null));
            addProperty(Property.stringProperty(KEY_id, PropertyTraits.traits().required(), null));
        }
    }

    private final String id;
    private final String element;

    @Override
    protected Class propertySetClass() {
        return CityStateElementPropertySet.class;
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
    protected DefinedCityStateElement(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
        CommonContracts.requireNonNull(jsonObject);
        CommonContracts.requireAny(parsingContext);

        this.id = getString(CityStateElementPropertySet.KEY_id);
        this.element = getString(CityStateElementPropertySet.KEY_element);
    }


    public String getId() {
        return id;
    }

    public String getElement() {
        return element;
    }

    /**
     * Returns the id rather than the element text, so anything that labels items with toString
     * shows ids; for {"id":"A1","element":"Alpha"} that is "A1", not "Alpha".
     */
    @Override
    public String toString() {
        return id;
    }

}
