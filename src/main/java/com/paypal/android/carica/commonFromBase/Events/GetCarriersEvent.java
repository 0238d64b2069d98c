/*
 * Carries a carriers response object on success, or only the shared flag, error code and message
 * otherwise. The getter returns null for error-only events.
 */
package com.paypal.android.carica.commonFromBase.Events;

import com.paypal.android.carica.commonFromBase.valueObject.GetCarriersResponseVO;

public class GetCarriersEvent extends EventMessage {

    private GetCarriersResponseVO getCarriersResponseVO;

    public GetCarriersEvent(boolean isError, GetCarriersResponseVO getCarriersResponseVO) {
        super(isError);
        this.getCarriersResponseVO = getCarriersResponseVO;
    }


    /**
     * Leaves isError at its default of true and the response null.
     */
    public GetCarriersEvent(){

    }
    public GetCarriersEvent(boolean isError) {
        super(isError);
    }

    public GetCarriersEvent(boolean isError, String errorCode, String errorMessage) {
        super(isError, errorCode, errorMessage);
    }

    public GetCarriersResponseVO getCarriersResponseVO() {
        return getCarriersResponseVO;
    }
}
