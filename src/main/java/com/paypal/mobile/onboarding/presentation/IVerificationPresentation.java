package com.paypal.mobile.onboarding.presentation;

/**
 * Presenter contract of the verification screen, which runs the OTP (111) and billing agreement
 * (222) steps in the order given.
 */
public interface IVerificationPresentation {

    void verify(int[] args);

    void verifyOtpComplete(boolean verified);

    void verifyBaComplete(int flowType, boolean verified);

    void verifyFiComplete(boolean verified);
}
