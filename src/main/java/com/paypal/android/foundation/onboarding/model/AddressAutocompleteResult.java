/*
 * Models an address-autocomplete response as a list of AddressAutocompleteSuggestion objects. The
 * DataObject parsing constructor reads the JSON under the rules of
 * AddressAutocompleteResultPropertySet, which propertySetClass selects. The field initializer then
 * copies the parsed list out under the suggestions key.
 */
package com.paypal.android.foundation.onboarding.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import java.util.List;

import org.json.JSONObject;

/**
 * A bean class for Address Autocomplete Result
 */
public class AddressAutocompleteResult extends DataObject {
    /**
     * Java runs field initializers after the super constructor returns, so getObject here sees the
     * value that has already been parsed. The unchecked cast matches the element class named in
     * the list property.
     */
    private final List<AddressAutocompleteSuggestion> suggestions = (List<AddressAutocompleteSuggestion>) getObject(AddressAutocompleteResultPropertySet.KEY_suggestions);

    public List<AddressAutocompleteSuggestion> getSuggestions() {
        return suggestions;
    }

    /**
     * Parsing constructor.  PayPal internal use only
     */
    protected AddressAutocompleteResult(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
    }

    // Mutable Model constructor
    @Override
    protected Class mutableObjectClass() {
        // No mutable counterpart class is given for this model.
        return null;
    }

    // "PropertySet" rules
    @Override
    protected Class propertySetClass() {
        return AddressAutocompleteResultPropertySet.class;
    }

    private static class AddressAutocompleteResultPropertySet extends PropertySet {
        private static final String KEY_suggestions = "suggestions";

        @Override
        protected void defineProperties() {
            super.defineProperties();

            // The suggestions key is required, and each element is parsed as an
            // AddressAutocompleteSuggestion under that class's own rules. Unlike those string
            // fields, the list itself is not marked nonEmpty.
            addProperty(
                    Property.listProperty(KEY_suggestions, AddressAutocompleteSuggestion.class,
                            PropertyTraits.traits().required(), null
                    )
            );

        }
    }
}
