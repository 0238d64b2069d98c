package com.paypal.android.carica.commonFromBase.Events;

import vo.BraintreeClientTokenResponseVO;

public class BraintreeClientTokenResponseEvent extends EventMessage {

    /**
     * Only the two-argument constructor sets this. The flag-only and error-code constructors leave
     * it null for the getter.
     */
    BraintreeClientTokenResponseVO mBraintreeClientTokenResponseVO;

    public BraintreeClientTokenResponseEvent(boolean isSuccess) {
        super(isSuccess);

    }

    public BraintreeClientTokenResponseEvent(boolean success, BraintreeClientTokenResponseVO vo) {
        super(success);
        mBraintreeClientTokenResponseVO = vo;
    }

    public BraintreeClientTokenResponseEvent(boolean isSuccess, String errorCode, String errorText) {
        super(isSuccess, errorCode, errorText);
    }


    public BraintreeClientTokenResponseVO getBraintreeClientTokenResponseVO() {
        return mBraintreeClientTokenResponseVO;
    }

}
