package com.paypal.android.carica.commonFromBase.Events;

import vo.TopupOTPCreateResponseVO;

public class CreateOTPRequestEvent extends EventMessage {

    /**
     * Set only by the two-argument response constructor. It stays null for the flag-only and error
     * constructors.
     */
    TopupOTPCreateResponseVO topupOTPCreateResponseVO;

    public CreateOTPRequestEvent(boolean isSuccess) {
        super(isSuccess);
    }

    public CreateOTPRequestEvent(boolean isSuccess, TopupOTPCreateResponseVO topupOTPCreateResponseVO) {
        super(isSuccess);
        this.topupOTPCreateResponseVO = topupOTPCreateResponseVO;
    }

    public CreateOTPRequestEvent(boolean isSuccess, String errorCode, String
            errorStatement) {
        super(isSuccess, errorCode, errorStatement);
    }

    public TopupOTPCreateResponseVO getTopupOTPCreateResponseVO() {
        return topupOTPCreateResponseVO;
    }

}
