/*
 * Declares the properties shared by mutable contacts: an optional, sensitive first name, last name
 * and country code, plus a required type converted by MutableContactTypePropertyTranslator. The
 * email and phone contact property sets extend it, call this defineProperties first, and then add
 * their own required field.
 */
package com.paypal.android.foundation.account.model;

import com.paypal.android.foundation.core.model.ModelObjectPropertySet;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertyTraits;

public class MutableContactPropertySet extends ModelObjectPropertySet<Contact.Id> {

    public static final String KEY_Contact_countryCode = "countryCode";
    public static final String KEY_MutableContact_type = "type";

    @Override
    protected Class uniqueIdClass() {
        return Contact.Id.class;
    }

    @Override
    protected void defineProperties() {
        super.defineProperties();

        addProperty(Property.stringProperty("firstName",
                        PropertyTraits.traits().optional().sensitive(),
                        null
                )
        );

        addProperty(Property.stringProperty("lastName",
                        PropertyTraits.traits().optional().sensitive(),
                        null
                )
        );

        addProperty(Property.stringProperty(KEY_Contact_countryCode,
                        PropertyTraits.traits().optional().sensitive(),
                        null
                )
        );

        // Required, so each contact subclass must set its type; the email and phone constructors
        // do this.
        addProperty(Property.translatorProperty(KEY_MutableContact_type,
                        new MutableContactTypePropertyTranslator(),
                        PropertyTraits.traits().required(),
                        null
                )
        );

    }
}
