package com.paypal.android.foundation.core.model;

/**
 * The phone properties of an editable phone, whose phone type is a MutablePhoneType.
 */
class MutablePhonePropertySet extends PhonePropertySet {

    @Override
    protected void defineProperties() {
        super.defineProperties();
        addProperty(Property.mutableModelProperty(KEY_phone_phoneType, MutablePhoneType.class,
                PropertyTraits.traits().required(), null));
    }
}
