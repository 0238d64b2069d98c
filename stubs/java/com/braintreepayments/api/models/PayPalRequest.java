// Stand-in for the payment SDK's billing agreement request (from the app's maker, not used); the
// app sends it with no settings.
package com.braintreepayments.api.models;

public class PayPalRequest {
}
