/*
 * Read-only base ticket parsed from JSON, holding the ticket type and an optional currency code.
 * PaydiantCashAccessTicket extends both the class and its property set to add amounts.
 * mutableObjectClass names MutablePaydiantTicket, which reuses PaydiantTicketPropertySet so both
 * forms share the same keys.
 */
package com.paypal.android.foundation.ecistore.model.paydiant;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

public class PaydiantTicket extends DataObject {
    private final PaydiantTicketType mType;
    private final String mCurrencyCode;

    public PaydiantTicket(JSONObject json, ParsingContext ctx) {

        super(json, ctx);
        this.mType = (PaydiantTicketType)this.getObject("type");
        // currencyCode is optional, so a ticket can be parsed without it.
        this.mCurrencyCode = this.getString("currencyCode");
    }

    protected Class propertySetClass() {

        return PaydiantTicket.PaydiantTicketPropertySet.class;
    }

    protected Class mutableObjectClass() {

        return MutablePaydiantTicket.class;
    }

    public PaydiantTicketType getType() {

        return this.mType;
    }

    public String getCurrencyCode() {

        return this.mCurrencyCode;
    }

    /**
     * Also the property set of MutablePaydiantTicket and the parent of both cash access property
     * sets, so a change here reaches all four ticket classes.
     */
    public static class PaydiantTicketPropertySet extends PropertySet{

        public PaydiantTicketPropertySet() {
        }

        protected void defineProperties() {

            super.defineProperties();
            // type is required and decoded by PaydiantTicketTypeTranslator into the
            // PaydiantTicketType the constructor casts to.
            this.addProperty(Property.translatorProperty("type", new PaydiantTicketType.PaydiantTicketTypeTranslator(), PropertyTraits.traits().required(), null));
            this.addProperty(Property.stringProperty("currencyCode", PropertyTraits.traits().optional(), null));
        }
    }
}
