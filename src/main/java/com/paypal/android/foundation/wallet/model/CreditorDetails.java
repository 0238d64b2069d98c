/*
 * Describes a creditor as a name, an id and an Address. The nested property set makes all three
 * required, makes name and id non-empty, and flags every one as sensitive. The constructor hands
 * the JSON to the base class and then reads each field using the public KEY_ constants.
 */
package com.paypal.android.foundation.wallet.model;

import com.paypal.android.foundation.core.model.Address;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

public class CreditorDetails extends DataObject {
    protected CreditorDetails(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
        // The final fields are declared further down the class. Java allows assigning them here
        // because they have no initializers, and each must be set exactly once in the constructor.
        name = getString(CreditorDetailsPropertySet.KEY_CreditorDetails_name);
        id  = getString(CreditorDetailsPropertySet.KEY_CreditorDetails_id);
        // The cast relies on the address key being declared in the property set as a model
        // property of Address.class.
        address = (Address)getObject(CreditorDetailsPropertySet.KEY_CreditorDetails_address);
    }

    @Override
    protected Class propertySetClass() {
        return CreditorDetailsPropertySet.class;
    }

    public static class CreditorDetailsPropertySet extends PropertySet {
        public static final String KEY_CreditorDetails_name = "name";
        public static final String KEY_CreditorDetails_id = "id";
        public static final String KEY_CreditorDetails_address = "address";


        @Override
        protected void defineProperties() {
            super.defineProperties();
            addProperty(Property.stringProperty(KEY_CreditorDetails_name, PropertyTraits.traits().required().nonEmpty().sensitive(), null));
            addProperty(Property.stringProperty(KEY_CreditorDetails_id, PropertyTraits.traits().required().nonEmpty().sensitive(), null));
            addProperty(Property.modelProperty(KEY_CreditorDetails_address, Address.class, PropertyTraits.traits().required().sensitive(), null));
        }
    }

    private final String name;
    private final String id;
    private final Address address;

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public Address getAddress() {
        return address;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }
}
