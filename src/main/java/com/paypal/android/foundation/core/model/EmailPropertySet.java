/*
 * Adds the e-mail fields to the model property set and types the unique id as Email.Id.
 */
package com.paypal.android.foundation.core.model;

/**
 * Properties of an e-mail address model.
 */
class EmailPropertySet extends ModelObjectPropertySet<Email.Id> {
    public static final String KEY_email_emailAddress = "emailAddress";
    public static final String KEY_email_confirmed = "confirmed";
    public static final String KEY_email_primary = "primary";

    @Override
    protected Class<Email.Id> uniqueIdClass() {
        return Email.Id.class;
    }

    @Override
    protected void defineProperties() {
        super.defineProperties();
        // The address must be present and non-empty and is marked sensitive; the two flags after
        // it may be absent.
        addProperty(Property.stringProperty(KEY_email_emailAddress, PropertyTraits.traits().required().nonEmpty().sensitive(), null));
        addProperty(Property.booleanProperty(KEY_email_confirmed, PropertyTraits.traits().optional(), null));
        addProperty(Property.booleanProperty(KEY_email_primary, PropertyTraits.traits().optional(), null));
    }
}
