/*
 * Carries a Braintree client-token response object, or an error code and text, to whichever code
 * handles the event.
 */
package com.paypal.android.carica.commonFromBase.Events;

import vo.BraintreeClientTokenResponseVO;

public class BraintreeClientTokenResponseEvent extends EventMessage {

    /**
     * Package-private and set only by the two-argument constructor; it stays null when the event
     * is built with just a flag or with error details.
     */
    BraintreeClientTokenResponseVO mBraintreeClientTokenResponseVO;

    public BraintreeClientTokenResponseEvent(boolean isError) {
        super(isError);

    }

    public BraintreeClientTokenResponseEvent(boolean isError, BraintreeClientTokenResponseVO vo) {
        super(isError);
        mBraintreeClientTokenResponseVO = vo;
    }

    public BraintreeClientTokenResponseEvent(boolean isError, String errorCode, String errorText) {
        super(isError, errorCode, errorText);
    }


    public BraintreeClientTokenResponseVO getBraintreeClientTokenResponseVO() {
        return mBraintreeClientTokenResponseVO;
    }

}
