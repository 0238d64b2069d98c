/*
 * Drives the billing-agreement onboarding screen as a chain of wallet-service calls whose results
 * come back as EventBus events to the onEvent handlers, each handler starting the next step. Once
 * the service connects, the product catalog is fetched and then checked for an existing agreement.
 * If none exists, the flow fetches funding instruments (linking a card first when there are none),
 * then a Braintree client token, and then raises the PayPal billing-agreement dialog. The returned
 * nonce is sent to create the agreement, together with partner details from the first product
 * line, the device IP and collected device data. A stored done flag short-circuits the flow and is
 * set on either success path, and one shared progress dialog spans the calls.
 */
package com.paypal.android.carica.common.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;

import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.DataCollector;
import com.braintreepayments.api.PayPal;
import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.BraintreeResponseListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.PayPalAccountNonce;
import com.braintreepayments.api.models.PayPalRequest;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.paypal.android.carica.R;
import com.paypal.android.carica.braintree.TopUpPayPalHandler;
import com.paypal.android.carica.common.fragment.AlertDialogBoxFragment;
import com.paypal.android.carica.commonFromBase.AccountModel;
import com.paypal.android.carica.commonFromBase.AppHandles;
import com.paypal.android.carica.commonFromBase.Events.BraintreeClientTokenResponseEvent;
import com.paypal.android.carica.commonFromBase.Events.CreateBAEvent;
import com.paypal.android.carica.commonFromBase.Events.GetProductCatalogEvent;
import com.paypal.android.carica.commonFromBase.Events.RetrieveFundingInstrumentsEvent;
import com.paypal.android.carica.commonFromBase.Events.VerifyBAEvent;
import vo.BraintreeClientTokenVO;
import com.paypal.android.carica.commonFromBase.valueObject.CreateBA;
import vo.CustomerDetails;
import vo.DeviceData;
import vo.PartnerDetails;
import vo.ProductDetailsGetBody;
import com.paypal.android.carica.commonFromBase.valueObject.ProductInfoResponseVO;
import vo.ProductLine;
import vo.VerifyBA;
import com.paypal.android.carica.fi.activity.LinkCardEduActivity;
import com.paypal.android.carica.home.Activity.MainActivity;
import com.paypal.android.carica.utils.SharedPrefsUtils;
import com.paypal.android.foundation.auth.state.AccountState;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.model.Email;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.paypalcore.FoundationPayPalCore;
import com.paypal.android.foundation.paypalcore.trackers.UsageData;
import com.paypal.android.foundation.paypalcore.trackers.UsageTracker;
import com.paypal.mobile.onboarding.presentation.BillingAgreementPresentation;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingAgreement extends BaseActivity implements
		PaymentMethodNonceCreatedListener, BraintreeCancelListener {
	/**
	 * Passed to setResult when the PayPal dialog is cancelled; 0 is the same value as
	 * RESULT_CANCELED.
	 */
	private static final int FAILED = 0;
	private CreateBA createBA;
	/**
	 * Single progress dialog reused by showMessageDialog across every step; it stays null until
	 * first shown.
	 */
	ProgressDialog dialog;
	/**
	 * Intent extra key read in onServiceConnected; the value 3002 skips the catalog and verify
	 * steps and goes straight to funding instruments.
	 */
	public static String FLOW_TYPE = "flow_type";
	BraintreeFragment mBraintreeFragment;
	/**
	 * Product catalog last read from the config orchestrator; it is read again before each request
	 * that needs partner details.
	 */
	ProductInfoResponseVO mProductInfoResponseVO;
	private boolean repeatedAttempt;
	/**
	 * Lets onServiceConnected start the catalog request only once per activity instance, so a
	 * later reconnect does not restart the flow.
	 */
	private boolean firstTimeFlow = true;

	@Override
	protected boolean useNavigationDrawer() {
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ba_activity_container);
		UsageTracker.getUsageTracker().trackWithKey(
				"onboardingsuccess:billingagree:mainpage", new UsageData());
		// The dialog is shown before the check so that it is non-null when the already-done branch
		// dismisses it.
		showMessageDialog(R.string.WaitLoader_FetchingWalletDetails);
		// An agreement already recorded on this device ends the screen at once with RESULT_OK.
		if (SharedPrefsUtils
				.isBADone(BillingAgreement.this.getApplicationContext())) {
			dialog.dismiss();
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Handlers receive wallet-service events only between onStart and onStop; events posted
		// while stopped are not delivered to this activity.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Called by Braintree once the PayPal agreement dialog returns a nonce. The nonce is used only
	 * when the PayPal account email matches one of the signed-in profile's emails; otherwise an
	 * error dialog is shown and no request is sent.
	 */
	@Override
	public void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce) {

		// The cast assumes the nonce comes from the PayPal billing-agreement flow started in
		// onEventMainThread.
		PayPalAccountNonce payPalAccountNonce = (PayPalAccountNonce) paymentMethodNonce;
		// Declared final so the token callback and the device-data callback below can capture it.
		final String nonce = payPalAccountNonce.getNonce();
		String payPalEmail = payPalAccountNonce.getEmail();
		List<Email> accountEmails = AppHandles.getProfileOrchestrator(
				getApplicationContext()).getAccountProfile(
				getApplicationContext()).getEmails();
		if (checkIfValidPayPalEmail(payPalEmail, accountEmails)) {
			showMessageDialog(R.string.WaitLoader_SettingupYourAccount);
			// The create request needs a valid user token, so all of the request building runs
			// only after the token check succeeds.
			doWithValidPayPalAccessToken(new OperationListener<Object>() {
				@Override
				public void onSuccess(Object o) {
					// A fresh request object is built for each nonce; the field is read again
					// later inside the device-data callback.
					createBA = new CreateBA();
					AppHandles.getInstance(BillingAgreement.this
							.getApplicationContext());
					mProductInfoResponseVO = AppHandles
							.getProductConfigOrchestrator(
									BillingAgreement.this
											.getApplicationContext())
							.getProductCatalog(
									BillingAgreement.this
											.getApplicationContext());
					// Without product lines no partner details can be built, so the failure is
					// logged to Crashlytics, recording which part was null, and the user gets a
					// generic error.
					if (mProductInfoResponseVO == null
							|| mProductInfoResponseVO.getProductLines() == null) {
						Crashlytics.logException(new RuntimeException(
								"ProductLines is null: "
										+ (mProductInfoResponseVO == null)
										+ ". Apphandles is set: "
										+ AppHandles.isSet()));
						dismissMessageDialog();
						showGenericError();
						return;
					}
					List<ProductLine> productLineList = mProductInfoResponseVO
							.getProductLines();
					HashMap<String, ProductLine> map = new HashMap<String, ProductLine>();
					for (int i = 0; i < productLineList.size(); i++) {
						ProductLine prodLine = productLineList.get(i);
						map.put(prodLine.getDescription(),
								productLineList.get(i));
					}
					// Partner details come from the first product line only, so the list must hold
					// at least one entry.
					PartnerDetails partnerDetails = new PartnerDetails(
							productLineList.get(0).getName(),
							productLineList.get(0).getIdentifier());
					createBA.setPartnerDetails(partnerDetails);

					createBA.setNonce(nonce);
					CustomerDetails customerDetails = null;
					// If there is no device info or it cannot be parsed, customer details stay
					// unset and the request goes ahead without them.
					try {
						JSONObject deviceInfo = FoundationPayPalCore
								.risk()
								.getCurrentMagnesResult()
								.getDeviceInfo();
						if (deviceInfo != null) {
							// JSONObject.get throws JSONException when the ip_addrs key is
							// missing, which lands in the catch below and leaves customer details
							// unset.
							String ipAddress = (String) deviceInfo.get("ip_addrs");

							customerDetails = new CustomerDetails(ipAddress);
							createBA.setCustomerDetails(customerDetails);
						}
					} catch (JSONException e) {
						Log.e(BillingAgreementPresentation.class
								.getSimpleName(), "IP Address cannot be parsed.");
						e.printStackTrace();
					}

					AppHandles.getInstance(BillingAgreement.this
							.getApplicationContext());
					mBraintreeFragment = AppHandles
							.getBraintreeFragment(BillingAgreement.this
									.getApplicationContext());
					// Device data is collected asynchronously, and the create call is made inside
					// the callback so that the request always carries it.
					DataCollector
							.collectDeviceData(
									mBraintreeFragment,
									"YOUR_MERCHANT_ID",
									new BraintreeResponseListener<String>() {
										@Override
										public void onResponse(String deviceData) {

											Gson gson = new Gson();
											// The JSON string from the collector is mapped onto
											// DeviceData with Gson before being attached to the
											// request.
											DeviceData response = gson
													.fromJson(deviceData,
															DeviceData.class);
											createBA.setDeviceData(response);
											// The outcome arrives later as a CreateBAEvent.
											mWalletService
													.createBA(
															createBA,
															"Bearer "
																	+ AccountState
																			.getInstance()
																			.getUserAccessToken()
																			.getTokenValue(),
															SharedPrefsUtils.getEPN(getApplicationContext()),
															"AT_IT",
															getApplicationContext());
										}
									});

				}

				// A token failure ends this attempt with a generic error, and the nonce is
				// dropped.
				@Override
				public void onFailure(FailureMessage failureMessage) {
					dismissMessageDialog();
					showGenericError();
				}
			});
		} else {
			showInvalidEmailError();
		}

	}

	/**
	 * Returns true only when the account model holds at least one artifact; an absent result, a
	 * null list and an empty list all count as having no funding instrument.
	 */
	private boolean checkFIAvailability() {
		AppHandles.getInstance(this.getApplicationContext());
		AccountModel accountModel = AppHandles.getAccountModel(this
				.getApplicationContext());
		if (accountModel.getArtifactResults() != null
				&& accountModel.getArtifactResults().getArtifacts() != null
				&& accountModel.getArtifactResults().getArtifacts().size() > 0) {
			return true;
		}
		Log.e("BillingAgreement", "no FI");
		return false;
	}

	/**
	 * Creates the dialog on first use; later calls only swap the message and reshow the dialog if
	 * hidden, so successive steps share one non-cancelable spinner.
	 */
	private void showMessageDialog(int message) {
		if (dialog == null) {
			dialog = ProgressDialog.show(this, "", getString(message), true);
		}
		dialog.setCancelable(false);
		dialog.setIndeterminate(true);
		dialog.setMessage(getString(message));
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * The null check lets error paths call this before any dialog was shown.
	 */
	private void dismissMessageDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * Shown when the PayPal email matches no profile email; the spinner is dismissed first so the
	 * alert is visible.
	 */
	private void showInvalidEmailError() {
		dismissMessageDialog();

		DialogFragment dialogFragment = new AlertDialogBoxFragment();
		Bundle args = new Bundle();
		args.putString(AlertDialogBoxFragment.TITLE,
				getResources().getString(R.string.invalid_email_error));
		args.putString(
				AlertDialogBoxFragment.MESSAGE,
				getResources().getString(
						R.string.billing_agreement_different_email_error));
		args.putString(AlertDialogBoxFragment.POSITIVE_BUTTON_TEXT,
				getResources().getString(R.string.dismiss));
		dialogFragment.setArguments(args);
		dialogFragment.show(getSupportFragmentManager(),
				BillingAgreement.class.getName());
	}

	private boolean checkIfValidPayPalEmail(String payPalEmail,
			List<Email> accountEmails) {
		boolean result = false;
		for (Email email : accountEmails) {
			if (email.getEmailAddress().equalsIgnoreCase(payPalEmail)) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Takes no action, so a revoked-agreement error leaves the screen as it is.
	 */
	@Override
	protected void handleBillingAgreementRevokedError() {
	}

	/**
	 * Continues the same way as a verify response reporting no agreement, by moving on to the
	 * funding-instrument fetch.
	 */
	@Override
	/*The customer does not have a billing agreement with us.. go fetch FI*/
	protected void handleCustomerNotExistError() {
		Log.e(BillingAgreement.class.getName(), "fetched verifyBA: missing !!");
		fetchFIInstruments();
	}

	/**
	 * Dismisses the spinner before showing the invalid-number alert.
	 */
	@Override
	protected void handleNumberUnknownError() {
		dismissMessageDialog();
		DialogFragment dialogFragment = new AlertDialogBoxFragment();
		Bundle args = new Bundle();
		args.putString(AlertDialogBoxFragment.TITLE,
				getResources().getString(R.string.unknown_title));
		args.putString(AlertDialogBoxFragment.MESSAGE,
				getResources().getString(R.string.Error_invalidNumber));
		args.putString(AlertDialogBoxFragment.POSITIVE_BUTTON_TEXT,
				getResources().getString(R.string.dismiss));
		dialogFragment.setArguments(args);
		dialogFragment.show(getSupportFragmentManager(),
				BillingAgreement.class.getName());

	}

	/**
	 * Shows the declined alert with a NO_SUFFICIENT_FUNDS flag in its arguments and
	 * ERROR_DIALOG_CODE as its fragment tag.
	 */
	@Override
	protected void handleBraintreeDeclinedError() {
		DialogFragment dialogFragment = new AlertDialogBoxFragment();
		Bundle args = new Bundle();
		args.putString(AlertDialogBoxFragment.TITLE,
				getResources().getString(R.string.unknown_title));
		args.putString(AlertDialogBoxFragment.MESSAGE,
				getResources().getString(R.string.FI_Declined));
		args.putString(AlertDialogBoxFragment.POSITIVE_BUTTON_TEXT,
				getResources().getString(R.string.dismiss));
		args.putBoolean("NO_SUFFICIENT_FUNDS", true);
		dialogFragment.setArguments(args);
		dialogFragment.show(getSupportFragmentManager(), "ERROR_DIALOG_CODE");
	}

	private void fetchFIInstruments() {
		mWalletService.retrieveFundingInstruments(getApplicationContext());
		/* the result arrives as a RetrieveFundingInstrumentsEvent */
	}

	/**
	 * Builds the client-token request from a fixed country code and the first product line, then
	 * sends it with the user token; the reply arrives as a BraintreeClientTokenResponseEvent.
	 */
	private void fetchBraintreeClientToken() {
		BraintreeClientTokenVO clientTokenVO = new BraintreeClientTokenVO();
		clientTokenVO.setCountryCode("IT");

		AppHandles.getInstance(getApplicationContext());
		mProductInfoResponseVO = AppHandles
				.getProductConfigOrchestrator(getApplicationContext())
				.getProductCatalog(getApplicationContext());
		// Applies the same null guard and Crashlytics report as the nonce path.
		if (mProductInfoResponseVO == null
				|| mProductInfoResponseVO.getProductLines() == null) {
			Crashlytics.logException(new RuntimeException("ProductLines is null: " + 
					(mProductInfoResponseVO == null) + ". Apphandles is set: " + AppHandles.isSet()));
			dismissMessageDialog();
			showGenericError();
			return;
		}
		List<ProductLine> productLineList = mProductInfoResponseVO
				.getProductLines();
		HashMap<String, ProductLine> map = new HashMap<String, ProductLine>();
		for (int i = 0; i < productLineList.size(); i++) {
			ProductLine prodLine = productLineList.get(i);
			map.put(prodLine.getDescription(),
					productLineList.get(i));
		}
		PartnerDetails partnerDetails = new PartnerDetails(productLineList.get(
				0).getName(), productLineList.get(0).getIdentifier());
		clientTokenVO.setPartnerDetails(partnerDetails);
		mWalletService.fetchBraintreeClientToken(clientTokenVO, SharedPrefsUtils.getEPN(getApplicationContext()),
				"Bearer "
						+ AccountState.getInstance().getUserAccessToken()
								.getTokenValue(), "AT_IT",
				BillingAgreement.this);
	}

	/**
	 * Entry point once the wallet service is bound. Flow type 3002 fetches funding instruments on
	 * every connect; otherwise the catalog request starts only on the first connect and only if no
	 * agreement is stored.
	 */
	@Override
	public void onServiceConnected() {
		int flowType = getIntent().getIntExtra(FLOW_TYPE, 0);
		if (flowType == 3002) {
			fetchFIInstruments();
		} else if (!SharedPrefsUtils.isBADone(getApplicationContext())
				&& firstTimeFlow) {
			firstTimeFlow = false;

			// The catalog call is authorized with the client token passed to onSuccess, not with
			// the user token used by the later calls.
			doWithValidClientAccessToken(new OperationListener<Object>() {
				@Override
				public void onSuccess(Object o) {
					mWalletService.getProductCatalog(new ProductDetailsGetBody(
							"IT"), "Bearer "
							+ o, "AT_IT", getApplicationContext());
					/* the result arrives as a GetProductCatalogEvent */
				}

				@Override
				public void onFailure(FailureMessage failureMessage) {
					dismissMessageDialog();
					showGenericError();
				}
			});
		}
	}

	/**
	 * Runs on the posting thread. A billingAgreementExist value of yes, in any case, records the
	 * done flag and finishes, while any other value moves on to funding instruments. Errors with a
	 * code go to handleError, with null details replaced by an empty string; errors without a code
	 * show a generic partner error.
	 */
	public void onEvent(VerifyBAEvent verifyBAEvent) {
		/*result of the verify BA call from the wallet service*/
		if (!verifyBAEvent.isError) {
			Log.e(BillingAgreement.class.getName(), "fetched verifyBA: reached");
			if (verifyBAEvent.getVerifyBAResponseVO()
					.getBillingAgreementExist().equalsIgnoreCase("yes")) {
				Log.e(BillingAgreement.class.getName(),
						"fetched verifyBA: already exists");
				SharedPrefsUtils.setBADone(getApplicationContext(), true);
				dismissMessageDialog();
				setResult(RESULT_OK);
				finish();
			} else {
				fetchFIInstruments();
			}
		} else {

			if (verifyBAEvent.getErrorCode() != null) {
				handleError(verifyBAEvent.getErrorCode(),
						verifyBAEvent.getErrorMessage(),
						verifyBAEvent.getErrorDetails() == null ? ""
								: verifyBAEvent.getErrorDetails());
			} else {
				showGenericPartnerError();
			}

		}
	}

	/**
	 * With at least one funding instrument the flow moves on to the client token; otherwise card
	 * linking starts under request code 3007, which onActivityResult picks up.
	 */
	public void onEvent(RetrieveFundingInstrumentsEvent retrieveFundingInstrumentsEvent) {
		if (!retrieveFundingInstrumentsEvent.isError) {
			if (checkFIAvailability()) {
				fetchBraintreeClientToken();
				return;
			}
			/*there was no FI, link a card first and continue in onActivityResult */
			startActivityForResult(new Intent(this,
					LinkCardEduActivity.class),
					3007);
		} else {
			showGenericPartnerError();
		}
	}

	/**
	 * Delivered on the main thread because it opens the PayPal dialog; the nonce or a cancel then
	 * comes back through onPaymentMethodNonceCreated or onCancel.
	 */
	public void onEventMainThread(BraintreeClientTokenResponseEvent event) {
		/* braintreeclienttoken from server was good */
		if (!event.isError) {
			AppHandles.getInstance(getApplicationContext());
			mBraintreeFragment = AppHandles
					.getBraintreeFragment(getApplicationContext());
			Log.e(BillingAgreement.class.getName(), "mBraintreeFragment: "
					+ mBraintreeFragment);
					/*to throw up a braintree paypal billing agreement dialog*/
			PayPal.requestBillingAgreement(mBraintreeFragment,
					new PayPalRequest(), new TopUpPayPalHandler());
		} else {
			showGenericPartnerError();
		}
	}

	/**
	 * Final step: success records the done flag so that later launches finish at once in onCreate,
	 * then returns RESULT_OK; a failure keeps the screen open with a generic partner error.
	 */
	public void onEvent(CreateBAEvent createBAEvent) {
		dialog.dismiss();
		Log.e(BillingAgreement.class.getName(), "onEvent: create BA EVent ");
		if (!createBAEvent.isError) {
			Log.e(BillingAgreement.class.getName(),
					"onEvent: create BA Event  success!!!");
			SharedPrefsUtils.setBADone(getApplicationContext(), true);
			setResult(RESULT_OK);
			finish();
			return;
		}
		showGenericPartnerError();
	}

	/**
	 * Reads the catalog from the config orchestrator rather than from the event, then asks whether
	 * an agreement already exists, using a fresh user token; the reply arrives as a VerifyBAEvent.
	 */
	public void onEvent(GetProductCatalogEvent getProductCatalogEvent) {
		if (getProductCatalogEvent.isError) {
			dismissMessageDialog();
			showGenericPartnerError();
			return;
		}
		final VerifyBA verifyBA = new VerifyBA();
		AppHandles.getInstance(getApplicationContext());
		mProductInfoResponseVO = AppHandles.getProductConfigOrchestrator(
				getApplicationContext()).getProductCatalog(
				getApplicationContext());
		List<ProductLine> productLineList = mProductInfoResponseVO
				.getProductLines();
		HashMap<String, ProductLine> map = new HashMap<String, ProductLine>();
		for (int i = 0; i < productLineList.size(); i++) {
			ProductLine prodLine = productLineList.get(i);
			map.put(prodLine.getDescription(),
					productLineList.get(i));
		}
		// As in the other requests, partner details come from the first product line.
		PartnerDetails partnerDetails = new PartnerDetails(productLineList.get(
				0).getName(), productLineList.get(0).getIdentifier());
		verifyBA.setPartnerDetails(partnerDetails);
		
		doWithValidPayPalAccessToken(new OperationListener<Object>() {
			@Override
			public void onSuccess(Object o) {
				mWalletService
						.verifyBA(
								verifyBA,
								"Bearer "
										+ AccountState.getInstance()
												.getUserAccessToken()
												.getTokenValue(),
												SharedPrefsUtils.getEPN(getApplicationContext()),
								"AT_IT", getApplicationContext());
			}

			@Override
			public void onFailure(FailureMessage failureMessage) {
				dismissMessageDialog();
				showGenericError();
			}
		});
	}

	/**
	 * Request 3007 with RESULT_OK resumes at the client-token step; a cancelled card link or any
	 * other request code opens MainActivity without finishing this activity.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		/*returns here from the LinkCardEduActivity started above*/
		case 3007:
			if (resultCode == RESULT_OK) {
				fetchBraintreeClientToken();

			} else {
				startActivity(new Intent(BillingAgreement.this, MainActivity.class));
			}
			break;
		default:
			startActivity(new Intent(BillingAgreement.this, MainActivity.class));
			/*go back to the main screen*/
		}
	}
	
	/**
	 * Sets no result, so the caller sees RESULT_CANCELED unless a result was set earlier.
	 */
	@Override
	public void onBackPressed() {
		
		super.onBackPressed();
		dismissMessageDialog(); /*just dismiss the dialog*/
		finish();
	}

	/**
	 * Runs when the PayPal dialog is cancelled; the screen closes with result 0.
	 */
	@Override
	public void onCancel(int requestCode) {
		setResult(FAILED);
		finish();

	}

	/**
	 * Restarts the flow at the funding-instrument fetch.
	 */
	@Override
	public void onPositiveClick() {
		fetchFIInstruments();
		
	}
}
