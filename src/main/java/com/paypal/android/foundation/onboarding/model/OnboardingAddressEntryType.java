package com.paypal.android.foundation.onboarding.model;

/**
 * How the home address of a sign-up was entered; sent by its name.
 */
public enum OnboardingAddressEntryType {
    Manual,
    Lookup,
    Autocomplete
}
