/*
 * Runs a two-step PIN change: an enter fragment collects the new PIN, then a re-enter fragment
 * collects it again, each replacing the other in one container. Matching PINs start a change-PIN
 * operation through a per-instance OperationsProxy; success shows a dialog that returns RESULT_OK,
 * and failure goes back to the enter step with the error shown. A flag taken from saved state or
 * from the intent bundle decides whether the operation gets a default challenge presenter. Async
 * callbacks check mDestroyed before touching the UI, and a dialog listener wires the minimum-PIN
 * dialog buttons back to the enter fragment.
 */
package com.paypal.android.foundation.presentation.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.paypal.android.foundation.auth.FoundationAuth;
import com.paypal.android.foundation.auth.model.ChangePinResult;
import com.paypal.android.foundation.auth.operations.AuthenticationOperationsFactory;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.operations.Operation;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.core.operations.OperationsProxy;
import com.paypal.android.foundation.paypalcore.AccountInfo;
import com.paypal.android.foundation.paypalcore.model.AccountProfile;
import com.paypal.android.foundation.presentation.AuthChallengePresenterFactory;
import com.paypal.android.foundation.presentation.R;
import com.paypal.android.foundation.presentation.event.ChangePINFailureEvent;
import com.paypal.android.foundation.presentation.fragment.ChangePINEnterFragment;
import com.paypal.android.foundation.presentation.fragment.ChangePINReEnterFragment;
import com.paypal.android.foundation.presentation.instrumentation.UsageTrackerKeys;
import com.paypal.android.foundation.presentation.state.AuthRememberedStateManager;
import com.paypal.android.foundation.presentationcore.fragment.CommonDialogFragment;
import com.paypal.android.foundation.presentationcore.views.RobotoTextView;

