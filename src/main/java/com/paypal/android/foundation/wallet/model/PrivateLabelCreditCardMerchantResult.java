/*
 * Parses a response that carries a list of merchants. The constructor lets the DataObject base
 * parse the JSON with PrivateLabelCreditCardMerchantResultPropertySet, then reads back the list
 * stored under the privateLabelCreditCardMerchants key. That list property declares
 * PrivateLabelCreditCardMerchant as its element class.
 */
package com.paypal.android.foundation.wallet.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import java.util.List;

import org.json.JSONObject;

/**
 * Defines a Private Label Credit Merchant response
 */
public class PrivateLabelCreditCardMerchantResult extends DataObject {

    private final List<PrivateLabelCreditCardMerchant> privateLabelCreditCardMerchants;

    @Override
    protected Class propertySetClass() {
        return PrivateLabelCreditCardMerchantResultPropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    /**
     * Primary constructor to parse the response.
     *
     * @param parsingContext The parsing context containing the parsed json.
     */
    protected PrivateLabelCreditCardMerchantResult(JSONObject json, ParsingContext parsingContext) {
        super(json, parsingContext);
        // The raw List cast is unchecked. The elements get their type from the list property's
        // element class, not from this cast, so the field's generic type must keep matching
        // PrivateLabelCreditCardMerchant in the property definition.
        privateLabelCreditCardMerchants = (List) this.getObject(PrivateLabelCreditCardMerchantResultPropertySet.KEY_privateLabelCreditCardResult_privateLabelCreditCardMerchants);
    }

    public List<PrivateLabelCreditCardMerchant> getPrivateLabelCreditCardMerchants() {
        return privateLabelCreditCardMerchants;
    }

    /**
     * PrivateLabelCreditCardMerchantResultPropertySet
     */
    public static class PrivateLabelCreditCardMerchantResultPropertySet extends PropertySet {
        public static final String KEY_privateLabelCreditCardResult_privateLabelCreditCardMerchants = "privateLabelCreditCardMerchants";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            // The list is declared required, with PrivateLabelCreditCardMerchant as its element
            // class; the constructor's unchecked cast relies on that element class.
            addProperty(Property.listProperty(KEY_privateLabelCreditCardResult_privateLabelCreditCardMerchants,
                            PrivateLabelCreditCardMerchant.class,
                            PropertyTraits.traits().required(),
                            null)
            );
        }
    }

}
