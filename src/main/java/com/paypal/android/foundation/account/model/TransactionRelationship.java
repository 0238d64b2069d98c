/*
 * Reads from JSON whether money was sent to and received from a contact, as two optional booleans.
 * It also reads the last transaction date, which a DatePropertyTranslator turns from its JSON form
 * into a date value. None of the three has to be present. The constructor only hands the JSON to
 * the base type, which gets these keys from propertySetClass; mutableObjectClass names no mutable
 * class.
 */
package com.paypal.android.foundation.account.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;
import com.paypal.android.foundation.core.model.DatePropertyTranslator;

import org.json.JSONObject;

/**
 * How the account has dealt with a contact: whether money was sent to or received from it, and when last.
 */
public class TransactionRelationship extends DataObject {

    public static class TransactionRelationshipPropertySet extends PropertySet {
        public static final String KEY_transactionRelationship_sent = "sent";
        public static final String KEY_transactionRelationship_received = "received";
        public static final String KEY_transactionRelationship_lastTransactionDate = "lastTransactionDate";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            addProperty(Property.booleanProperty(KEY_transactionRelationship_sent, PropertyTraits.traits().optional(), null));
            addProperty(Property.booleanProperty(KEY_transactionRelationship_received, PropertyTraits.traits().optional(), null));
            // The date is the only value here parsed through a translator rather than as a plain
            // JSON type.
            addProperty(Property.translatorProperty(KEY_transactionRelationship_lastTransactionDate, new DatePropertyTranslator(), PropertyTraits.traits().optional(), null));
        }
    }

    protected TransactionRelationship(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
    }

    @Override
    protected Class propertySetClass() {
        return TransactionRelationshipPropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }
}
