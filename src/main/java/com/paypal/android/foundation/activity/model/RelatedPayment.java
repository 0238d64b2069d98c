/*
 * Describes a payment related to an activity: its payment type, transaction type, an optional
 * details URL and a net amount. RelatedPaymentPropertySet registers the four keys. Each final
 * field is read with getObject or getString once the DataObject constructor has parsed the JSON,
 * and the getters return those values unchanged.
 */
package com.paypal.android.foundation.activity.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.MoneyValue;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

public class RelatedPayment extends DataObject {

    /**
     * The JSON key for this field is "type", held in a constant named paymentType.
     */
    private final PaymentType type = (PaymentType) getObject(RelatedPaymentPropertySet.KEY_RelatedPayment_paymentType);
    private final PaymentTransactionType transactionType = (PaymentTransactionType) getObject(RelatedPaymentPropertySet.KEY_RelatedPayment_transactionType);
    /**
     * The only optional property here, so this field may be null; the nonEmpty trait applies when
     * it is present.
     */
    private final String detailsUrl = getString(RelatedPaymentPropertySet.KEY_RelatedPayment_detailsUrl);
    private final MoneyValue netAmount = (MoneyValue) getObject(RelatedPaymentPropertySet.KEY_RelatedPayment_netAmount);

    public static class RelatedPaymentPropertySet extends PropertySet {
        //Json key values for relatedPayment
        public static final String KEY_RelatedPayment_paymentType = "type";
        public static final String KEY_RelatedPayment_transactionType = "transactionType";
        public static final String KEY_RelatedPayment_detailsUrl = "detailsUrl";
        public static final String KEY_RelatedPayment_netAmount = "netAmount";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            // Three properties are required, and only detailsUrl is optional. Only type lacks the
            // sensitive trait.
            addProperty(Property.modelProperty(KEY_RelatedPayment_paymentType, PaymentType.class, PropertyTraits.traits().required(), null));
            addProperty(Property.modelProperty(KEY_RelatedPayment_transactionType, PaymentTransactionType.class, PropertyTraits.traits().required().sensitive(), null));
            addProperty(Property.stringProperty(KEY_RelatedPayment_detailsUrl, PropertyTraits.traits().optional().nonEmpty().sensitive(), null));
            addProperty(Property.modelProperty(KEY_RelatedPayment_netAmount, MoneyValue.class, PropertyTraits.traits().required().sensitive(), null));
        }
    }

    /**
     * Links this class to RelatedPaymentPropertySet, which defines the four keys the field
     * initializers read.
     */
    @Override
    protected Class propertySetClass() {
        return RelatedPaymentPropertySet.class;
    }

    protected RelatedPayment(JSONObject serverJson, final ParsingContext context) {
        super(serverJson, context);
    }

    public PaymentType getType() {
        return  type;
    }

    public PaymentTransactionType getTransactionType(){
        return  transactionType;
    }

    public String getDetailsUrl(){
        return  detailsUrl;
    }

    public MoneyValue getNetAmount(){
        return  netAmount;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }
}
