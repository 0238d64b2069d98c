package com.paypal.android.carica.commonFromBase.Events;

import vo.VerifyBAResponseVO;

public class VerifyBAEvent extends EventMessage {
    public VerifyBAEvent(boolean success, String message) {
        super(success, message);
    }

    public VerifyBAEvent(boolean success) {
        super(success);
    }

    public VerifyBAEvent(boolean success, String type, String message) {
        super(success, type,message);
    }
    /**
     * Set only by the constructor that takes a response object.
     */
    VerifyBAResponseVO verifyBAResponseVO;

    public VerifyBAEvent(boolean b, VerifyBAResponseVO verifyBAResponseVO) {
        super(b);
        this.verifyBAResponseVO = verifyBAResponseVO;
    }

    /**
     * Null unless the event was built with a response object. The other constructors carry only a
     * flag, type or message.
     */
    public VerifyBAResponseVO getVerifyBAResponseVO() {
        return verifyBAResponseVO;
    }
}
