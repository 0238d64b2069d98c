/*
 * Bridge object exposed to the onboarding page's JavaScript. Each @JavascriptInterface method
 * parses the page's JSON payload where needed and forwards the values to the onboarding
 * presentation. The constructor stores nothing. setOnboardingPresentation must therefore supply
 * the presentation before the page calls any forwarding method.
 */
package com.paypal.mobile.onboarding.ui;

import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.paypal.mobile.onboarding.presentation.IOnboardingPresentation;

import core.CommonHandle;

import org.json.JSONException;
import org.json.JSONObject;

public class OnboardingJSInterface
{
	private IOnboardingPresentation mPresentation;


	OnboardingJSInterface (OnboardingWebview webView)
	{


	}

	@JavascriptInterface
	public void register (String data)
	{
		Log.d("src", "log printing");
	}

	@JavascriptInterface
	public void enterCode (String code)
			throws JSONException
	{
		// A payload of {"otp":"123456"} forwards 123456, and a missing key forwards an empty
		// string. Malformed JSON throws a JSONException out of the bridge call.
		JSONObject json = new JSONObject(code);
		String otp = json.optString("otp");
		mPresentation.confirmOtp(otp);

	}

	@JavascriptInterface
	public void changePhoneNo (String code)
			throws JSONException
	{
		// The raw string is passed on unparsed, unlike the other payload methods.
		mPresentation.changePhoneNo(code);
	}

	@JavascriptInterface
	public void resendOtp ()
	{
		mPresentation.createOtp(true);
	}

	@JavascriptInterface
	public void createAccount (String data)
			throws JSONException
	{
		JSONObject json = new JSONObject(data);

		// Keys are read as flat dotted names. {"legalName.firstName":"A"} yields A, while a nested
		// legalName object yields an empty string.
		mPresentation.createAccount(
				json.optString("legalName.firstName"),
				json.optString("legalName.lastName"),
				json.optString("credentials.email"),
				json.optString("credentials.password"),
				json.optString("dateOfBirth"),
				json.optString("homeAddress.addressLine1"),
				json.optString("homeAddress.addressLine2"),
				json.optString("homeAddress.city"),
				json.optString("homeAddress.state"),
				json.optString("homeAddress.zipCode"),
				json.optString("primaryPhone"),
				json.optString("nationality"),
				json.optString("taxIdentifier"),
				json.optString("marketingCommunicationsOptin"));
	}

	@JavascriptInterface
	public void test (String data)
			throws JSONException
	{
		Toast.makeText(CommonHandle.getContext(), data, Toast.LENGTH_LONG).show();
	}

	@JavascriptInterface
	public void agreementLink (String url)
			throws JSONException
	{
		JSONObject json = new JSONObject(url);
		// The href is trimmed; when it is missing, an empty string is forwarded.
		mPresentation.onAgreementLinkClicked(json.optString("href").trim());
	}

	void setOnboardingPresentation(IOnboardingPresentation presentation)
	{
		mPresentation = presentation;
	}

}
