/*
 * Activity that only inflates the billing agreement web layout. It implements the Braintree nonce
 * and cancel listener interfaces with empty bodies, so neither event has any effect here.
 */
package com.paypal.mobile.onboarding.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.paypal.android.foundation.paypalcore.model.AccountProfile;
import com.paypal.android.foundation.wallet.model.ArtifactsResult;
import com.paypal.mobile.onboarding.R;
import com.paypal.mobile.onboarding.core.IOnboardingManager;

import vo.CreateBA;
import vo.ProductCatalogRespVO;

public class BillingAgreementWebActivity extends AppCompatActivity implements PaymentMethodNonceCreatedListener, BraintreeCancelListener
{

	/**
	 * BillingAgreementActivity reads its flow type with this intent extra key. The field is public
	 * and not final, so reassigning it changes the key for every reader.
	 */
	public static String FLOW_TYPE = "flow_type";
	private static final String TAG = BillingAgreementWebActivity.class.getSimpleName();
	private boolean repeatedAttempt;

	private CreateBA createBA;
	BraintreeFragment mBraintreeFragment;
	private boolean firstTimeFlow = true;
	private static final int FAILED = 0;

	IOnboardingManager manager;

	ProductCatalogRespVO mProductInfoResponseVO;
	AccountProfile accountProfile;
	ProgressDialog dialog;
	ArtifactsResult accountArtifactsResult;





	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_billing_agreement_web);
	}

	/**
	 * A cancellation is neither forwarded nor turned into an activity result here.
	 */
	@Override
	public void onCancel (int requestCode)
	{
	}

	/**
	 * The created nonce is dropped.
	 */
	@Override
	public void onPaymentMethodNonceCreated (PaymentMethodNonce paymentMethodNonce)
	{
	}

}
