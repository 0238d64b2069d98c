/*
 * Supplies the account creation result used when CommonHandle reports a mock top-up client.
 * createAccount ignores its inputs and calls the listener's onSuccess at once, on the caller's
 * thread, with a fixed id string.
 */
package com.paypal.mobile.onboarding.core;

import com.paypal.android.foundation.onboarding.model.MutableFieldItem;

import java.util.List;

import managers.BaseManager;

/**
 * Mock manager returning canned onboarding results
 */
public class OnboardingWalletSdkMockManager extends BaseManager {


    static void createAccount(String countryCode,
                              String intentId,
                              List<MutableFieldItem> fields,
                              String experienceId,
                              IOnboardingManager.ListenerCreateAccount mListener) {

        mListener.onSuccess("asdfasd");

    }
}
