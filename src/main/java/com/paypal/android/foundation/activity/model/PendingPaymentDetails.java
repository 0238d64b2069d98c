/*
 * Holds four money amounts for a pending payment, parsed from server JSON.
 * PendingPaymentDetailsPropertySet declares the four keys as required, sensitive MoneyValue model
 * properties, and propertySetClass ties this object to that set. Once the DataObject constructor
 * has run, each field initializer reads its value with getObject under the matching key. The
 * getters only hand back those stored references.
 */
package com.paypal.android.foundation.activity.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.MoneyValue;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

public class PendingPaymentDetails extends DataObject {

    /**
     * Java runs these initializers after super(serverJson, context) returns, so each getObject
     * call sees what the base constructor parsed. The cast assumes the MoneyValue model class that
     * the property set registers for the key.
     */
    private final MoneyValue transactionAmount = (MoneyValue) getObject(PendingPaymentDetailsPropertySet.KEY_PendingPaymentDetails_transactionAmount);
    private final MoneyValue transactionFee = (MoneyValue) getObject(PendingPaymentDetailsPropertySet.KEY_PendingPaymentDetails_transactionFee);
    private final MoneyValue receivableAmount = (MoneyValue) getObject(PendingPaymentDetailsPropertySet.KEY_PendingPaymentDetails_receivableAmount);
    private final MoneyValue convertedReceivableAmount = (MoneyValue) getObject(PendingPaymentDetailsPropertySet.KEY_PendingPaymentDetails_convertedReceivableAmount);


    /**
     * Each key constant is both the JSON field name and the lookup key that the field initializers
     * pass to getObject, so renaming one side alone would break the read.
     */
    public static class PendingPaymentDetailsPropertySet extends PropertySet {
        //Json key values for pending payment details
        public static final String KEY_PendingPaymentDetails_transactionAmount = "transactionAmount";
        public static final String KEY_PendingPaymentDetails_transactionFee = "transactionFee";
        public static final String KEY_PendingPaymentDetails_receivableAmount = "receivableAmount";
        public static final String KEY_PendingPaymentDetails_convertedReceivableAmount = "convertedReceivableAmount";

        @Override
        protected void defineProperties() {
            // Calls the parent definitions first, so any properties PropertySet defines are kept
            // next to these four.
            super.defineProperties();
            // All four amounts share the same traits, required and sensitive, so none of them is
            // optional in this set.
            addProperty(Property.modelProperty(KEY_PendingPaymentDetails_transactionAmount, MoneyValue.class, PropertyTraits.traits().required().sensitive(), null));
            addProperty(Property.modelProperty(KEY_PendingPaymentDetails_transactionFee, MoneyValue.class, PropertyTraits.traits().required().sensitive(), null));
            addProperty(Property.modelProperty(KEY_PendingPaymentDetails_receivableAmount, MoneyValue.class, PropertyTraits.traits().required().sensitive(), null));
            addProperty(Property.modelProperty(KEY_PendingPaymentDetails_convertedReceivableAmount, MoneyValue.class, PropertyTraits.traits().required().sensitive(), null));
        }
    }

    /**
     * Tells DataObject which property set describes this class; the fields above depend on that
     * set defining every key they read.
     */
    @Override
    protected Class propertySetClass() {
        return PendingPaymentDetailsPropertySet.class;
    }

    /**
     * Instantiates a new pending payment details object.
     *
     * @param serverJson json received from server representing pending payment details object.
     * @param context    context of object parsing.
     */
    protected PendingPaymentDetails(JSONObject serverJson, final ParsingContext context) {
        super(serverJson, context);
    }

    public MoneyValue getTransactionAmount() {
        return transactionAmount;
    }

    public MoneyValue getTransactionFee() {
        return transactionFee;
    }

    public MoneyValue getReceivableAmount() {
        return receivableAmount;
    }

    public MoneyValue getConvertedReceivableAmount() {
        return convertedReceivableAmount;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }
}
