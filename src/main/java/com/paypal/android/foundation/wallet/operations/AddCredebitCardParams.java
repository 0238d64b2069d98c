package com.paypal.android.foundation.wallet.operations;

/**
 * Options for adding a card. A card added from the balance withdrawal flow goes to the
 * payment-card path flagged for that flow.
 */
public class AddCredebitCardParams {
    private final boolean fromWithdrawalFlow;

    public AddCredebitCardParams(boolean fromWithdrawalFlow) {
        this.fromWithdrawalFlow = fromWithdrawalFlow;
    }

    public boolean isFromWithdrawalFlow() {
        return fromWithdrawalFlow;
    }
}
