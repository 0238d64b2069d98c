/*
 * Screen side of onboarding. It shows input errors and loads the create-account and OTP web views.
 * It also passes request outcomes back to the page scripts and opens whichever step the
 * presentation picks: legal agreement, billing agreement, add card or success.
 */
package com.paypal.mobile.onboarding.ui;

import ui.IBaseUi;

public interface IOnboardingUi extends IBaseUi
{
	void showInvalidPhoneNoError ();

	void showUnderAgeError ();

	void loadCreateAccountWebview ();

	void loadOtpWebview (String number);

	void openWebLink (String link);

	/**
	 * Webview load callbacks
	 */
	void onCreateAccountSuccess ();

	void onCreateAccountFail ();

	void onCreateOtpSuccess ();

	void onCreateOtpFail (String rootCauseDetail);

	void onOtpConfimSuccessfinish ();

	void under18onboardingSuccess ();

	void showAddCardActivty ();


	void showLegalAgreementActivity ();

	void startBillingAgreementActivity ();

	void showSuccessFinish ();

	boolean isOnboardingFlow ();

	int getOnboardingFlowType ();

	void loadOnboardingWebView ();

}
