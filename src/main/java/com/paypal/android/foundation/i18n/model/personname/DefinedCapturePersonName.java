/*
 * Parsed model of the ordered person name entry fields. The property set declares one required
 * list of DefinedPersonNameElement, the constructor copies the parsed list into a final field, and
 * getElements returns it unchanged.
 */
package com.paypal.android.foundation.i18n.model.personname;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import java.util.List;

import org.json.JSONObject;

/**
 * The person name entry fields, in entry order.
 */
public class DefinedCapturePersonName extends DataObject {

    public static class CapturePersonNamePropertySet extends PropertySet {

        public static final String KEY_elements = "elements";

        @Override
        protected void defineProperties() {
            super.defineProperties();

            // The list is required, so JSON without elements fails parsing instead of producing a
            // model with no entry fields.
            addProperty(Property.listProperty(KEY_elements, DefinedPersonNameElement.class, PropertyTraits.traits().required(), null));
        }
    }

    private final List<DefinedPersonNameElement> elements;

    @Override
    protected Class propertySetClass() {
        return CapturePersonNamePropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    protected DefinedCapturePersonName(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
        CommonContracts.requireNonNull(jsonObject);
        CommonContracts.requireAny(parsingContext);

        // The cast is unchecked. It relies on listProperty having built the list from
        // DefinedPersonNameElement objects.
        this.elements = (List<DefinedPersonNameElement>) getObject(CapturePersonNamePropertySet.KEY_elements);
    }

    /**
     * This returns the stored list itself, not a copy.
     */
    public List<DefinedPersonNameElement> getElements() {
        return elements;
    }
}
