package com.paypal.mobile.onboarding.core;

import android.app.Activity;

import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.exceptions.InvalidArgumentException;

import vo.BraintreeClientTokenResponseVO;

/**
 * Cache for Onboarding module
 */
class OnboardingCache {
    /**
     * Null until a fragment is first created. If a later creation fails, the previous fragment is
     * kept.
     */
    private  BraintreeFragment mBraintreeFragment;

    /**
     * Initialize the braintree client.
     */
    void setBraintreeClientToken(BraintreeClientTokenResponseVO braintreeClientTokenResponseVO, Activity context){
        // An InvalidArgumentException is only printed. The caller is not told, and
        // getBraintreeFragment keeps returning the earlier value.
        try {
            mBraintreeFragment = BraintreeFragment.
                    newInstance(context, braintreeClientTokenResponseVO.getClientToken());
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the braintree fragment for processing the cards.
     * @return the fragment, or null if not initialized
     */
    BraintreeFragment getBraintreeFragment(){

        return mBraintreeFragment;

    }


}
