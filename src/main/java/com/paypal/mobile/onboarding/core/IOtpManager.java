package com.paypal.mobile.onboarding.core;

import managers.IBaseManager;

import vo.TopupOTPConfirmVO;
import vo.TopupOTPCreateResponseVO;
import vo.TopupOTPCreateVO;

/**
 * Interface for OTP requests
 */
public interface IOtpManager {

    /**
     * Listener for {@link IOtpManager#createOtpRequest(TopupOTPCreateVO, String, String, ListenerCreateOtpRequest)}
     */
    interface ListenerCreateOtpRequest extends IBaseManager.ErrorListener {
        void onSuccess(TopupOTPCreateResponseVO responseEntity);
    }

    /**
     * Listener for {@link IOtpManager#confirmOTP(String, TopupOTPConfirmVO, String, String, String, String, ListenerConfirmOtpRequest)}
     */
    interface ListenerConfirmOtpRequest extends IBaseManager.ErrorListener {
        void onSuccess(String epn, String pepn);
    }

    /**
     * Declared to throw IllegalArgumentException for invalid arguments.
     */
    void createOtpRequest(TopupOTPCreateVO topupOTPCreateVO, String onetouchAuthZToken, String domainCode,
                          ListenerCreateOtpRequest mListener) throws IllegalArgumentException;

    /**
     * epn and pepn correspond to the X-PAYPAL-EPN and X-PAYPAL-PEPN headers sent by
     * ITopupServiceInterface.confirmOTP.
     */
    void confirmOTP(String otpId, TopupOTPConfirmVO topupOTPConfirmVO, String epn, String pepn, String onetouchAuthZToken,
                     String domainCode, ListenerConfirmOtpRequest listener) throws IllegalArgumentException;



}
