// Stand-in for the payment SDK's cancel callback (from the app's maker, not used): an activity
// that implements it hears that the user did not approve.
package com.braintreepayments.api.interfaces;

public interface BraintreeCancelListener {

    void onCancel(int requestCode);
}
