/*
 * Adapts a balance-withdrawal operation to the generic wrapper. getInternalOperation hands back
 * the wrapped operation, and getResult turns its DataObject response into a BalanceTransferResult.
 */
package com.paypal.android.foundation.wallet.operations;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.operations.Operation;
import com.paypal.android.foundation.core.operations.WrapperOperation;
import com.paypal.android.foundation.wallet.model.BalanceTransferResult;

class BalanceWithdrawalWrapperOperation extends WrapperOperation<BalanceTransferResult, DataObject> {
    private final BalanceWithdrawalOperation balanceWithdrawalOperation;

    public BalanceWithdrawalWrapperOperation(BalanceWithdrawalOperation balanceWithdrawalOperation) {
        this.balanceWithdrawalOperation = balanceWithdrawalOperation;
    }

    @Override
    protected Operation<DataObject> getInternalOperation() {
        return balanceWithdrawalOperation;
    }

    @Override
    protected BalanceTransferResult getResult(DataObject internalResponse) {
        // A new BalanceTransferResult is built around the internal response on each call.
        return new BalanceTransferResult(internalResponse);
    }
}
