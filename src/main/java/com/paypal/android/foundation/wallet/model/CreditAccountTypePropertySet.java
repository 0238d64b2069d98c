/*
 * Declares a required, non-empty, sensitive 'type' string on top of the properties from
 * super.defineProperties(), and ties unique ids to CreditAccountType.Id.
 */
package com.paypal.android.foundation.wallet.model;

import com.paypal.android.foundation.core.model.NamedModelObjectPropertySet;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertyTraits;

class CreditAccountTypePropertySet extends NamedModelObjectPropertySet<CreditAccountType.Id> {

    public static final String KEY_CreditAccountType_type = "type";

    @Override
    protected void defineProperties() {
        super.defineProperties();
        // Uses the literal "type", the same value as KEY_CreditAccountType_type, which the
        // CreditAccountType constructor reads.
        addProperty(Property.stringProperty("type", PropertyTraits.traits().required().nonEmpty().sensitive(), null));
    }

    @Override
    protected Class uniqueIdClass() {
        return CreditAccountType.Id.class;
    }
}
