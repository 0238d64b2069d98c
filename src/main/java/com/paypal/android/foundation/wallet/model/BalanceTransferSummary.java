/*
 * Parses the outcome of a balance transfer. Amount, transaction id and status are required. Fee,
 * exchange amount and rate, net withdrawal amount, risk holding period, the OFAC availability flag
 * and the allowed follow-up operations are optional. The DataObject base parses the values by the
 * keys in BalanceTransferSummaryPropertySet, and the constructor copies them into final fields
 * that the getters return unchanged. Two translators turn strings into enums, each with an UNKNOWN
 * fallback: a private one for the single status value and an EnumListPropertyTranslator for the
 * list of operations.
 */
package com.paypal.android.foundation.wallet.model;

import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.message.EnumPropertyTranslator;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.EnumListPropertyTranslator;
import com.paypal.android.foundation.core.model.MoneyValue;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import java.util.List;

import org.json.JSONObject;

public class BalanceTransferSummary extends DataObject {

    private static DebugLogger L = DebugLogger.getLogger(BalanceTransferSummary.class);

    private final MoneyValue amount;
    private final String transactionId;
    private final boolean ofac;
    private final Status status;
    private final String riskHoldingPeriod;
    private final MoneyValue fee;
    private final MoneyValue totalExchangeAmount;
    private final String exchangeRate;
    private final MoneyValue netWithdrawAmount;
    private final List<PostOperationsAllowed> postOperationsAllowed;

    @Override
    protected Class propertySetClass() {
        return BalanceTransferSummaryPropertySet.class;
    }

    protected BalanceTransferSummary(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
        // Money amounts are read as MoneyValue model objects, matching their modelProperty
        // declarations.
        amount = (MoneyValue) getObject(BalanceTransferSummaryPropertySet.KEY_BalanceTransferSummary_amount);
        transactionId = getString(BalanceTransferSummaryPropertySet.KEY_BalanceTransferSummary_transactionId);
        // The ofac field is filled from the ofacStatusAvailable key, so it records that flag and
        // nothing else.
        ofac = getBoolean(BalanceTransferSummaryPropertySet.KEY_BalanceTransferSummary_ofacStatusAvailable);
        // The cast holds because the status key goes through
        // BalanceTransferStatusPropertyTranslator, which works on Status.
        status = (Status) getObject(BalanceTransferSummaryPropertySet.KEY_BalanceTransferSummary_status);
        riskHoldingPeriod = getString(BalanceTransferSummaryPropertySet.KEY_BalanceTransferSummary_riskHoldingPeriod);
        fee = (MoneyValue) getObject(BalanceTransferSummaryPropertySet.KEY_BalanceTransferSummary_fee);
        totalExchangeAmount = (MoneyValue) getObject(BalanceTransferSummaryPropertySet.KEY_BalanceTransferSummary_totalExchangeAmount);
        // The exchange rate is kept as the raw string and never converted to a number here.
        exchangeRate = getString(BalanceTransferSummaryPropertySet.KEY_BalanceTransferSummary_exchangeRate);
        netWithdrawAmount = (MoneyValue) getObject(BalanceTransferSummaryPropertySet.KEY_BalanceTransferSummary_netWithdrawAmount);
        // Unchecked cast; the list comes from the EnumListPropertyTranslator declared on this key,
        // not from a listProperty.
        postOperationsAllowed = (List<PostOperationsAllowed>) getObject(BalanceTransferSummaryPropertySet.KEY_BalanceTransferSummary_postOperationsAllowed);
    }

    public MoneyValue getAmount() {
        return amount;
    }

    public String getTransactionId() {
        return transactionId;
    }

    /**
     * Returns the ofacStatusAvailable flag read in the constructor.
     */
    public boolean isOfac() {
        return ofac;
    }

    public Status getStatus() {
        return status;
    }

    public String getRiskHoldingPeriod() {
        return riskHoldingPeriod;
    }

    public MoneyValue getFee() {
        return fee;
    }

    public MoneyValue getTotalExchangeAmount() {
        return totalExchangeAmount;
    }

    public String getExchangeRate() {
        return exchangeRate;
    }

    public MoneyValue getNetWithdrawAmount() {
        return netWithdrawAmount;
    }

