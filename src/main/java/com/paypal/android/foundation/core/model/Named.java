package com.paypal.android.foundation.core.model;

/**
 * A model with a display name and a short name.
 */
public interface Named {
    String getName();

    String getShortName();
}
