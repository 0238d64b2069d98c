/*
 * Checks a payment type property by exact equality against two ReceiveMoneyCapability constants.
 * makeList wraps a new validator in a fresh one-element list.
 */
package com.paypal.android.foundation.sendmoney.model;

import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.PropertyValidator;

import java.util.ArrayList;
import java.util.List;

/**
 * Accepts the payment types a capability may list: "Personal" and "Purchase".
 */
class PaymentTypeValidator implements PropertyValidator {

    @Override
    public boolean isValidObject(Object propertyObject, ParsingContext parsingContext) {
        // The constants are the receivers of equals, so a null property is rejected instead of
        // throwing.
        return ReceiveMoneyCapability.PAYMENT_TYPE_PERSONAL.equals(propertyObject)
                || ReceiveMoneyCapability.PAYMENT_TYPE_PURCHASE.equals(propertyObject);
    }

    public static List<PropertyValidator> makeList() {
        List<PropertyValidator> validators = new ArrayList<PropertyValidator>();
        validators.add(new PaymentTypeValidator());
        return validators;
    }
}
