/*
 * Screen where the user enters a device confirmation code. It hosts one code-entry fragment and
 * passes that fragment's actions on as events. The phone number comes from challengeParams and is
 * cached in onCreate so fragments can read it through getPhoneNumber. Submitting a code posts
 * CompletedDeviceConfirmCodeEvent, and a resend shows progress and posts
 * DeviceConfirmationCodeResendEvent. When a PresentDeviceConfirmCodeEvent arrives, the subscriber
 * hides the progress indicator and shows any failure it carries. The subscriber is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.paypal.android.foundation.presentation.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.presentation.R;
import com.paypal.android.foundation.presentation.event.CompletedDeviceConfirmCodeEvent;
import com.paypal.android.foundation.presentation.event.DeviceConfirmationCodeResendEvent;
import com.paypal.android.foundation.presentation.event.EventSubscriber;
import com.paypal.android.foundation.presentation.event.PresentDeviceConfirmCodeEvent;
import com.paypal.android.foundation.presentation.fragment.DeviceConfirmationCodeFragment;
import com.paypal.android.foundation.presentation.fragment.DeviceConfirmationErrorFragment;
import com.paypal.android.foundation.presentation.fragment.FoundationBaseFragment;
import com.paypal.android.foundation.presentation.instrumentation.TrackerUtil;
import com.paypal.android.foundation.presentation.instrumentation.UsageTrackerKeys;
import com.paypal.android.foundation.presentation.model.DeviceConfirmCodeChallengeParams;
import com.paypal.android.foundation.presentation.model.PhoneNumber;

public class DeviceConfirmCodeActivity extends
        FoundationPresentationActivity<DeviceConfirmCodeChallengeParams>
        implements DeviceConfirmationCodeFragment.DeviceConfirmationCodeFragmentListener,
        DeviceConfirmationErrorFragment.DeviceConfirmationErrorFragmentListener {

    private PhoneNumber mPhoneNumber;

    private final EventSubscriber deviceConfirmCodeFlowEventSubscriber = new EventSubscriber() {

        // A new challenge presentation ends any pending resend. A failure message it carries goes
        // through showFailureMessage, which tracks it and forwards it to the fragment.
        @SuppressWarnings("UnusedDeclaration")
        public void onEventMainThread(PresentDeviceConfirmCodeEvent event) {
            hideProgressIndicator();
            if (event.getChallengeParams().getFailureMessage() != null) {
                showFailureMessage(event.getChallengeParams().getFailureMessage());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read after super.onCreate and kept for the life of the activity, so getPhoneNumber
        // always returns this value.
        mPhoneNumber = challengeParams.getPhoneNumber();
        // Only a fresh start adds the fragment; after recreation the fragment manager restores it
        // under the same tag.
        if (savedInstanceState == null) {
            showConfirmationCodeFragment();
        }
        deviceConfirmCodeFlowEventSubscriber.register();
        showActionBar(null, getString(R.string.confirm_code_toolbar_title), false);
    }

    private final void showConfirmationCodeFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        DeviceConfirmationCodeFragment confirmationCodeFragment = new DeviceConfirmationCodeFragment();
        // showFailureMessage finds the fragment again by this tag.
        fragmentTransaction.replace(R.id.device_confirmation_container, confirmationCodeFragment, "DEVICE_CONFIRMATION_CODE_FRAGMENT").commit();
    }

    @Override
    protected void showFailureMessage(FailureMessage failureMessage) {
        super.showFailureMessage(failureMessage);

        // Empty codes or messages are replaced by fixed defaults, so tracking always receives
        // non-empty values. For example, an empty error code is tracked as "DEFAULT_CODE_ERROR".
        String errorCode = TextUtils.isEmpty(failureMessage.getErrorCode()) ? "DEFAULT_CODE_ERROR" : failureMessage.getErrorCode();
        String errorMsg = TextUtils.isEmpty(failureMessage.getMessage()) ? "DEFAULT_CODE_MSG" : failureMessage.getMessage();
        TrackerUtil.trackFailure(UsageTrackerKeys.DEVICE_CONFIRM_ENTERCODE_ERROR, errorCode, errorMsg);

        // Returns null when the fragment is not attached; in that case the failure is only shown
        // and tracked.
        FoundationBaseFragment baseFragment = (FoundationBaseFragment) getSupportFragmentManager().findFragmentByTag("DEVICE_CONFIRMATION_CODE_FRAGMENT");
        if (baseFragment != null) {
            baseFragment.onFailureMessage(failureMessage);
        }
    }

    @Override
    public void onCodeSubmit(String code) {
        // Any earlier error bar is hidden before the new code is sent.
        super.hideErrorBar();
        post(new CompletedDeviceConfirmCodeEvent(code));
    }

    @Override
    public void onResendConfirmationCode() {
        // The progress indicator stays up until the next PresentDeviceConfirmCodeEvent hides it.
        showProgressIndicator();
        post(new DeviceConfirmationCodeResendEvent());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.device_confirmation_activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        deviceConfirmCodeFlowEventSubscriber.unregister();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public PhoneNumber getPhoneNumber() {
        return mPhoneNumber;
    }
}
