/*
 * Carries a single top-up request response object on success, or only the shared flag, error code
 * and message on failure. The getter returns null unless the two-argument constructor stored a
 * response.
 */
package com.paypal.android.carica.commonFromBase.Events;

import com.paypal.android.carica.commonFromBase.valueObject.TopupRequestsGetResponseVO;

public class GetTopupRequestEvent extends EventMessage {

    private TopupRequestsGetResponseVO topupRequestsGetResponseVO;

    public GetTopupRequestEvent(boolean isError, String errorCode, String errorMessage) {
        super(isError, errorCode, errorMessage);
    }

    public GetTopupRequestEvent(boolean isError, TopupRequestsGetResponseVO topupRequestsGetResponseVO) {
        super(isError);
        this.topupRequestsGetResponseVO = topupRequestsGetResponseVO;
    }

    /**
     * Leaves isError at the base default of true and the response null.
     */
    public GetTopupRequestEvent() {
    }

    public GetTopupRequestEvent(boolean isError) {
        super(isError);
    }

    public TopupRequestsGetResponseVO getTopupRequestsGetResponseVO() {
        return topupRequestsGetResponseVO;
    }
}
