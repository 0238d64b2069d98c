/*
 * Callbacks that VerificationPresentation drives: per-step results, screens for pending steps, and
 * the final completion.
 */
package com.paypal.mobile.onboarding.ui;

import ui.IBaseUi;

public interface IVerificationUi extends IBaseUi
{
	void onFiVerified (boolean verified);

	void onOtpVerified (boolean verified);

	void onBaVerified (boolean verified);

	void showBillingAgreement ();

	void showAddCardScreen ();

	void verificationDoneFinish ();

	void showOtpScreen ();
}
