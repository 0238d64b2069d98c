/*
 * Property set shared by Phone and MutablePhone; it adds the phone fields to the inherited
 * model-object properties and names Phone.Id as the unique id class.
 */
package com.paypal.android.foundation.core.model;

class PhonePropertySet extends ModelObjectPropertySet<Phone.Id> {

    public static final String KEY_phone_phoneNumber = "phoneNumber";
    public static final String KEY_phone_phoneType = "phoneType";
    /**
     * The JSON key for the country calling code is countryCode, not the longer field name.
     */
    public static final String KEY_phone_countryCallingCode = "countryCode";
    public static final String KEY_phone_linked = "linked";
    public static final String KEY_phone_primary = "primary";
    public static final String KEY_phone_confirmed = "confirmed";


    @Override
    protected Class<Phone.Id> uniqueIdClass() {
        return Phone.Id.class;
    }

    @Override
    protected void defineProperties() {
        super.defineProperties();
        // The number must be present and non-empty, and the type must be present. The country code
        // is optional, and the three flags are boolean properties with no traits given.
        addProperty(Property.stringProperty(KEY_phone_phoneNumber,
                PropertyTraits.traits().required().nonEmpty().sensitive(), null));
        addProperty(Property.modelProperty(KEY_phone_phoneType, PhoneType.class, PropertyTraits.traits().required(),
                null));
        addProperty(Property.stringProperty(KEY_phone_countryCallingCode, PropertyTraits.traits().optional(), null));
        addProperty(Property.booleanProperty(KEY_phone_linked, null));
        addProperty(Property.booleanProperty(KEY_phone_primary, null));
        addProperty(Property.booleanProperty(KEY_phone_confirmed, null));
    }

}
