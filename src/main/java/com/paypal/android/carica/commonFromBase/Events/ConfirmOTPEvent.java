/*
 * Reports the outcome of an OTP confirmation as an error flag, or as an error code and statement,
 * with EPN and PEPN strings attached afterwards through setters.
 */
package com.paypal.android.carica.commonFromBase.Events;

import vo.TopupOTPConfirmResponseVO;

public class ConfirmOTPEvent extends EventMessage {

    TopupOTPConfirmResponseVO topupOTPConfirmResponseVO;


    /**
     * Neither constructor sets EPN or PEPN; they stay null until setEPN and setPEPN are called
     * after construction.
     */
    String EPN;

    String PEPN;

    public ConfirmOTPEvent(boolean isError) {
        super(isError);
    }

    public ConfirmOTPEvent(boolean isError, String errorCode, String errorStatement) {
        super(isError, errorCode, errorStatement);
    }


    public String getEPN() {
        return EPN;
    }

    public void setEPN(String EPN) {
        this.EPN = EPN;
    }

    public String getPEPN() {
        return PEPN;
    }

    public void setPEPN(String PEPN) {
        this.PEPN = PEPN;
    }

    public TopupOTPConfirmResponseVO getTopupOTPConfirmResponseVO() {
        return topupOTPConfirmResponseVO;
    }
}
