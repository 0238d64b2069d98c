package com.paypal.mobile.onboarding.presentation;

/**
 * Presenter contract of the onboarding screen: account creation, OTP and the existing-user flow.
 * The web page's JavaScript bridge and OnboardingActivity call it.
 */
public interface IOnboardingPresentation {

    void initialize();

    void createAccount(String firstName, String lastName, String email, String pwd, String dob,
                       String street, String addressLine2, String city, String state,
                       String zipCode, String phone, String nationality, String taxId,
                       String marketingOptin);

    void legalAgreementCancelled();

    void legalAgreementAccepted();

    void baSuccess();

    void baCancelled();

    void baFail(int errorCode);

    void onAgreementLinkClicked(String url);

    void changePhoneNo(String phoneNo);

    void createOtp(boolean bResend);

    void confirmOtp(String otp);
}
