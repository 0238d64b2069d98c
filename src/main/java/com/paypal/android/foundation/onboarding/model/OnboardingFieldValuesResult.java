/*
 * Parses an onboarding field values response into a DataObject whose property set declares no
 * properties of its own, so only what DataObject and PropertySet define applies.
 * mutableObjectClass returns null, so there is no mutable form.
 */
package com.paypal.android.foundation.onboarding.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.PropertySet;

import org.json.JSONObject;

/**
 * The result of an onboarding lookup; nothing reads its fields.
 */
public class OnboardingFieldValuesResult extends DataObject {

    protected OnboardingFieldValuesResult(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
    }

    @Override
    protected Class propertySetClass() {
        return OnboardingFieldValuesResultPropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    public static class OnboardingFieldValuesResultPropertySet extends PropertySet {
    }
}
