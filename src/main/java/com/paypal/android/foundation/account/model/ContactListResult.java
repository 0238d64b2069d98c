/*
 * Wraps the optional "contacts" list from a JSON response. The property set declares that list
 * with Contact as its element class. The contacts field reads the parsed list once the DataObject
 * constructor has returned.
 */
package com.paypal.android.foundation.account.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import java.util.List;

import org.json.JSONObject;

/**
 * Wrapper object containing a list of contacts
 */

public class ContactListResult extends DataObject {

    public static class ContactListResultPropertySet extends PropertySet {

        public static final String KEY_ContactListResult_contacts = "contacts";

        @Override
        protected void defineProperties() {
            super.defineProperties();

            // With Contact as the element class, each list entry is parsed as a Contact model.
            addProperty(Property.listProperty(KEY_ContactListResult_contacts, Contact.class, PropertyTraits
                    .traits().optional(), null));
        }
    }

    /**
     * Unchecked cast to List<Contact>, valid because of the element class declared above.
     */
    private List<Contact> contacts = (List<Contact>) getObject(ContactListResultPropertySet.KEY_ContactListResult_contacts);

    /**
     * Construct a ContactListResult
     */
    protected ContactListResult(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
    }

    @Override
    protected Class propertySetClass() {
        return ContactListResultPropertySet.class;
    }

    public List<Contact> getContacts() { return contacts; }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

}
