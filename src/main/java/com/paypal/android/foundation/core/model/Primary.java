package com.paypal.android.foundation.core.model;

/**
 * One of a list of items of which one is the primary.
 */
public interface Primary {
    boolean isPrimary();
}