public class ChangePINActivity extends FoundationBaseActivity implements ChangePINEnterFragment.ChangePinEnterFragmentListener,
        ChangePINReEnterFragment.ChangePinReEnterFragmentListener, CommonDialogFragment.CommonDialogFragmentListener {

    /**
     * Intent extra key for a Bundle; only its CHALLENGE_PRESENTER_NOT_REQUIRED boolean is read.
     */
    public static String CHANGE_PIN_PARAMS = "changePINParams";
    private AccountProfile mAccountProfile;
    /**
     * When false, the change-PIN operation is given a default challenge presenter bound to this
     * activity; when true, it gets null.
     */
    private boolean mChallengePresenterNotRequired = false;
    /**
     * One proxy per instance of this activity; its callbacks are ignored once this instance
     * has been destroyed.
     */
    private final OperationsProxy operationsProxy = new OperationsProxy();
    /**
     * Set in onDestroy; operation callbacks read it to skip UI work on a destroyed instance.
     */
    private boolean mDestroyed = false;

    @Override
    protected void onDestroy() {
        mDestroyed = true;
        super.onDestroy();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An account profile must already be present in AccountInfo before this screen can open.
        mAccountProfile = AccountInfo.getInstance().getAccountProfile();
        CommonContracts.ensureNonNull(mAccountProfile);
        final Bundle changePINParams = getIntent().getBundleExtra(CHANGE_PIN_PARAMS);
        // Saved state wins over the intent, so a recreated activity keeps the value stored in
        // onSaveInstanceState; with neither present, the flag stays false.
        if (savedInstanceState != null) {
            mChallengePresenterNotRequired = savedInstanceState.getBoolean(FoundationAuth.CHALLENGE_PRESENTER_NOT_REQUIRED);
        } else if (changePINParams != null) {
            mChallengePresenterNotRequired = changePINParams.getBoolean(FoundationAuth.CHALLENGE_PRESENTER_NOT_REQUIRED);
        }
        // Every create, including recreation, replaces the container with a fresh enter fragment
        // and resets the title.
        showChangePinFragmentWithBar();

    }

    private void showChangePinFragmentWithBar() {
        showChangePinFragment();
        showActionBar(null, getString(R.string.change_pin_enter_pin_title), false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.change_pin_container;
    }

    /**
     * Shows the fragment responsible for capturing the user input for changing the PIN
     */
    private void showChangePinFragment() {
        ChangePINEnterFragment changePINFragment = new ChangePINEnterFragment();
        Bundle bundle = new Bundle();
        // The traffic source goes to the enter fragment under the "tsrce" key.
        bundle.putString("tsrce", getTrafficSource());
        changePINFragment.setArguments(bundle);
        replaceFragment(changePINFragment, "CHANGE_PIN_FRAGMENT");
    }

    /**
     * Callback invoked when the user submits the new PIN; shows the screen for re-entering it.
     *
     * @param changePin  New PIN value entered by the user.
     * @param pinCount   The length of the PIN.
     */
    @Override
    public void onChangePinEnterSubmit(@NonNull String changePin, int pinCount) {
        // Any earlier error bar is cleared before moving on to the re-enter step.
        CommonContracts.requireNonEmptyString(changePin);
        hideErrorBar();
        // Show next part of UI workflow
        showReenterPinFragment(changePin, pinCount);
    }

    /**
     * Helper method for executing a transaction replacing the fragment in the container
     *
     * @param fragment A fragment to be added to this activity
     * @param tag      A tag String label for the fragment
     */
    private void replaceFragment(@NonNull Fragment fragment, @NonNull String tag) {
        CommonContracts.requireNonNull(fragment);
        CommonContracts.requireNonNull(tag);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Replacing by container id keeps at most one step fragment there, which onBackPressed
        // checks with findFragmentById.
        fragmentTransaction.replace(R.id.change_pin_container, fragment, tag);
        // A failure answer may arrive while the screen is stopped; its step change must not throw.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Adds the ChangePinReEnterFragment in the view.
     *
     * @param changePin The pin entered in the previous screen.
     * @param pinCount  The length of the PIN specified by the user
     */
    private void showReenterPinFragment(@NonNull String changePin, int pinCount) {
        CommonContracts.requireNonNull(changePin);

        // The title changes before the fragment swap, so the re-enter step appears with its own
        // heading.
        updateActionBarTitle(getString(R.string.change_pin_reenter_pin_title));
        ChangePINReEnterFragment changePINReEnterFragment = new ChangePINReEnterFragment();
        Bundle bundle = new Bundle();
        // The first PIN and its length travel to the re-enter fragment as arguments, so that
        // fragment sees the values from this submission.
        bundle.putString("CHANGE_PIN_REENTER_FRAGMENT_KEY", changePin);
        bundle.putInt("CHANGE_PIN_REENTER_LENGTH_KEY", pinCount);
        changePINReEnterFragment.setArguments(bundle);
        replaceFragment(changePINReEnterFragment, "CHANGE_PIN_REENTER_FRAGMENT");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Restored in onCreate, so rotation keeps the challenge-presenter choice.
        outState.putBoolean(FoundationAuth.CHALLENGE_PRESENTER_NOT_REQUIRED, mChallengePresenterNotRequired);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onChangePinReEnterSubmit(@NonNull String changePin, @NonNull String reenterPin) {
        CommonContracts.requireNonEmptyString(changePin);
        CommonContracts.requireNonEmptyString(reenterPin);
        hideErrorBar();
        // Check if both PINs match
        if (!changePin.equals(reenterPin)) {
            // Pins does not match..Hence showing the error message
            post(new ChangePINFailureEvent());
            // On a mismatch the failure event is posted and the error bar shown, the user stays on
            // the re-enter step, and no operation runs.
            showErrorBar(getResources().getString(R.string.change_pin_mismatch));
        } else {
            // pins match..so..call change pin and finish with a result if pin was successfully changed.
            Operation operation = AuthenticationOperationsFactory.newChangePinOperation(
                    changePin, reenterPin, mChallengePresenterNotRequired ? null : AuthChallengePresenterFactory.createDefaultAuthChallenge(this));
            // The operation receives both PINs and, unless mChallengePresenterNotRequired is true,
            // a default challenge presenter created for this activity.
            operationsProxy.executeOperation(operation, new OperationListener<ChangePinResult>() {
                /**
                 * Called when executed operation completed successfully and obtained result.
                 *
                 * @param result Operation result.
                 */
                @Override
                public void onSuccess(@NonNull ChangePinResult result) {
                    UsageTrackerKeys.CHANGE_PIN_SUCCESS.publish();
                    // When native biometric registration is on, it is wiped and re-enrollment is
                    // flagged, because the PIN it was tied to has changed; this runs before the
                    // mDestroyed check, so it happens even after the activity is gone.
                    if (AuthRememberedStateManager.getInstance().getBiometricUserState().getNativeBiometricRegistrationStatus()) {
                        AuthRememberedStateManager.getInstance().getBiometricUserState().wipeAllNativeBiometricRegistration();
                        AuthRememberedStateManager.getInstance().getBiometricUserState().persistNativeBiometricReEnrollment(true);
                    }
                    // After onDestroy, no dialog is shown and no result is set.
                    if (mDestroyed) {
                        return;
                    }
                    showSuccessDialog(getString(R.string.change_pin_success_message), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The result is set only when the user taps the success dialog,
                            // reusing the starting intent as the result data.
                            setResult(RESULT_OK, getIntent());
                            finish();
                        }
                    });
                }

                /**
                 * Called when executed operation failed.
                 *
                 * @param failureMessage Failure message listing failure details.
                 */
                @Override
                public void onFailure(@NonNull FailureMessage failureMessage) {
                    // The failure event is posted even for a destroyed instance; only the UI
                    // updates below are skipped.
                    post(new ChangePINFailureEvent());
                    if (mDestroyed) {
                        return;
                    }
                    // The title, failure message and enter fragment are reset together, so the
                    // user restarts from the first PIN entry.
                    updateActionBarTitle(getString(R.string.change_pin_enter_pin_title));
                    showFailureMessage(failureMessage);
                    showChangePinFragment();
                }
            });
        }

    }

    @Override
    public void onBackPressed() {
        // Back from the re-enter step returns to the enter step with its title; from the enter
        // step it leaves the screen.
        if (getSupportFragmentManager().findFragmentById(R.id.change_pin_container) instanceof ChangePINReEnterFragment) {
            showChangePinFragmentWithBar();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void accessViewAndBindData(View view) {
        // Both buttons of the minimum-PIN dialog share one listener, which tells them apart by
        // view id.
        RobotoTextView cancelButton = (RobotoTextView) view.findViewById(R.id.changepin_fourpin_no);
        RobotoTextView okayButton = (RobotoTextView) view.findViewById(R.id.changepin_fourpin_yes);

        MinPinDialogOnClickListener minPinDialogOnClickListener = new MinPinDialogOnClickListener();
        cancelButton.setOnClickListener(minPinDialogOnClickListener);
        okayButton.setOnClickListener(minPinDialogOnClickListener);
    }

    private class MinPinDialogOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The dialog is found by the "min_pin_dialog" tag so either button can dismiss it.
            CommonDialogFragment dialog = (CommonDialogFragment) getSupportFragmentManager().findFragmentByTag
                    ("min_pin_dialog");

            int viewId = v.getId();
            if (viewId == R.id.changepin_fourpin_no) {
                UsageTrackerKeys.CHANGE_PIN_SWITCH_DIGIT_ALERT_NO.publish();
            } else if (viewId == R.id.changepin_fourpin_yes) {
                UsageTrackerKeys.CHANGE_PIN_SWITCH_DIGIT_ALERT_YES.publish();
                // The Yes path needs the container to hold the enter fragment, since the cast
                // assumes it, and then forwards the choice to it.
                ChangePINEnterFragment fragment = (ChangePINEnterFragment) getSupportFragmentManager().findFragmentById(R.id
                        .change_pin_container);
                fragment.onClickMinDialog();
            }
            dialog.dismiss();
        }
    }
}
