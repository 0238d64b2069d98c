/*
 * Screen that confirms the device's phone number. It opens a number-selection fragment configured
 * from intent extras. On submit it builds a device-confirm operation and runs it through
 * OperationsProxy. The operation uses a flow orchestrator as challenge presenter and, unless the
 * flow type is "authSuccessPolicy", an auth challenge with fingerprint and PIN consent. Success
 * persists the confirmed state, shows a success dialog and sets RESULT_OK. A failure is tracked,
 * then shown at once or held until resume if the screen is paused. Done, skip, back, the OK button
 * on a full-screen error, and auth cancellation all end in onDeviceConfirmationFlowCompleted.
 */
package com.paypal.android.foundation.presentation.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.paypal.android.foundation.auth.DeviceConfirmOperationFactory;
import com.paypal.android.foundation.auth.model.DeviceConfirmResult;
import com.paypal.android.foundation.auth.operations.DeviceConfirmChallengerPresenter;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.message.ClientMessage;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.operations.ChallengePresenter;
import com.paypal.android.foundation.core.operations.Operation;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.core.operations.OperationsProxy;
import com.paypal.android.foundation.paypalcore.state.DeviceState;
import com.paypal.android.foundation.presentation.AuthChallengePresenterFactory;
import com.paypal.android.foundation.presentation.DeviceConfirmationFlowOrchestrator;
import com.paypal.android.foundation.presentation.R;
import com.paypal.android.foundation.presentation.event.DeviceConfirmationFlowCompleteEvent;
import com.paypal.android.foundation.presentation.event.EventSubscriber;
import com.paypal.android.foundation.presentation.event.ToolBarSecondaryTitleClickedEvent;
import com.paypal.android.foundation.presentation.fragment.DeviceConfirmationErrorFragment;
import com.paypal.android.foundation.presentation.fragment.DeviceConfirmationSelectNumberFragment;
import com.paypal.android.foundation.presentation.fragment.FoundationBaseFragment;
import com.paypal.android.foundation.presentation.fragment.FullScreenMessageFragment;
import com.paypal.android.foundation.presentation.instrumentation.TrackerUtil;
import com.paypal.android.foundation.presentation.instrumentation.UsageTrackerKeys;
import com.paypal.android.foundation.presentation.model.PhoneNumber;
import com.paypal.android.foundation.presentationcore.utils.ButtonAttributes;
import com.paypal.android.foundation.presentationcore.utils.FullScreenMessageAttributes;

import java.util.ArrayList;
import java.util.List;

