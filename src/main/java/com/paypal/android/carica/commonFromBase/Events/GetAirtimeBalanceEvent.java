/*
 * Carries an airtime balance response object on success, or just the shared flag and error code
 * and message on failure. The response stays null unless the two-argument constructor is used.
 */
package com.paypal.android.carica.commonFromBase.Events;

import com.paypal.android.carica.commonFromBase.valueObject.GetAirtimeBalanceResponseVO;

public class GetAirtimeBalanceEvent extends EventMessage {

    private GetAirtimeBalanceResponseVO getAirtimeBalanceResponseVO;

    public GetAirtimeBalanceEvent(boolean isError, GetAirtimeBalanceResponseVO getAirtimeBalanceResponseVO) {
        super(isError);
        this.getAirtimeBalanceResponseVO = getAirtimeBalanceResponseVO;
    }

    public GetAirtimeBalanceEvent(boolean isError) {
        super(isError);
    }

    public GetAirtimeBalanceEvent(boolean isError, String errorCode, String errorMessage) {
        super(isError, errorCode, errorMessage);
    }

    /**
     * Leaves isError at the base default of true and the response null.
     */
    public GetAirtimeBalanceEvent() {
    }

    public GetAirtimeBalanceResponseVO getAirtimeBalanceResponseVO() {
        return getAirtimeBalanceResponseVO;
    }
}
