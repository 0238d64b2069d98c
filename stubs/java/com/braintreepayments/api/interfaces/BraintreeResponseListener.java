// Stand-in for the payment SDK's response callback (from the app's maker, not used).
package com.braintreepayments.api.interfaces;

public interface BraintreeResponseListener<T> {

    void onResponse(T t);
}
