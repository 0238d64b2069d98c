/*
 * Runs verification steps chosen by the presenter, which receives the int array passed in the
 * launching intent. The presenter calls the show methods, and each starts a sub-activity for a
 * result under its own request code. onActivityResult turns each returned result code into a
 * boolean and passes it back to the presenter. The presenter in turn reports per-step success
 * through the on...Verified callbacks, which collect extras in mResultIntent.
 * verificationDoneFinish returns that intent to the caller.
 */
package com.paypal.mobile.onboarding.ui;

import android.content.Intent;
import android.os.Bundle;

import com.paypal.mobile.onboarding.R;
import com.paypal.mobile.onboarding.presentation.IVerificationPresentation;
import com.paypal.mobile.onboarding.presentation.VerificationPresentation;

import ui.AddCardActivity;
import ui.BaseActivity;

public class VerificationActivity extends BaseActivity implements IVerificationUi {

    /**
     * These request codes let onActivityResult tell apart which of the three sub-flows has
     * returned.
     */
    private static final int REQUEST_CODE_OTP_VERIFICATION = 0x01;
    private static final int REQUEST_CODE_BA_VERIFICATION = 0x02;
    private static final int REQUEST_CODE_START_ADD_FI = 0x03;
    public static final String INTENT_DATA_VERIFICATION_ARG = "verification-arg1";
    public static final String VERIFICATION_OTP_RESULT_SUCCESS = "verification-otp-result-success";
    public static final String VERIFICATION_BA_RESULT_SUCCESS = "verification-ba-result-success";
    public static final String VERIFICATION_FI_RESULT_SUCCESS = "verification-fi-result-success";
    private IVerificationPresentation mPresentation;
    /**
     * Collects one boolean extra per reported step. A step the presenter never reports has no
     * extra, so callers should read these extras with a default.
     */
    private Intent mResultIntent = new Intent();
    public static final int VERIFICATION_OTP = 0x6f;
    public static final int VERIFICATION_BA = 0xde;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresentation = VerificationPresentation.getInstance(this);
        // getIntArrayExtra returns null when the extra is absent, and that null is passed on to
        // the presenter unchanged.
        mPresentation.verify(getIntent().getIntArrayExtra(INTENT_DATA_VERIFICATION_ARG));
        initComponents();
    }

    private void initComponents() {
        setContentView(R.layout.activity_onboarding_verification);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void showOtpScreen() {
        Intent intent = new Intent(this, OnboardingActivity.class);
        // OnboardingActivity receives flow type 3 so that it runs the OTP flow when started from
        // here.
        intent.putExtra("onboarding-flow-type", 3);
        startActivityForResult(intent, REQUEST_CODE_OTP_VERIFICATION);
    }

    @Override
    public void showBillingAgreement() {
        Intent baAddIntent = new Intent(this, BillingAgreementActivity.class);
        startActivityForResult(baAddIntent, REQUEST_CODE_BA_VERIFICATION);
    }

    @Override
    public void showAddCardScreen() {
        Intent addCardFlow = new Intent(this, AddCardActivity.class);
        startActivityForResult(addCardFlow, REQUEST_CODE_START_ADD_FI);
    }

    @Override
    public void verificationDoneFinish() {
        // The activity result is always RESULT_OK. Whether each step succeeded is carried only in
        // the extras collected by the callbacks below.
        setResult(RESULT_OK, mResultIntent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_OTP_VERIFICATION:
                // Any result other than RESULT_OK, including a cancel from back navigation, is
                // reported as a failed OTP step.
                if (resultCode == RESULT_OK) {
                    mPresentation.verifyOtpComplete(true);
                } else {
                    mPresentation.verifyOtpComplete(false);
                }
                break;

            case REQUEST_CODE_BA_VERIFICATION:
                // The reason stays 0 when the billing agreement screen returns no data or no
                // "ba-fail-reason" extra. It is forwarded on success and on failure alike.
                int reason = 0;
                if (data != null) {
                    reason = data.getIntExtra("ba-fail-reason", 0);
                }
                if (resultCode == RESULT_OK) {
                    mPresentation.verifyBaComplete(reason, true);
                } else {
                    mPresentation.verifyBaComplete(reason, false);
                }
                break;

            case REQUEST_CODE_START_ADD_FI:
                if (resultCode == RESULT_OK) {
                    mPresentation.verifyFiComplete(true);
                } else {
                    mPresentation.verifyFiComplete(false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onOtpVerified(boolean success) {
        // putExtra replaces an earlier value under the same key, so if a step is reported twice
        // the last report wins.
        mResultIntent.putExtra(VERIFICATION_OTP_RESULT_SUCCESS, success);
    }

    @Override
    public void onBaVerified(boolean success) {
        mResultIntent.putExtra(VERIFICATION_BA_RESULT_SUCCESS, success);
    }

    @Override
    public void onFiVerified(boolean success) {
        mResultIntent.putExtra(VERIFICATION_FI_RESULT_SUCCESS, success);
    }
}
