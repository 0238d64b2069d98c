package com.paypal.android.foundation.core.model;

/**
 * Properties of a phone type: its id, name and short name.
 */
class PhoneTypePropertySet extends NamedModelObjectPropertySet<PhoneType.Id> {

    @Override
    protected Class<PhoneType.Id> uniqueIdClass() {
        return PhoneType.Id.class;
    }
}
