/*
 * Runs a two-step PIN creation flow: an enter fragment and then a re-enter fragment share one
 * container, and the first PIN is carried forward in the second fragment's arguments. When both
 * entries match, a create-PIN operation runs through the operations proxy. On success it persists
 * consent state, shows a success dialog and ends with RESULT_OK; on failure it tracks the error
 * and returns to the enter step. The challenge-presenter flag is read from the intent on first
 * creation and from saved state after recreation. The activity also handles the buttons of the
 * min-PIN dialog.
 */
package com.paypal.android.foundation.presentation.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import com.paypal.android.foundation.auth.FoundationAuth;
import com.paypal.android.foundation.auth.model.CreatePinResult;
import com.paypal.android.foundation.auth.operations.AuthenticationOperationsFactory;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.operations.Operation;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.core.operations.OperationsProxy;
import com.paypal.android.foundation.paypalcore.AccountInfo;
import com.paypal.android.foundation.paypalcore.model.AccountProfile;
import com.paypal.android.foundation.paypalcore.trackers.UsageData;
import com.paypal.android.foundation.presentation.AuthChallengePresenterFactory;
import com.paypal.android.foundation.presentation.R;
import com.paypal.android.foundation.presentation.event.CompletedCreatePinFlowEvent;
import com.paypal.android.foundation.presentation.event.CreatePINFailureEvent;
import com.paypal.android.foundation.presentation.fragment.CreatePINEnterFragment;
import com.paypal.android.foundation.presentation.fragment.CreatePINReEnterFragment;
import com.paypal.android.foundation.presentation.instrumentation.TrackerUtil;
import com.paypal.android.foundation.presentation.instrumentation.UsageTrackerDynamicKeys;
import com.paypal.android.foundation.presentation.instrumentation.UsageTrackerKeys;
import com.paypal.android.foundation.presentation.state.AuthRememberedStateManager;
import com.paypal.android.foundation.presentationcore.fragment.CommonDialogFragment;
import com.paypal.android.foundation.presentationcore.views.RobotoTextView;

/**
 * Activity that controls the Create PIN Fragment Flow.
 *
 */
