/*
 * Carries the response of an OTP creation request, or an error code and statement when the request
 * fails.
 */
package com.paypal.android.carica.commonFromBase.Events;

import vo.TopupOTPCreateResponseVO;

public class CreateOTPRequestEvent extends EventMessage {

    /**
     * Only the constructor taking the response object sets this; the flag-only and error
     * constructors leave it null.
     */
    TopupOTPCreateResponseVO topupOTPCreateResponseVO;

    public CreateOTPRequestEvent(boolean isError) {
        super(isError);
    }

    public CreateOTPRequestEvent(boolean isError, TopupOTPCreateResponseVO topupOTPCreateResponseVO) {
        super(isError);
        this.topupOTPCreateResponseVO = topupOTPCreateResponseVO;
    }

    public CreateOTPRequestEvent(boolean isError, String errorCode, String
            errorStatement) {
        super(isError, errorCode, errorStatement);
    }

    public TopupOTPCreateResponseVO getTopupOTPCreateResponseVO() {
        return topupOTPCreateResponseVO;
    }

}
