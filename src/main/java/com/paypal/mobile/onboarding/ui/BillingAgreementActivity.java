/*
 * Hosts the billing agreement presentation and turns its outcome into an activity result, then
 * finishes. Verification gives RESULT_OK, failure gives -2 with a fail reason extra, and
 * cancellation gives RESULT_CANCELED. The presentation is built in onCreate with the flow type
 * extra (0 when absent) and loaded at once. Braintree nonce and cancel callbacks are passed
 * straight to it.
 */
package com.paypal.mobile.onboarding.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.paypal.mobile.onboarding.R;
import com.paypal.mobile.onboarding.presentation.BillingAgreementPresentation;
import com.paypal.mobile.onboarding.presentation.IBillingAgreementPresentation;

import ui.BaseActivity;

public class BillingAgreementActivity extends BaseActivity implements IBillingAgreementUi, PaymentMethodNonceCreatedListener,
		BraintreeCancelListener
{

	/**
	 * OnboardingActivity reads this extra from the -2 result and uses 0 when it is absent.
	 */
	public static final String BA_FAIL_REASON = "ba-fail-reason";
	private IBillingAgreementPresentation mPresentation;

	@Override
	protected void onCreate (final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mPresentation = BillingAgreementPresentation.getInstance(this, getIntent().getIntExtra(BillingAgreementWebActivity.FLOW_TYPE,
				0));
		mPresentation.load();
	}

	@Override
	public void onBillingAgreementVerified (boolean verified)
	{
		// The verified flag is not consulted, so every call yields RESULT_OK.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onBillingAgreementFailed (int failReason)
	{
		Intent data = new Intent();
		data.putExtra(BA_FAIL_REASON, failReason);
		setResult(-2, data);
		finish();
	}

	@Override
	public void onBillingAgreementCanceled ()
	{
		setResult(RESULT_CANCELED);
		finish();
	}


	@Override
	public void showInvalidEmailError ()
	{
		showError(getString(R.string.billing_agreement_different_email_error));
	}

	@Override
	public void onCancel (int requestCode)
	{
		mPresentation.billingAgreementCanceled(requestCode);
	}

	@Override
	public void onPaymentMethodNonceCreated (PaymentMethodNonce paymentMethodNonce)
	{
		mPresentation.paymentNonceCreated(paymentMethodNonce);
	}

	@Override
	public boolean isExistingUserLoginFlow ()
	{
		// OnboardingActivity.startBillingAgreementActivity puts 2 here. An absent extra gives -1,
		// so this returns false.
		return getIntent().getIntExtra("onboarding-flow-type", -1) == 2;
	}

	@Override
	public Activity getActivity ()
	{
		return this;
	}
}
