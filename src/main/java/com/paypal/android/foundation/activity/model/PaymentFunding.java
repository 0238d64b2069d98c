/*
 * Models one funding entry of a payment; PaymentActivityDetails reads these as list elements under
 * "fundings". The constructor reads eight values through the nested property set's keys.
 * transactionType, status, source, grossAmount and totalAmount are registered as required;
 * timeCreated, timeUpdated and feeAmount are optional. Nested models (PaymentTransactionType,
 * ActivityStatus, PaymentFundingSource, MoneyValue) come from their own model classes, and the two
 * dates come from DatePropertyTranslator.
 */
package com.paypal.android.foundation.activity.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.DatePropertyTranslator;
import com.paypal.android.foundation.core.model.MoneyValue;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import java.util.Date;

import org.json.JSONObject;

public class PaymentFunding extends DataObject {
    private final PaymentTransactionType transactionType;
    private final Date timeCreated;
    private final Date timeUpdated;
    private final ActivityStatus status;
    private final PaymentFundingSource source;
    private final MoneyValue grossAmount;
    private final MoneyValue feeAmount;
    private final MoneyValue totalAmount;

    /**
     * Reads every field after super returns, each with a cast that throws ClassCastException if
     * the stored object has another type.
     */
    protected PaymentFunding(JSONObject jsonObject, ParsingContext context) {
        super(jsonObject, context);

        transactionType = (PaymentTransactionType) getObject(PaymentFundingPropertySet.KEY_PaymentFunding_transactionType);
        // Both dates come from keys that use DatePropertyTranslator, so they are Date objects, not
        // the raw JSON text.
        timeCreated = (Date) getObject(PaymentFundingPropertySet.KEY_PaymentFunding_timeCreated);
        timeUpdated = (Date) getObject(PaymentFundingPropertySet.KEY_PaymentFunding_timeUpdated);
        status = (ActivityStatus) getObject(PaymentFundingPropertySet.KEY_PaymentFunding_status);
        source = (PaymentFundingSource) getObject(PaymentFundingPropertySet.KEY_PaymentFunding_source);
        // The three amounts are read independently as sent; no total is worked out here from the
        // gross and fee amounts.
        grossAmount = (MoneyValue) getObject(PaymentFundingPropertySet.KEY_PaymentFunding_grossAmount);
        feeAmount = (MoneyValue) getObject(PaymentFundingPropertySet.KEY_PaymentFunding_feeAmount);
        totalAmount = (MoneyValue) getObject(PaymentFundingPropertySet.KEY_PaymentFunding_totalAmount);
    }

    @Override
    protected Class propertySetClass() {
        return PaymentFundingPropertySet.class;
    }

    public PaymentTransactionType getTransactionType() {
        return transactionType;
    }

    public Date getTimeCreated() {
        return timeCreated;
    }

    public Date getTimeUpdated() {
        return timeUpdated;
    }

    public ActivityStatus getStatus() {
        return status;
    }

    public PaymentFundingSource getSource() {
        return source;
    }

    public MoneyValue getGrossAmount() {
        return grossAmount;
    }

    public MoneyValue getFeeAmount() {
        return feeAmount;
    }

    public MoneyValue getTotalAmount() {
        return totalAmount;
    }

    /**
     * Returns null rather than naming a class.
     */
    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    /**
     * Extends the plain PropertySet, not another model's set, so only the eight keys below plus
     * whatever PropertySet itself defines are registered.
     */
    public static class PaymentFundingPropertySet extends PropertySet {

        public static final String KEY_PaymentFunding_transactionType = "transactionType";
        public static final String KEY_PaymentFunding_timeCreated = "timeCreated";
        public static final String KEY_PaymentFunding_timeUpdated = "timeUpdated";
        public static final String KEY_PaymentFunding_status = "status";
        public static final String KEY_PaymentFunding_source = "source";
        public static final String KEY_PaymentFunding_grossAmount = "grossAmount";
        public static final String KEY_PaymentFunding_feeAmount = "feeAmount";
        public static final String KEY_PaymentFunding_totalAmount = "totalAmount";

        @Override
        protected void defineProperties() {
            // Runs the base definitions before adding this model's keys.
            super.defineProperties();

            // transactionType and status are required but not marked sensitive, unlike source and
            // the required amounts.
            addProperty(Property.modelProperty(KEY_PaymentFunding_transactionType,                          PaymentTransactionType.class,       PropertyTraits.traits().required(),                 null));
            // Each date gets its own new translator instance.
            addProperty(Property.translatorProperty(KEY_PaymentFunding_timeCreated,    new DatePropertyTranslator(),           PropertyTraits.traits().optional().sensitive(),     null));
            addProperty(Property.translatorProperty(KEY_PaymentFunding_timeUpdated,    new DatePropertyTranslator(),           PropertyTraits.traits().optional().sensitive(),     null));
            addProperty(Property.modelProperty(KEY_PaymentFunding_status,                                   ActivityStatus.class,               PropertyTraits.traits().required(),                 null));
            addProperty(Property.modelProperty(KEY_PaymentFunding_source,                                   PaymentFundingSource.class,         PropertyTraits.traits().required().sensitive(),     null));
            addProperty(Property.modelProperty(KEY_PaymentFunding_grossAmount,                              MoneyValue.class,                   PropertyTraits.traits().required().sensitive(),     null));
            // feeAmount is the only optional amount; gross and total are required.
            addProperty(Property.modelProperty(KEY_PaymentFunding_feeAmount,                                MoneyValue.class,                   PropertyTraits.traits().optional().sensitive(),     null));
            addProperty(Property.modelProperty(KEY_PaymentFunding_totalAmount,                              MoneyValue.class,                   PropertyTraits.traits().required().sensitive(),     null));
        }
    }
}
