/*
 * Declares the schema a FieldItem is parsed against. fieldId and fieldType are the only required
 * properties. fieldType is translated into FieldItem.Type, with Unknown as the unknown value. The
 * rest are optional: strings for display and formatting, lists of validators and options, a
 * default string and a lookup flag.
 */
package com.paypal.android.foundation.onboarding.model;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;
import com.paypal.android.foundation.onboarding.model.validator.FieldValidator;

/**
 * The properties of a FieldItem; the keys are the ones FieldItem reads.
 */
class FieldItemPropertySet extends PropertySet {
    static final String KEY_fieldItem_fieldId = "fieldId";
    static final String KEY_fieldItem_fieldGroup = "fieldGroup";
    static final String KEY_fieldItem_fieldType = "fieldType";
    static final String KEY_fieldItem_label = "label";
    static final String KEY_fieldItem_placeholder = "placeholder";
    static final String KEY_fieldItem_prompt = "prompt";
    static final String KEY_fieldItem_formatString = "formatString";
    static final String KEY_fieldItem_validators = "validators";
    static final String KEY_fieldItem_options = "options";
    static final String KEY_fieldItem_default = "default";
    static final String KEY_fieldItem_lookupEnabled = "lookupEnabled";

    @Override
    protected void defineProperties() {
        super.defineProperties();

        // fieldId is the only property marked both required and non-empty.
        addProperty(Property.stringProperty(KEY_fieldItem_fieldId, PropertyTraits.traits().required().nonEmpty(), null));
        addProperty(Property.stringProperty(KEY_fieldItem_fieldGroup, PropertyTraits.traits().optional(), null));
        // The anonymous translator binds the enum translation to FieldItem.Type and supplies
        // Type.Unknown as its unknown value.
        addProperty(Property.translatorProperty(KEY_fieldItem_fieldType, new EnumPropertyTranslator() {
            @Override
            public Class getEnumClass() {
                return FieldItem.Type.class;
            }

            @Override
            public Object getUnknown() {
                return FieldItem.Type.Unknown;
            }
        }, PropertyTraits.traits().required(), null));
        addProperty(Property.stringProperty(KEY_fieldItem_label, PropertyTraits.traits().optional(), null));
        addProperty(Property.stringProperty(KEY_fieldItem_placeholder, PropertyTraits.traits().optional(), null));
        addProperty(Property.stringProperty(KEY_fieldItem_prompt, PropertyTraits.traits().optional(), null));
        addProperty(Property.stringProperty(KEY_fieldItem_formatString, PropertyTraits.traits().optional(), null));
        // Each validator names its class by "objectType" (registered in FoundationOnboarding).
        addProperty(Property.listProperty(KEY_fieldItem_validators, FieldValidator.class, PropertyTraits.traits().optional(), null));
        // Options parse into FieldOption objects, whose property set adds no properties of its
        // own.
        addProperty(Property.listProperty(KEY_fieldItem_options, FieldOption.class, PropertyTraits.traits().optional(), null));
        addProperty(Property.stringProperty(KEY_fieldItem_default, PropertyTraits.traits().optional(), null));
        // The only boolean property; it is optional, like all properties here except fieldId and
        // fieldType.
        addProperty(Property.booleanProperty(KEY_fieldItem_lookupEnabled, PropertyTraits.traits().optional(), null));
    }
}
