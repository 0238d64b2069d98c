/*
 * A read-only model of what a balance withdrawal works out to: its funding instrument, fee,
 * exchange rate and total, expected duration, minimum and net amounts, disbursement details, fee
 * criteria, classification and an optional failure message. The nested property set declares each
 * JSON key with its type and traits, and propertySetClass points the DataObject base at that
 * schema. After the base constructor has taken the JSON, the constructor reads each value back by
 * the same key constants into final fields, which the getters return unchanged. A key renamed in
 * one place but not the other leaves that field unfilled.
 */
package com.paypal.android.foundation.wallet.model;

import com.paypal.android.foundation.account.model.Duration;
import com.paypal.android.foundation.account.model.WithdrawalDisbursementDetails;
import com.paypal.android.foundation.core.FailureMessageInstanceValidator;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.MoneyValue;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import java.util.List;

import org.json.JSONObject;

/**
 * An encapsulation of the effects of a balance withdrawal, including figures like fees and exchange rates.
 */
public class BalanceWithdrawalArtifact extends DataObject {
    private static DebugLogger L = DebugLogger.getLogger(BalanceWithdrawalArtifact.class);

    private final Artifact fundingInstrument;
    private final MoneyValue fee;
    /**
     * Kept as the raw string from the JSON and never parsed into a number or time span, so callers
     * get the server's text as is.
     */
    private final String riskHoldingPeriod;
    private final FailureMessage failureMessage;
    /**
     * Also kept as a raw string, with no numeric conversion, unlike the amount fields that are
     * MoneyValue objects.
     */
    private final String exchangeRate;
    private final MoneyValue totalExchangeAmount;
    private final Duration duration;
    private final MoneyValue minimumWithdrawAmount;
    private final MoneyValue netWithdrawAmount;
    private final WithdrawalDisbursementDetails withdrawalDisbursementDetails;
    private final List<FeeWithCriteria> feeWithCriteriaList;
    private final BalanceWithdrawalClassification balanceWithdrawalClassification;

    /**
     * Tells the DataObject base which property set describes this object's keys, types and
     * required or optional traits.
     */
    @Override
    protected Class propertySetClass() {
        return BalanceWithdrawalArtifactPropertySet.class;
    }

    /**
     * Hide constructor by default.
     */
    protected BalanceWithdrawalArtifact(JSONObject jsonObject, ParsingContext parsingContext) {
        // The base constructor runs first, so every getObject and getString below reads by a key
        // that BalanceWithdrawalArtifactPropertySet declared.
        super(jsonObject, parsingContext);

        fundingInstrument = (Artifact) getObject(BalanceWithdrawalArtifactPropertySet.KEY_BalanceWithdrawalArtifact_fundingInstrument);
        fee = (MoneyValue) getObject(BalanceWithdrawalArtifactPropertySet.KEY_BalanceWithdrawalArtifact_fee);
        riskHoldingPeriod = getString(BalanceWithdrawalArtifactPropertySet.KEY_BalanceWithdrawalArtifact_riskHoldingPeriod);
        // The property is declared with the broader DataObject type plus the failure-message
        // validators, and it is narrowed to FailureMessage only here.
        failureMessage = (FailureMessage) getObject(BalanceWithdrawalArtifactPropertySet.KEY_BalanceWithdrawalArtifact_failureMessage);
        exchangeRate = getString(BalanceWithdrawalArtifactPropertySet.KEY_BalanceWithdrawalArtifact_exchangeRate);
        totalExchangeAmount = (MoneyValue) getObject(BalanceWithdrawalArtifactPropertySet.KEY_BalanceWithdrawalArtifact_totalExchangeAmount);
        duration = (Duration) getObject(BalanceWithdrawalArtifactPropertySet.KEY_BalanceWithdrawalArtifact_duration);
        minimumWithdrawAmount = (MoneyValue) getObject(BalanceWithdrawalArtifactPropertySet.KEY_BalanceWithdrawalArtifact_minimumWithdrawAmount);
        netWithdrawAmount = (MoneyValue) getObject(BalanceWithdrawalArtifactPropertySet.KEY_BalanceWithdrawalArtifact_netWithdrawAmount);
        withdrawalDisbursementDetails = (WithdrawalDisbursementDetails) getObject(BalanceWithdrawalArtifactPropertySet.KEY_BalanceWithdrawalArtifact_withdrawalDisbursementDetails);
        // Unchecked cast; the property set declares this key as a list property whose elements are
        // FeeWithCriteria. The JSON key is "feeWithCriteria", not the field name.
        feeWithCriteriaList = (List<FeeWithCriteria>) getObject(BalanceWithdrawalArtifactPropertySet.KEY_BalanceWithdrawalArtifact_feeWithCriteriaList);
        // Read from the JSON key "classification"; the field and getter carry the longer name.
        balanceWithdrawalClassification = (BalanceWithdrawalClassification) getObject(BalanceWithdrawalArtifactPropertySet.KEY_BalanceWithdrawalArtifact_classification);
    }