public class DeviceConfirmationActivity
        extends FoundationBaseActivity
        implements DeviceConfirmationSelectNumberFragment.DeviceConfirmationSelectNumberFragmentListener,
        DeviceConfirmationErrorFragment.DeviceConfirmationErrorFragmentListener,
        FullScreenMessageFragment.FullScreenMessageFragmentListener {

    /**
     * These intent-extra keys are reused unchanged as the fragment's argument keys.
     */
    public static final String KEY_TRAFFIC_SOURCE = "tsrce";
    public static final String KEY_UNCONFIRMED_PHONE_NUMBER = "unconfirmedPhoneNumber";
    public static final String KEY_ALLOW_PHONE_NUMBER_CHANGE = "allowPhoneNumberChange";
    public static final String KEY_CONFIRMATION_RATIONALE_MESSAGE = "confirmationRationaleMessage";
    private static final DebugLogger L = DebugLogger.getLogger(DeviceConfirmationActivity.class.getName());
    private static final String KEY_DEVICE_STATUS = "DEVICE_STATUS";

    private static final String DEVICE_STATUS_CONFIRMED = "CONFIRMED";

    private static final String ACTION_CLICK_BUTTON_OK = "click_button_ok";

    /**
     * True between onPause and onResume; a failure that arrives in that window is kept in
     * mFailureMessage and replayed on resume.
     */
    private boolean onPause;
    private FailureMessage mFailureMessage;

    private final EventSubscriber actionBarSecondaryTextClickSubscriber = new EventSubscriber() {
        @SuppressWarnings("UnusedDeclaration")
        public void onEventMainThread(ToolBarSecondaryTitleClickedEvent event) {
            // Unregistering first means only the first secondary-title click triggers a skip.
            unregister();
            skipConfirmPhone();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a fresh start adds the fragment; a recreated activity keeps the restored one.
        if (savedInstanceState == null) {
            showSelectPhoneNumberFragment();
        }
        actionBarSecondaryTextClickSubscriber.register();
        String skipNowText = getString(R.string.skip_text);
        showActionBar(null, getString(R.string.confirm_phone_toolbar_title), skipNowText, false);

    }

    @Override
    protected void onPause() {
        super.onPause();
        onPause = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        onPause = false;
        if (mFailureMessage != null) {
            // The field is cleared before the message is shown, so it is replayed only once and
            // not again on later resumes.
            FailureMessage failureMessage = mFailureMessage;
            mFailureMessage = null;
            showFailureMessage(failureMessage);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        actionBarSecondaryTextClickSubscriber.unregister();
    }

    private void showSelectPhoneNumberFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        DeviceConfirmationSelectNumberFragment selectNumberFragment = new DeviceConfirmationSelectNumberFragment();
        Bundle fragmentArguments = new Bundle();
        fragmentArguments.putString(KEY_TRAFFIC_SOURCE, getTrafficSource());
        fragmentArguments.putString(KEY_UNCONFIRMED_PHONE_NUMBER, getIntent().getStringExtra(KEY_UNCONFIRMED_PHONE_NUMBER));
        // When the extra is missing, the phone number may be changed.
        fragmentArguments.putBoolean(KEY_ALLOW_PHONE_NUMBER_CHANGE, getIntent().getBooleanExtra(KEY_ALLOW_PHONE_NUMBER_CHANGE, true));
        fragmentArguments.putString(KEY_CONFIRMATION_RATIONALE_MESSAGE, getIntent().getStringExtra(KEY_CONFIRMATION_RATIONALE_MESSAGE));

        selectNumberFragment.setArguments(fragmentArguments);
        fragmentTransaction.replace(R.id.device_confirmation_container, selectNumberFragment, "DEVICE_CONFIRMATION_SELECT_NUMBER_FRAGMENT").commit();
    }

    private void showDeviceConfirmationSuccess() {
        showSuccessDialog(getString(R.string.device_confirmation_success_message), R.drawable.icon_pin_confirm,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDeviceConfirmationFlowCompleted();
                    }
                }
        );
        // Relabels the success dialog's button; setButtonText does nothing if that id is not
        // found.
        setButtonText(R.id.generic_success_okay, R.string.done_text);

    }

    private void setButtonText(int id, int stringId) {
        Button button = (Button) findViewById(id);
        if (button != null) {
            button.setText(getString(stringId));
        }
    }

    @Override
    public void onValidationError() {
        showErrorBar(getString(R.string.device_confirmation_error_title));
    }

    @Override
    public void onPhoneNumberSubmit(PhoneNumber phoneNumber) {
        CommonContracts.requireNonNull(phoneNumber);
        // Drops any deferred failure from an earlier attempt, so an old error is not replayed on
        // resume.
        mFailureMessage = null;

        DeviceConfirmChallengerPresenter deviceConfirmChallengePresenter = new DeviceConfirmationFlowOrchestrator(this);

        final String flowType = getFlowType();
        ChallengePresenter authChallengePresenter = null;

        // The "authSuccessPolicy" flow passes a null auth presenter to the operation.
        if (!"authSuccessPolicy".equals(flowType)) {
            authChallengePresenter = AuthChallengePresenterFactory.createAuthChallengeWithFingerprintAndPinConsent(this);
        }

        Operation<DeviceConfirmResult> operation = createDeviceConfirmOperation(phoneNumber, deviceConfirmChallengePresenter, authChallengePresenter);
        OperationsProxy proxy = new OperationsProxy();
        proxy.executeOperation(operation, new OperationListener<DeviceConfirmResult>() {
            @Override
            public void onSuccess(DeviceConfirmResult deviceConfirmResult) {
                UsageTrackerKeys.DEVICE_CONFIRM_SUCCESS.publish();
                DeviceState deviceState = DeviceState.getInstance();
                deviceState.persistDeviceConfirmationStatus(true);

                showDeviceConfirmationSuccess();

                // The result is set while the success dialog is open; the activity finishes only
                // when the user taps Done.
                Intent intent = new Intent();
                intent.putExtra(KEY_DEVICE_STATUS, DEVICE_STATUS_CONFIRMED);
                setResult(Activity.RESULT_OK, intent);
            }

            @Override
            public void onFailure(FailureMessage failureMessage) {
                // Cancelling the auth challenge closes the whole flow. A plain ChallengeCanceled
                // leaves the screen open and is not tracked.
                if (ClientMessage.Code.AuthenticationChallengeCanceled.name().equals(failureMessage.getErrorCode())) {
                    onDeviceConfirmationFlowCompleted();
                    return;
                }

                if (ClientMessage.Code.ChallengeCanceled.name().equals(failureMessage.getErrorCode())) {
                    // a canceled challenge is not reported as a failure
                    return;
                }

                // Empty values are replaced by fixed defaults, so tracking always gets a code and
                // a message.
                String errorCode = TextUtils.isEmpty(failureMessage.getErrorCode()) ? "DEFAULT_ERROR" : failureMessage.getErrorCode();
                String errorMsg = TextUtils.isEmpty(failureMessage.getMessage()) ? "DEFAULT_MSG" : failureMessage.getMessage();
                TrackerUtil.trackFailure(UsageTrackerKeys.DEVICE_CONFIRM_FAILURE, errorCode, errorMsg);

                // While paused, the failure is stored instead of shown; onResume shows it.
                if (onPause) {
                    mFailureMessage = failureMessage;
                } else {
                    showFailureMessage(failureMessage);
                }
            }
        });
    }

    /**
     * Protected and overridable; the default passes the number and its country calling code to the
     * factory with both presenters.
     */
    protected Operation<DeviceConfirmResult> createDeviceConfirmOperation(PhoneNumber phoneNumber,
                                                                          DeviceConfirmChallengerPresenter deviceConfirmChallengePresenter,
                                                                          ChallengePresenter authChallengePresenter) {
        return DeviceConfirmOperationFactory.newDeviceConfirmOperation(
                phoneNumber.getNumber(), phoneNumber.getCountryCallingCode(),
                deviceConfirmChallengePresenter, authChallengePresenter);
    }

    /**
     * The title comes from the failure message and the body from its suggestion. The only button
     * carries ACTION_CLICK_BUTTON_OK, which onClickFullScreenMessageButton matches to finish the
     * flow.
     */
    private FullScreenMessageAttributes composeErrorMessageAttribute(FailureMessage failureMessage) {
        Resources resources = getResources();
        FullScreenMessageAttributes fullScreenMessageAttributes = new FullScreenMessageAttributes();
        fullScreenMessageAttributes.setShouldShowIcon(true);
        fullScreenMessageAttributes.setTitleLabel(failureMessage.getMessage());
        fullScreenMessageAttributes.setMessageLabel(failureMessage.getSuggestion());
        ButtonAttributes okButton = new ButtonAttributes(resources.getString(R.string.okay), ACTION_CLICK_BUTTON_OK);
        List<ButtonAttributes> buttonAttributesList = new ArrayList<>();
        buttonAttributesList.add(okButton);
        fullScreenMessageAttributes.setButtonAttributes(buttonAttributesList);
        return fullScreenMessageAttributes;
    }

    @Override
    protected void hideErrorBar() {
        super.hideErrorBar();
        // Hiding the error bar also drops any failure waiting to be replayed on resume.
        mFailureMessage = null;
    }

    @Override
    protected void showFailureMessage(FailureMessage failureMessage) {
        CommonContracts.requireNonNull(failureMessage);

        if (failureMessage != null) {
            // These two codes replace the screen with a full-screen message, hide the action bar
            // and return before the fragment is notified. DeviceAlreadyConfirmed also uses the
            // confirm icon. Other codes go to the base class and then to the select-number
            // fragment.
            if ("DeviceAlreadyConfirmed".equals(failureMessage.getErrorCode())) {
                FullScreenMessageAttributes fullScreenMessageAttributes = composeErrorMessageAttribute(failureMessage);
                fullScreenMessageAttributes.setIconResourceId(R.drawable.icon_pin_confirm);
                FullScreenMessageFragment.showFragmentWithAttributes(this, fullScreenMessageAttributes, R.id.device_confirmation_container);
                hideActionBar();
                return;
            } else if ("ReachedMaxAttemptSendCode".equals(failureMessage.getErrorCode())) {
                FullScreenMessageFragment.showFragmentWithAttributes(this, composeErrorMessageAttribute((failureMessage)), R.id.device_confirmation_container);
                hideActionBar();
                return;
            }
            super.showFailureMessage(failureMessage);
        }

        // Found by the tag given in showSelectPhoneNumberFragment; null when the fragment has been
        // replaced, for example by a full-screen message.
        FoundationBaseFragment baseFragment = (FoundationBaseFragment) getSupportFragmentManager().findFragmentByTag("DEVICE_CONFIRMATION_SELECT_NUMBER_FRAGMENT");
        if (baseFragment != null) {
            baseFragment.onFailureMessage(failureMessage);
        }
    }

    @Override
    protected boolean isTrafficSourceRequired() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.device_confirmation_activity;
    }

    @Override
    public void onBackPressed() {
        // Back is counted as a skip: after the default handling, the skip is tracked and the
        // completion event is posted.
        super.onBackPressed();
        skipConfirmPhone();
    }

    @Override
    public void onClickFullScreenMessageButton(String action) {
        if (ACTION_CLICK_BUTTON_OK.equals(action)) {
            onDeviceConfirmationFlowCompleted();
        }
    }

    /**
     * Called when the user skips confirming the phone.
     */
    private void skipConfirmPhone() {
        UsageTrackerKeys.DEVICE_CONFIRM_ENTERPHONE_SKIP.publish();
        onDeviceConfirmationFlowCompleted();
    }

    // any flow complete including success, skip and error back confirm device
    private void onDeviceConfirmationFlowCompleted() {
        // The completion event is posted before finish(), so listeners are notified for every way
        // the flow ends.
        DeviceConfirmationFlowCompleteEvent deviceConfirmationFlowCompleteEvent = new DeviceConfirmationFlowCompleteEvent();
        deviceConfirmationFlowCompleteEvent.post();
        finish();
    }
}
