package com.paypal.android.foundation.wallet.model;

/**
 * State of the rewards linked to a card.
 */
public enum RewardState {
    ACTIVE,
    INACTIVE,
    PENDING,
    UNKNOWN
}
