/*
 * Models one autocomplete suggestion as four strings: the main text, the secondary text, the
 * complete address and an id. DataObject parses the JSON under
 * AddressAutocompleteSuggestionPropertySet, and the final fields are then read from the parsed
 * values, so they stay fixed after construction. The same class is the element type of the
 * suggestions list in AddressAutocompleteResult.
 */
package com.paypal.android.foundation.onboarding.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

/**
 * A bean class for Address Autocomplete Suggestion
 */
public class AddressAutocompleteSuggestion extends DataObject {

    /**
     * Each initializer reads by the camelCase JSON key held in the property set. For example,
     * KEY_main_text maps to mainText, so the Java constant names and the wire names differ.
     */
    private final String mainText = getString(AddressAutocompleteSuggestionPropertySet.KEY_main_text);
    private final String secondaryText = getString(AddressAutocompleteSuggestionPropertySet.KEY_secondary_text);
    private final String completeAddress = getString(AddressAutocompleteSuggestionPropertySet.KEY_complete_address);
    private final String id = getString(AddressAutocompleteSuggestionPropertySet.KEY_id);


    public String getMainText() {
        return mainText;
    }

    public String getSecondaryText() {
        return secondaryText;
    }

    public String getCompleteAddress() {
        return completeAddress;
    }

    public String getId() {
        return id;
    }

    /**
     * Parsing constructor.  PayPal internal use only
     */
    protected AddressAutocompleteSuggestion(JSONObject jsonObject, ParsingContext parsingContext) {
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
        return AddressAutocompleteSuggestionPropertySet.class;
    }

    /**
     * The keys are private to this nested class and serve both the property rules below and the
     * getString lookups above.
     */
    private static class AddressAutocompleteSuggestionPropertySet extends PropertySet {
        private static final String KEY_id = "id";
        private static final String KEY_main_text = "mainText";
        private static final String KEY_secondary_text = "secondaryText";
        private static final String KEY_complete_address = "completeAddress";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            // All four keys are required and nonEmpty, so a suggestion must carry every one of
            // them as a non-empty string.
            addProperty(Property.stringProperty(KEY_main_text, PropertyTraits.traits().required().nonEmpty(), null));
            addProperty(Property.stringProperty(KEY_secondary_text, PropertyTraits.traits().required().nonEmpty(), null));
            addProperty(Property.stringProperty(KEY_complete_address, PropertyTraits.traits().required().nonEmpty(), null));
            addProperty(Property.stringProperty(KEY_id, PropertyTraits.traits().required().nonEmpty(), null));
        }
    }
}
