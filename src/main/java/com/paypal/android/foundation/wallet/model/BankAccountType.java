/*
 * Parses a bank account's kind from JSON into a read-only value. The property set declares one
 * required, non-empty string, and once the super constructor has parsed the JSON, the field
 * initializer copies that string into the type field.
 */
package com.paypal.android.foundation.wallet.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

/**
 * The kind of a bank account, e.g. "CHECKING" or "SAVINGS", under the "type" key.
 */
public class BankAccountType extends DataObject {
    /**
     * Field initializers run after the super constructor has parsed the JSON, so getString already
     * sees the parsed value here.
     */
    private final String type = getString(BankAccountTypePropertySet.KEY_BankAccountType_type);

    public static class BankAccountTypePropertySet extends PropertySet {
        public static final String KEY_BankAccountType_type = "type";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            addProperty(Property.stringProperty(KEY_BankAccountType_type, PropertyTraits.traits().required().nonEmpty(), null));
        }
    }

    protected BankAccountType(JSONObject json, ParsingContext context) {
        super(json, context);
    }

    @Override
    protected Class propertySetClass() {
        return BankAccountTypePropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        // Returns null: unlike BankAccount, this type names no mutable class.
        return null;
    }

    public String getType() {
        return type;
    }
}
