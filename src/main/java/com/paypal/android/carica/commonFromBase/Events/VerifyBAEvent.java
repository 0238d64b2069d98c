/*
 * Event for the VerifyBA result. Three constructors only forward an error flag and an optional
 * type or message to EventMessage, while the fourth also keeps the VerifyBAResponseVO.
 */
package com.paypal.android.carica.commonFromBase.Events;

import vo.VerifyBAResponseVO;

public class VerifyBAEvent extends EventMessage {
    public VerifyBAEvent(boolean isError, String message) {
        super(isError, message);
    }

    public VerifyBAEvent(boolean isError) {
        super(isError);
    }

    public VerifyBAEvent(boolean isError, String type, String message) {
        super(isError, type,message);
    }
    VerifyBAResponseVO verifyBAResponseVO;

    public VerifyBAEvent(boolean isError, VerifyBAResponseVO verifyBAResponseVO) {
        super(isError);
        this.verifyBAResponseVO = verifyBAResponseVO;
    }

    /**
     * Null unless the event was built with the response constructor.
     */
    public VerifyBAResponseVO getVerifyBAResponseVO() {
        return verifyBAResponseVO;
    }
}
