/*
 * Callbacks a billing agreement presentation uses to report success, coded failure or
 * cancellation, and to query the flow and host activity.
 */
package com.paypal.mobile.onboarding.ui;

import android.app.Activity;

import ui.IBaseUi;

public interface IBillingAgreementUi extends IBaseUi
{
	void onBillingAgreementVerified (boolean verified);

	void onBillingAgreementFailed (int failReason);

	void onBillingAgreementCanceled ();

	void showInvalidEmailError ();

	boolean isExistingUserLoginFlow ();

	Activity getActivity();
}
