/*
 * Holds the transaction id of a cancel-withdrawal receipt: one required, non-empty string read
 * from the JSON key transactionId after the DataObject constructor has run.
 */
package com.paypal.android.foundation.wallet.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

public class CancelWithdrawalReceipt extends DataObject {
    private final String transactionId = getString("transactionId");

    @Override
    protected Class propertySetClass() {
        return CancelWithdrawalReceiptPropertySet.class;
    }

    protected CancelWithdrawalReceipt(JSONObject object, ParsingContext context) {
        super(object, context);
    }

    public String getTransactionId() {
        return this.transactionId;
    }

    @Override
    public Class mutableObjectClass() {
        // Returns null, so no mutable counterpart is named for this receipt.
        return null;
    }

    public static class CancelWithdrawalReceiptPropertySet extends PropertySet {
        private static final String KEY_BalanceTransferSummary_transactionId = "transactionId";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            // The literal here must match both the key constant above and the string the
            // transactionId field reads.
            addProperty(Property.stringProperty("transactionId", PropertyTraits.traits().required().nonEmpty(), null));
        }
    }
}
