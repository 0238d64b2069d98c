package com.paypal.android.foundation.wallet.operations;

/**
 * A payment preference of the wallet: which funding source is preferred for a channel.
 */
public class PaymentPreference {

    /**
     * Where the preference applies: payments in stores (offline) or online.
     */
    public enum Channel {
        OFFLINE,
        ONLINE
    }

    private PaymentPreference() {
    }
}
