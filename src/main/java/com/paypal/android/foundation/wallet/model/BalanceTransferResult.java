/*
 * Wraps exactly one of two outcomes, a transfer summary or a withdrawal eligibility, and is built
 * directly from an already parsed DataObject, not from JSON. The getter for the outcome that is
 * present returns it; the other getter returns null.
 */
package com.paypal.android.foundation.wallet.model;

import com.paypal.android.foundation.core.DesignByContract;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.PropertySet;

import org.json.JSONObject;

public class BalanceTransferResult extends DataObject {

    private final BalanceTransferSummary balanceTransferSummary;
    private final BalanceWithdrawalEligibility balanceWithdrawalEligibility;

    @Override
    protected Class propertySetClass() {
        return BalanceTransferResultPropertySet.class;
    }

    public BalanceTransferResult(DataObject dataObject) {
        // Passes an empty JSONObject and a null context, because the property set declares nothing
        // to parse.
        super(new JSONObject(), null);
        // The XOR is true only when the argument is exactly one of the two types. Example: a
        // BalanceTransferSummary gives true ^ false, so the inner branch runs; null gives false ^
        // false, so the else branch runs.
        if (dataObject instanceof BalanceTransferSummary ^ dataObject instanceof BalanceWithdrawalEligibility) {
            if (dataObject instanceof BalanceWithdrawalEligibility) {
                balanceWithdrawalEligibility = (BalanceWithdrawalEligibility) dataObject;
                balanceTransferSummary = null;
            } else {
                balanceTransferSummary = (BalanceTransferSummary) dataObject;
                balanceWithdrawalEligibility = null;
            }
        } else {
            // Both final fields are assigned before require, because the compiler needs every
            // final field set on each path, even one that ends in a contract failure.
            balanceTransferSummary = null;
            balanceWithdrawalEligibility = null;
            DesignByContract.require(false, "DataObject type should be BalanceTransferSummary or BalanceWithdrawalEligibility");
        }
    }

    public BalanceWithdrawalEligibility getBalanceWithdrawalEligibility() {
        return balanceWithdrawalEligibility;
    }

    public BalanceTransferSummary getBalanceTransferSummary() {
        return balanceTransferSummary;
    }

    @Override
    public Class mutableObjectClass() {
        return null;
    }

    /**
     * Declares no properties; this object has no JSON of its own to read.
     */
    private static class BalanceTransferResultPropertySet extends PropertySet {
        private BalanceTransferResultPropertySet() {
        }
    }
}
