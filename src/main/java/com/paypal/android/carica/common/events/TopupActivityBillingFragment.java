/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.paypal.android.carica.common.events;

public class TopupActivityBillingFragment {
}
