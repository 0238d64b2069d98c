package com.paypal.android.foundation.activity.model;

/**
 * The activity group a filter asks for; sent by its name.
 */
public enum ActivityGroup {
    Pending,
    Completed
}
