/*
 * Walks an ordered array of step codes, skipping steps already recorded in shared preferences and
 * pausing on the first step that needs a screen. The current index lives in a field across calls
 * and is advanced past each step before its screen opens. The matching verify...Complete callback
 * then calls verify again, which resumes at the next code. Unknown codes are skipped, and reaching
 * the end calls verificationDoneFinish.
 */
package com.paypal.mobile.onboarding.presentation;

import com.paypal.mobile.onboarding.ui.IVerificationUi;
import com.paypal.mobile.onboarding.ui.OnboardingWebview;

import core.CommonHandle;
import core.SharedPrefsUtils;

public class VerificationPresentation implements IVerificationPresentation
{
	private int[] mArgs;
	/**
	 * This index is never reset, so a later verify with another array resumes at the old position.
	 * Once the index equals the array length, verify goes straight to verificationDoneFinish.
	 */
	private int mCurrentArgValidationIndex = 0;
	private final IVerificationUi mUi;


	private VerificationPresentation (IVerificationUi ui)
	{
		mUi = ui;

	}

	/**
	 * Each call returns a new instance, so step progress is kept per instance.
	 */
	public static IVerificationPresentation getInstance (IVerificationUi ui)
	{
		return new VerificationPresentation(ui);
	}

	@Override
	public void verify (int[] args)
	{
		mArgs = args;

		while (mCurrentArgValidationIndex < this.mArgs.length)
		{
			switch (this.mArgs[mCurrentArgValidationIndex])
			{
				// billing agreement step
				case 222:
					mCurrentArgValidationIndex++;
					if (SharedPrefsUtils.isUnderAgeUser(mUi.getContext()) || SharedPrefsUtils.isBADone(mUi.getContext()))
					{
						mUi.onBaVerified(true);
					}
					else
					{
						mUi.showBillingAgreement();
						return;
					}
					break;
				// OTP step
				case 111:
					mCurrentArgValidationIndex++;
					if (SharedPrefsUtils.isOTPVerificationDone(mUi.getContext()))
					{
						mUi.onOtpVerified(true);
					}
					else
					{
						String phoneno = SharedPrefsUtils.getOnboardedPhoneNumber(mUi.getContext());
						CommonHandle.preloadWebView(OnboardingWebview.class, "onboarding-webview-tag", mUi.getContext(),
								"otp-verification", phoneno != null ? phoneno : "");
						mUi.showOtpScreen();
						return;
					}
					break;
				default:
					mCurrentArgValidationIndex++;
					break;
			}
		}
		mUi.verificationDoneFinish();
	}

	@Override
	public void verifyOtpComplete (boolean verified)
	{
		mUi.onOtpVerified(verified);
		verify(mArgs);
	}

	@Override
	public void verifyBaComplete (int flowType, boolean verified)
	{
		mUi.onBaVerified(verified);
		if (flowType == 1)
		{
			mUi.showAddCardScreen();
		}
		else
		{
			verify(mArgs);
		}
	}

	@Override
	public void verifyFiComplete (boolean verified)
	{
		mUi.onFiVerified(verified);
		verify(mArgs);
	}
}
