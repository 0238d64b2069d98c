/*
 * makeList packages the validator for property definitions as a new list holding one instance,
 * which is the form in which properties here take their validators.
 */
package com.paypal.android.foundation.wallet.model;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.PropertyValidator;

import java.util.ArrayList;
import java.util.List;

/**
 * Accepts only objects that can fund a payment, i.e. implement FundingSource.
 */
public class FundingSourceValidator implements PropertyValidator {

    public static List<PropertyValidator> makeList() {
        List<PropertyValidator> validators = new ArrayList<>();
        validators.add(new FundingSourceValidator());
        return validators;
    }

    @Override
    public boolean isValidObject(Object objectToValidate, ParsingContext context) {
        CommonContracts.requireAny(objectToValidate);
        // Any implementer of FundingSource passes. The check looks at the object's type only, not
        // at its contents.
        return objectToValidate instanceof FundingSource;
    }
}
