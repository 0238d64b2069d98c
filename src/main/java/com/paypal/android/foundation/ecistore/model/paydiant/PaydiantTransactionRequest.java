/*
 * Collects the inputs needed to create a Paydiant transaction and hands them over as a single
 * object. A caller builds it through the nested Builder: it starts from a PaydiantTransactionId,
 * then uses chained setters for the pairing token, the customer and device URIs, the payment
 * account, the execution rule and the ticket. Each setter passes its argument through
 * CommonContracts.ensureNonNull before storing it. build() creates the request only when all seven
 * values are set. Each getter returns the reference the builder held.
 */
package com.paypal.android.foundation.ecistore.model.paydiant;

import com.paypal.android.foundation.core.CommonContracts;

/**
 * Necessary data for Paydiant transaction creation
 */
public class PaydiantTransactionRequest {
    private PaydiantTransactionResult.PaydiantTransactionId mId;
    private String mPairingTokenValue;
    private String mCustomerUri;
    private String mDeviceUri;
    private MutablePaydiantPaymentAccount mPaymentAccount;
    private PaydiantExecutionRule mExecutionRule;
    private MutablePaydiantTicket mTicket;

    /**
     * Copies all seven fields from the builder exactly as they stand; build() calls this only
     * after it has checked that none of them is null.
     */
    public PaydiantTransactionRequest(Builder builder) {
        mId = builder.mId;
        mPairingTokenValue = builder.mPairingTokenValue;
        mCustomerUri = builder.mCustomerUri;
        mDeviceUri = builder.mDeviceUri;
        mPaymentAccount = builder.mPaymentAccount;
        mExecutionRule = builder.mExecutionRule;
        mTicket = builder.mTicket;
    }

    public PaydiantTransactionResult.PaydiantTransactionId getId() {
        return mId;
    }

    private PaydiantTransactionRequest() {}

    public String getPairingTokenValue() {
        return mPairingTokenValue;
    }

    public String getCustomerUri() {
        return mCustomerUri;
    }

    public String getDeviceUri() {
        return mDeviceUri;
    }

    public MutablePaydiantPaymentAccount getPaymentAccount() {
        return mPaymentAccount;
    }

    public PaydiantExecutionRule getExecutionRule() {
        return mExecutionRule;
    }

    public MutablePaydiantTicket getTicket() {
        return mTicket;
    }

    /**
     * Mutable accumulator for the request; every setter returns this builder, so calls can be
     * chained before the final build().
     */
    public static class Builder {
        private PaydiantTransactionResult.PaydiantTransactionId mId;
        private String mPairingTokenValue;
        private String mCustomerUri;
        private String mDeviceUri;
        private MutablePaydiantPaymentAccount mPaymentAccount;
        private PaydiantExecutionRule mExecutionRule;
        private MutablePaydiantTicket mTicket;

        private Builder() {}

        /**
         * The transaction id is the only value that must be supplied up front, and it passes
         * through the same non-null check as the setters.
         */
        public Builder(PaydiantTransactionResult.PaydiantTransactionId id) {
            CommonContracts.ensureNonNull(id);
            mId = id;
        }

        public Builder setPairingTokenValue(String pairingTokenValue) {
            CommonContracts.ensureNonNull(pairingTokenValue);
            mPairingTokenValue = pairingTokenValue;
            return this;
        }

        /**
         * Fills three fields from one PaydiantUris object: the customer URI, the device URI and
         * the payment account. Each value goes through its own setter, so each one gets its own
         * non-null check.
         */
        public Builder setPaydiantUris(PaydiantUris paydiantUris) {
            CommonContracts.ensureNonNull(paydiantUris);
            setCustomerUri(paydiantUris.getCustomerUri());
            setDeviceUri(paydiantUris.getDeviceUri());
            setPaymentAccount(paydiantUris.getPaymentAccount());
            return this;
        }

        public Builder setCustomerUri(String customerUri) {
            CommonContracts.ensureNonNull(customerUri);
            mCustomerUri = customerUri;
            return this;
        }

        public Builder setDeviceUri(String deviceUri) {
            CommonContracts.ensureNonNull(deviceUri);
            mDeviceUri = deviceUri;
            return this;
        }

        public Builder setPaymentAccount(MutablePaydiantPaymentAccount paymentAccount) {
            CommonContracts.ensureNonNull(paymentAccount);
            mPaymentAccount = paymentAccount;
            return this;
        }

        public Builder setExecutionRule(PaydiantExecutionRule executionRule) {
            CommonContracts.ensureNonNull(executionRule);
            mExecutionRule = executionRule;
            return this;
        }

        public Builder setTicket(MutablePaydiantTicket ticket) {
            CommonContracts.ensureNonNull(ticket);
            mTicket = ticket;
            return this;
        }

        /**
         * Returns null rather than throwing when any field is missing, so callers must check the
         * result. For example, a builder given an id, token, URIs, payment account and execution
         * rule but no ticket yields null here.
         */
        public PaydiantTransactionRequest build() {
            if (mId == null ||
                    mPairingTokenValue == null ||
                    mCustomerUri == null ||
                    mDeviceUri == null ||
                    mPaymentAccount == null ||
                    mExecutionRule == null ||
                    mTicket == null) {
                return null;
            }

            return new PaydiantTransactionRequest(this);
        }
    }
}
