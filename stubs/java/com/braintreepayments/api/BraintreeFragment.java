// Stand-in for the payment SDK's client fragment (from the app's maker, not used): keeps the
// activity it was made for, whose listeners get the billing answers.
package com.braintreepayments.api;

import android.app.Activity;
import android.text.TextUtils;

import com.braintreepayments.api.exceptions.InvalidArgumentException;

public class BraintreeFragment {

    private final Activity mActivity;

    private BraintreeFragment(Activity activity) {
        mActivity = activity;
    }

    public static BraintreeFragment newInstance(Activity activity, String authorization)
            throws InvalidArgumentException {
        if (TextUtils.isEmpty(authorization)) {
            throw new InvalidArgumentException("An authorization is required");
        }
        return new BraintreeFragment(activity);
    }

    Activity getActivity() {
        return mActivity;
    }
}