    /**
     * The funding instrument which was used to withdraw.
     *
     * @return The funding instrument Artifact.
     */
    public Artifact getFundingInstrument() {
        return fundingInstrument;
    }

    /**
     * The fee charged for the withdrawal.
     *
     * @return The fee value.
     */
    public MoneyValue getFee() {
        return fee;
    }

    /**
     * The string representation of the risk holding period.
     *
     * @return The risk holding period string.
     */
    public String getRiskHoldingPeriod() {
        return riskHoldingPeriod;
    }

    /**
     * The exchange rate for the transaction.
     *
     * @return The exchange rate string.
     */
    public String getExchangeRate() {
        return exchangeRate;
    }

    /**
     * The total amount that is being exchanged from one currency to another.
     *
     * @return The total amount's money value.
     */
    public MoneyValue getTotalExchangeAmount() {
        return totalExchangeAmount;
    }

    /**
     * The duration of the transfer.
     *
     * @return The Duration object that represents the estimated transfer time.
     */
    public Duration getDuration() {
        return duration;
    }

    /**
     * The minimum amount that can be transferred.
     *
     * @return The minimum amount's money value.
     */
    public MoneyValue getMinimumWithdrawAmount() {
        return minimumWithdrawAmount;
    }

    /**
     * The net amount that was transferred.
     *
     * @return The net amount's money value.
     */
    public MoneyValue getNetWithdrawAmount() {
        return netWithdrawAmount;
    }

    /**
     * The WithdrawalDisbursementDetails object.
     *
     * @return The WithdrawalDisbursementDetails object.
     */
    public WithdrawalDisbursementDetails getWithdrawalDisbursementDetails() {
        return withdrawalDisbursementDetails;
    }

    /**
     * A list of FeeWithCriteria objects.
     *
     * @return The list of FeeWithCriteria objects.
     */
    public List<FeeWithCriteria> getFeeWithCriteriaList() {
        return feeWithCriteriaList;
    }

    /**
     * The BalanceWithdrawalClassification object.
     *
     * @return The BalanceWithdrawalClassification object whose type is one of standard, instant or unknown.
     */
    public BalanceWithdrawalClassification getBalanceWithdrawalClassification() {
        return balanceWithdrawalClassification;
    }

    /**
     * The failure message.
     *
     * @return The {@link FailureMessage} object, if any.
     */
    public FailureMessage getFailureMessage() {
        return failureMessage;
    }

    /**
     * Returning null declares that no mutable counterpart of this model exists.
     */
    @Override
    public Class mutableObjectClass() {
        return null;
    }

