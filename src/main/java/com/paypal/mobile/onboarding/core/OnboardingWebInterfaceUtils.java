/*
 * Declares an empty public class with no fields or methods.
 */
package com.paypal.mobile.onboarding.core;

public class OnboardingWebInterfaceUtils {
}
