/*
 * Parses the sign-up fields response. The property set declares a single required "fields" list of
 * FieldItem. The constructor reads that parsed list once, after the base DataObject constructor
 * has handled the JSON, and getFields returns it. There is no mutable form.
 */
package com.paypal.android.foundation.onboarding.model;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import java.util.List;

import org.json.JSONObject;

/**
 * The sign-up fields of a country, intent and experience.
 */
public class OnboardingFieldsResult extends DataObject {

    public static class OnboardingFieldsResultPropertySet extends PropertySet {

        public static final String KEY_fields = "fields";

        @Override
        protected void defineProperties() {
            super.defineProperties();

            // The list is marked required and has no default. Each element of the JSON array is
            // parsed as a FieldItem.
            addProperty(Property.listProperty(KEY_fields, FieldItem.class, PropertyTraits.traits().required(), null));
        }
    }

    private final List<FieldItem> fields;

    @Override
    protected Class propertySetClass() {
        return OnboardingFieldsResultPropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    protected OnboardingFieldsResult(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
        CommonContracts.requireNonNull(jsonObject);
        CommonContracts.requireAny(parsingContext);

        // The unchecked cast relies on the listProperty declared with FieldItem.class under the
        // same key.
        this.fields = (List<FieldItem>) getObject(OnboardingFieldsResultPropertySet.KEY_fields);
    }

    public List<FieldItem> getFields() {
        return fields;
    }
}