    public List<PostOperationsAllowed> getPostOperationsAllowed() {
        return postOperationsAllowed;
    }

    @Override
    public Class mutableObjectClass() {
        return null;
    }

    /**
     * The translator's fallback target is UNKNOWN, so a status string with no matching constant
     * can still be represented.
     */
    public enum Status {
        APPROVED,
        DECLINED,
        PENDING,
        UNDER_REVIEW,
        UNKNOWN
    }

    /**
     * CANCEL is the only named follow-up operation; UNKNOWN is the fallback passed to the list
     * translator.
     */
    public enum PostOperationsAllowed {
        CANCEL,
        UNKNOWN
    }

    public static class BalanceTransferSummaryPropertySet extends PropertySet {

        /**
         * The keys are private, so only code in this class can look these properties up; the
         * strings are the JSON field names.
         */
        private static final String KEY_BalanceTransferSummary_amount = "amount";
        private static final String KEY_BalanceTransferSummary_transactionId = "transactionId";
        private static final String KEY_BalanceTransferSummary_status = "status";
        private static final String KEY_BalanceTransferSummary_riskHoldingPeriod = "riskHoldingPeriod";
        private static final String KEY_BalanceTransferSummary_ofacStatusAvailable = "ofacStatusAvailable";
        private static final String KEY_BalanceTransferSummary_fee = "fee";
        private static final String KEY_BalanceTransferSummary_totalExchangeAmount = "totalExchangeAmount";
        private static final String KEY_BalanceTransferSummary_exchangeRate = "exchangeRate";
        private static final String KEY_BalanceTransferSummary_netWithdrawAmount = "netWithdrawAmount";
        private static final String KEY_BalanceTransferSummary_postOperationsAllowed = "postOperationsAllowed";

        protected void defineProperties() {
            super.defineProperties();
            // Only the amount, transactionId and status properties are marked required; all the
            // others are optional.
            addProperty(Property.modelProperty(KEY_BalanceTransferSummary_amount, MoneyValue.class, PropertyTraits.traits().required(), null));
            addProperty(Property.stringProperty(KEY_BalanceTransferSummary_transactionId, PropertyTraits.traits().required(), null));
            // A new translator instance is created for each property set; the translator holds no
            // state of its own.
            addProperty(Property.translatorProperty(KEY_BalanceTransferSummary_status, new BalanceTransferStatusPropertyTranslator(), PropertyTraits.traits().required(), null));
            addProperty(Property.stringProperty(KEY_BalanceTransferSummary_riskHoldingPeriod, PropertyTraits.traits().optional(), null));
            addProperty(Property.booleanProperty(KEY_BalanceTransferSummary_ofacStatusAvailable, PropertyTraits.traits().optional(), null));
            addProperty(Property.modelProperty(KEY_BalanceTransferSummary_fee, MoneyValue.class, PropertyTraits.traits().optional(), null));
            addProperty(Property.modelProperty(KEY_BalanceTransferSummary_totalExchangeAmount, MoneyValue.class, PropertyTraits.traits().optional(), null));
            addProperty(Property.stringProperty(KEY_BalanceTransferSummary_exchangeRate, PropertyTraits.traits().optional(), null));
            addProperty(Property.modelProperty(KEY_BalanceTransferSummary_netWithdrawAmount, MoneyValue.class, PropertyTraits.traits().optional(), null));
            // The enum list goes through EnumListPropertyTranslator, given the enum class and
            // UNKNOWN as its fallback, so the value parses into a list of PostOperationsAllowed.
            addProperty(Property.translatorProperty(KEY_BalanceTransferSummary_postOperationsAllowed, new EnumListPropertyTranslator(BalanceTransferSummary.PostOperationsAllowed.class, BalanceTransferSummary.PostOperationsAllowed.UNKNOWN), PropertyTraits.traits().optional(), null));
        }
    }

    /**
     * The private constructor means only this class creates the translator, inside
     * defineProperties.
     */
    private static class BalanceTransferStatusPropertyTranslator extends EnumPropertyTranslator {
        private BalanceTransferStatusPropertyTranslator() {
        }

        @Override
        public Class getEnumClass() {
            return Status.class;
        }

        @Override
        public Object getUnknown() {
            return Status.UNKNOWN;
        }
    }
}