public class CreatePINActivity extends FoundationBaseActivity implements
        CreatePINEnterFragment.CreatePinEnterFragmentListener,
        CreatePINReEnterFragment.CreatePinReEnterFragmentListener,
        CommonDialogFragment.CommonDialogFragmentListener {
    /**
     * Key of the intent's bundle extra that onCreate reads the CHALLENGE_PRESENTER_NOT_REQUIRED
     * flag from.
     */
    private static String CREATE_PIN_PARAMS = "createPINParams";
    /**
     * One proxy per instance of this activity; its callbacks are ignored once this instance
     * has been destroyed.
     */
    private final OperationsProxy operationsProxy = new OperationsProxy();
    /**
     * Fetched from AccountInfo in onCreate, which requires it to be non-null.
     */
    private AccountProfile mAccountProfile;
    /**
     * When true, the create-PIN operation gets a null challenge presenter instead of the default
     * one; it is kept across recreation through onSaveInstanceState.
     */
    private boolean mChallengePresenterNotRequired = false;

    @Override
    protected int getLayoutId() {
        return R.layout.create_pin_container;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mAccountProfile = AccountInfo.getInstance().getAccountProfile();
        // The flow cannot start without an account profile; a null profile fails this contract
        // check.
        CommonContracts.ensureNonNull(mAccountProfile);

        final Bundle createPINParams = getIntent().getBundleExtra(CREATE_PIN_PARAMS);
        // After recreation the saved flag wins. On first creation it comes from the intent params,
        // and missing params leave it false.
        if (savedInstanceState != null) {
            mChallengePresenterNotRequired = savedInstanceState.getBoolean(FoundationAuth.CHALLENGE_PRESENTER_NOT_REQUIRED);
        } else {
            if (createPINParams != null) {
                mChallengePresenterNotRequired = createPINParams.getBoolean(FoundationAuth.CHALLENGE_PRESENTER_NOT_REQUIRED);
            }
        }

        // Only on first creation; after recreation the fragment manager restores whichever step
        // was showing, and adding the enter step again would replace it.
        if (savedInstanceState == null) {
            showCreatePinEnterFragmentWithBar();
        }
    }

    private void showCreatePinEnterFragmentWithBar () {
        showCreatePinEnterFragment();
        showActionBar(null, this.getString(R.string.create_pin_enter_pin_title), false);
    }

    /**
     * Builds a fresh enter fragment each time, so any digits typed earlier are gone; the traffic
     * source travels as the "tsrce" argument.
     */
    private void showCreatePinEnterFragment() {
        CreatePINEnterFragment createPinEnterFragment = new CreatePINEnterFragment();
        Bundle args = new Bundle();
        args.putString("tsrce", getTrafficSource());
        createPinEnterFragment.setArguments(args);

        replaceFragment(createPinEnterFragment, "CREATE_PIN_FRAGMENT");
    }

    @Override
    public void onCreatePinEnterSubmit(final String pin, final int numOfDigits) {
        // Called by the enter fragment; it clears any error left from a previous attempt and moves
        // on to the re-enter step with the PIN and its digit count.
        CommonContracts.requireNonEmptyString(pin);
        hideErrorBar();
        showReenterPinFragment(pin, numOfDigits);
    }

    /**
     * Both steps use the same container, so replace keeps exactly one step on screen at a time.
     */
    private void replaceFragment(final Fragment fragment, final String tag) {
        CommonContracts.requireNonNull(fragment);
        CommonContracts.requireNonNull(tag);

        // A failure answer may arrive while the screen is stopped; its step change must not throw.
        final FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.create_pin_container, fragment, tag).commitAllowingStateLoss();
    }

    private void showReenterPinFragment(final String pin, final int numOfDigits) {
        // The first PIN goes to the re-enter fragment in its argument bundle, with its length;
        // that fragment passes it back with the second entry to onCreatePinReEnterSubmit.
        CommonContracts.requireNonNull(pin);

        updateActionBarTitle(this.getString(R.string.create_pin_reenter_pin_title));
        final CreatePINReEnterFragment createPinReEnterFragment = new CreatePINReEnterFragment();

        final Bundle args = new Bundle();
        args.putString("CREATE_PIN_REENTER_FRAGMENT_KEY", pin);
        args.putInt("CREATE_PIN_REENTER_LENGTH_KEY", numOfDigits);
        createPinReEnterFragment.setArguments(args);
        replaceFragment(createPinReEnterFragment, "CREATE_PIN_REENTER_FRAGMENT");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored so that a recreated activity keeps the same challenge-presenter choice instead of
        // rereading the intent.
        outState.putBoolean(FoundationAuth.CHALLENGE_PRESENTER_NOT_REQUIRED, mChallengePresenterNotRequired);
        super.onSaveInstanceState(outState);
    }

    /**
     * Callback from Listener for @CreatePinReEnterFragment.CreatePinReEnterFragmentListener
     */
    @Override
    public void onCreatePinReEnterSubmit(final String pin, final String reEnteredPin) {
        CommonContracts.requireNonEmptyString(pin);
        CommonContracts.requireNonEmptyString(reEnteredPin);
        hideErrorBar();
        // A mismatch is handled locally without any operation: a failure event is posted, the
        // failure is tracked and an error bar is shown, and the re-enter step stays on screen.
        if (!pin.equals(reEnteredPin)) {
            post(new CreatePINFailureEvent());
            TrackerUtil.trackFailure(UsageTrackerKeys.CREATE_PIN_REENTERPIN_ERROR,
                    "PIN_MISMATCH",
                    "PIN_MISMATCH");
            showErrorBar(getResources().getString(R.string.create_pin_mismatch));
        } else {
            // Both entries are sent to the operation; the challenge presenter is null when the
            // flag says none is required.
            final Operation operation = AuthenticationOperationsFactory
                    .newCreatePinOperation(pin, reEnteredPin,
                    mChallengePresenterNotRequired ? null : AuthChallengePresenterFactory.createDefaultAuthChallenge(this));
            // Results come back through the proxy owned by this instance.
            operationsProxy.executeOperation(operation, new OperationListener<CreatePinResult>() {
                @Override
                public void onSuccess(CreatePinResult result) {
                    UsageData usageData = new UsageData();
                    usageData.put(UsageTrackerDynamicKeys.TRAFFIC_SOURCE.getValue(), CreatePINActivity.this.getTrafficSource());
                    UsageTrackerKeys.CREATE_PIN_SUCCESS.publish(usageData);
                    // Persisted before the isDestroyed check, so the success is recorded even if
                    // the activity is gone when the result arrives.
                    AuthRememberedStateManager.getInstance().getCreatePinConsentState().persistCreatePinSuccessful(true);
                    // If a remembered account exists, record the PIN consent for it.
                    String userToken = AuthRememberedStateManager.getInstance().getRememberedUserState().getAccountId();
                    // Consent is recorded for the PIN user only when a remembered account id is
                    // non-empty.
                    if (CreatePINActivity.this.isUserRemembered(userToken)) {
                        AuthRememberedStateManager.getInstance().getPinUserState().persistEnablePinConsentAccepted(true);
                    }
                    // Once destroyed, no dialog is shown; the persisted state above already holds.
                    if (isDestroyed()) {
                        return;
                    }
                    CreatePINActivity.this.showSuccessDialog(getString(R.string.create_pin_success_message), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Returns the original intent with RESULT_OK, then posts the
                            // completion event and finishes.
                            CreatePINActivity.this.setResult(Activity.RESULT_OK, CreatePINActivity.this.getIntent());
                            CreatePINActivity.this.onCompletedCreatePinFlowEvent();
                        }
                    });
                }

                @Override
                public void onFailure(FailureMessage failureMessage) {
                    //Create PIN Failure tracking
                    CreatePINActivity.this.post(new CreatePINFailureEvent());
                    // Empty or null values fall back to placeholders, so an error code of "" is
                    // tracked as "DEFAULT_ERROR" and a missing message as "DEFAULT_MSG".
                    String errorCode = TextUtils.isEmpty(failureMessage.getErrorCode()) ? "DEFAULT_ERROR" : failureMessage.getErrorCode();
                    String errorMessage = TextUtils.isEmpty(failureMessage.getMessage()) ? "DEFAULT_MSG" : failureMessage.getMessage();
                    TrackerUtil.trackFailure(
                            UsageTrackerKeys.CREATE_PIN_ENTERPIN_ERROR,
                            errorCode,
                            errorMessage);
                    if (isDestroyed()) {
                        return;
                    }
                    // A failure sends the user back to the first step: the title is reset, the
                    // message is shown, and a new enter fragment replaces the re-enter step, so
                    // both entries must be typed again.
                    CreatePINActivity.this.updateActionBarTitle(getString(R.string.create_pin_enter_pin_title));
                    CreatePINActivity.this.showFailureMessage(failureMessage);
                    CreatePINActivity.this.showCreatePinEnterFragment();
                }
            });
        }
    }

    private Boolean isUserRemembered(String userToken){
        // TextUtils.isEmpty is also true for null, so this is true only for a token with at least
        // one character.
        return (userToken != null && !TextUtils.isEmpty(userToken));
    }

    @Override
    public void onBackPressed() {
        // Back behavior is chosen by whichever step currently fills the container.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.create_pin_container);
        if (currentFragment instanceof CreatePINReEnterFragment) {
            UsageTrackerKeys.CREATE_PIN_REENTER_BACK.publish();
            // Back from the re-enter step returns to a fresh enter step instead of leaving the
            // flow.
            showCreatePinEnterFragmentWithBar();
        } else {
            UsageTrackerKeys.CREATE_PIN_ENTER_BACK.publish();
            // Back from the enter step leaves the flow and posts the completion event as the
            // success path does.
            super.onBackPressed();
            onCompletedCreatePinFlowEvent();
        }
    }

    private void onCompletedCreatePinFlowEvent() {
        // Every exit from this flow, whether success or back, goes through here, so listeners
        // always get the completion event.
        new CompletedCreatePinFlowEvent().post();
        finish();
    }

    @Override
    public void accessViewAndBindData(View view) {
        // Binds the min-PIN dialog's no and yes buttons to one shared listener that tells them
        // apart by view id.
        final RobotoTextView cancelButton = (RobotoTextView) view.findViewById(R.id.createpin_fourpin_no);
        final RobotoTextView continueButton = (RobotoTextView) view.findViewById(R.id.createpin_fourpin_yes);
        final MinPinDialogOnClickListener listener = new MinPinDialogOnClickListener();
        cancelButton.setOnClickListener(listener);
        continueButton.setOnClickListener(listener);
    }

    //
    // Internal classes
    //

    private class MinPinDialogOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Looks up the dialog by the "min_pin_dialog" tag; either button dismisses it.
            CommonDialogFragment fragment = (CommonDialogFragment) CreatePINActivity.this.getSupportFragmentManager().findFragmentByTag("min_pin_dialog");
            int viewId = view.getId();
            if (viewId == R.id.createpin_fourpin_no) {
                UsageTrackerKeys.CREATE_PIN_SWITCH_DIGIT_ALERT_NO.publish();
            } else if (viewId == R.id.createpin_fourpin_yes) {
                UsageTrackerKeys.CREATE_PIN_SWITCH_DIGIT_ALERT_YES.publish();
                // For "yes", the enter fragment in the container is told about the choice. The
                // cast expects the enter step to be showing while this dialog is open.
                CreatePINEnterFragment fragemntForMinDialog = (CreatePINEnterFragment) CreatePINActivity.this.getSupportFragmentManager().findFragmentById(R.id.create_pin_container);
                fragemntForMinDialog.onClickMinDialog();
            }
            fragment.dismiss();
        }
        }
}
