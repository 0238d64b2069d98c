package com.paypal.android.foundation.core.model;

/**
 * An amount of money: the ISO currency code and the value in minor units (value / scale).
 */
public interface Money {
    String getCurrencyCode();

    long getValue();

    int getScale();
}