    /**
     * Schema for BalanceWithdrawalArtifact: each constant is a JSON key, and defineProperties
     * binds it to a type and traits.
     */
    public static class BalanceWithdrawalArtifactPropertySet extends PropertySet {
        public static final String KEY_BalanceWithdrawalArtifact_fundingInstrument = "fundingInstrument";
        public static final String KEY_BalanceWithdrawalArtifact_fee = "fee";
        public static final String KEY_BalanceWithdrawalArtifact_riskHoldingPeriod = "riskHoldingPeriod";
        public static final String KEY_BalanceWithdrawalArtifact_exchangeRate = "exchangeRate";
        public static final String KEY_BalanceWithdrawalArtifact_totalExchangeAmount = "totalExchangeAmount";
        public static final String KEY_BalanceWithdrawalArtifact_failureMessage = "failureMessage";
        public static final String KEY_BalanceWithdrawalArtifact_duration = "duration";
        public static final String KEY_BalanceWithdrawalArtifact_minimumWithdrawAmount = "minimumWithdrawAmount";
        public static final String KEY_BalanceWithdrawalArtifact_netWithdrawAmount = "netWithdrawAmount";
        public static final String KEY_BalanceWithdrawalArtifact_withdrawalDisbursementDetails = "withdrawalDisbursementDetails";
        /**
         * The constant's name ends in List, but the JSON key it names is "feeWithCriteria".
         */
        public static final String KEY_BalanceWithdrawalArtifact_feeWithCriteriaList = "feeWithCriteria";
        public static final String KEY_BalanceWithdrawalArtifact_classification = "classification";

        @Override
        protected void defineProperties() {
            // Called first so any properties declared by PropertySet itself stay in the schema
            // before these are added.
            super.defineProperties();

            // The only required property in this set; it is also marked sensitive, while every
            // other property here is optional.
            addProperty(Property.modelProperty(KEY_BalanceWithdrawalArtifact_fundingInstrument, Artifact.class, PropertyTraits.traits().required().sensitive(), null));
            addProperty(Property.modelProperty(KEY_BalanceWithdrawalArtifact_fee, MoneyValue.class, PropertyTraits.traits().optional(), null));
            addProperty(Property.stringProperty(KEY_BalanceWithdrawalArtifact_riskHoldingPeriod, PropertyTraits.traits().optional(), null));
            addProperty(Property.stringProperty(KEY_BalanceWithdrawalArtifact_exchangeRate, PropertyTraits.traits().optional(), null));
            addProperty(Property.modelProperty(KEY_BalanceWithdrawalArtifact_totalExchangeAmount, MoneyValue.class, PropertyTraits.traits().optional(), null));
            // Declared as DataObject.class and checked by the list from
            // FailureMessageInstanceValidator, which decides which parsed instance is accepted for
            // this key.
            addProperty(Property.modelProperty(KEY_BalanceWithdrawalArtifact_failureMessage, DataObject.class, PropertyTraits.traits().optional(), FailureMessageInstanceValidator.makeValidatorList()));
            addProperty(Property.modelProperty(KEY_BalanceWithdrawalArtifact_duration, Duration.class, PropertyTraits.traits().optional(), null));
            addProperty(Property.modelProperty(KEY_BalanceWithdrawalArtifact_minimumWithdrawAmount, MoneyValue.class, PropertyTraits.traits().optional(), null));
            addProperty(Property.modelProperty(KEY_BalanceWithdrawalArtifact_netWithdrawAmount, MoneyValue.class, PropertyTraits.traits().optional(), null));
            addProperty(Property.modelProperty(KEY_BalanceWithdrawalArtifact_withdrawalDisbursementDetails, WithdrawalDisbursementDetails.class, PropertyTraits.traits().optional(), null));
            // A list property, so the JSON value is read as a collection of FeeWithCriteria rather
            // than as a single object.
            addProperty(Property.listProperty(KEY_BalanceWithdrawalArtifact_feeWithCriteriaList, FeeWithCriteria.class, PropertyTraits.traits().optional(), null));
            addProperty(Property.modelProperty(KEY_BalanceWithdrawalArtifact_classification, BalanceWithdrawalClassification.class, PropertyTraits.traits().optional(), null));
        }
    }
}
