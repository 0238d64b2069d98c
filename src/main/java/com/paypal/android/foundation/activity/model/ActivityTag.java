package com.paypal.android.foundation.activity.model;

/**
 * Tags that can be put on an activity.
 */
public enum ActivityTag {
    SAY_THANKS
}
