/*
 * Read-only cash access ticket parsed from JSON, adding an original amount and surcharge and an
 * actual amount and surcharge to the type and currency code of PaydiantTicket. Its mutable
 * counterpart is MutablePaydiantCashAccessTicket.
 */
package com.paypal.android.foundation.ecistore.model.paydiant;

import com.paypal.android.foundation.core.model.MoneyValue;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

public class PaydiantCashAccessTicket extends PaydiantTicket {
    /**
     * Field initializers run right after super(json, ctx) returns and before the constructor body,
     * so these two read the already-parsed property set just as the assignments in the constructor
     * do.
     */
    private final MoneyValue mOriginalAmount = (MoneyValue)this.getObject("originalAmount");
    private final MoneyValue mOriginalSurcharge = (MoneyValue)this.getObject("originalSurcharge");
    private final MoneyValue mActualAmount;
    private final MoneyValue mActualSurcharge;

    public PaydiantCashAccessTicket(JSONObject json, ParsingContext ctx) {

        super(json, ctx);
        this.mActualAmount = (MoneyValue)this.getObject("actualAmount");
        this.mActualSurcharge = (MoneyValue)this.getObject("actualSurcharge");
    }

    protected Class propertySetClass() {

        // Replaces PaydiantTicketPropertySet, which does not declare the four amount keys.
        return PaydiantCashAccessTicket.PaydiantCashAccessTicketPropertySet.class;
    }

    protected Class mutableObjectClass() {

        // Pairs with MutablePaydiantCashAccessTicket.immutableObjectClass, which names this class.
        return MutablePaydiantCashAccessTicket.class;
    }

    public MoneyValue getOriginalAmount() {

        return this.mOriginalAmount;
    }

    public MoneyValue getOriginalSurcharge() {

        return this.mOriginalSurcharge;
    }

    public MoneyValue getActualAmount() {

        return this.mActualAmount;
    }

    public MoneyValue getActualSurcharge() {

        return this.mActualSurcharge;
    }

    /**
     * Adds the amounts to the inherited type and currencyCode; originalAmount is required and the
     * other three may be absent.
     */
    public static class PaydiantCashAccessTicketPropertySet extends PaydiantTicketPropertySet {

        protected void defineProperties() {

            super.defineProperties();
            this.addProperty(Property.modelProperty("originalAmount", MoneyValue.class, PropertyTraits.traits().required(), null));
            this.addProperty(Property.modelProperty("originalSurcharge", MoneyValue.class, PropertyTraits.traits().optional(), null));
            this.addProperty(Property.modelProperty("actualAmount", MoneyValue.class, PropertyTraits.traits().optional(), null));
            this.addProperty(Property.modelProperty("actualSurcharge", MoneyValue.class, PropertyTraits.traits().optional(), null));
        }
    }
}
