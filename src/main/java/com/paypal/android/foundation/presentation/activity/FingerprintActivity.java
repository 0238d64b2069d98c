/*
 * Walks the user through linking a fingerprint: a LinkFingerprintFragment invites the user, and
 * bindFingerprint runs a biometric registration orchestration operation through an
 * OperationsProxy. For the native protocol, a NativeBiometricScanFragment dialog is shown and a
 * broadcast observer listens for its cancel event. The operation's listener sets isBinding,
 * isCompletedWithSuccess and isCompletedWithError, and onPostResume reads these flags to show a
 * dialog that could not be shown while state was saved. Back, cancel and dismissing the success
 * dialog each post CompletedFingerprintRegistrationConsentEvent, set RESULT_OK and finish.
 */
package com.paypal.android.foundation.presentation.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.paypal.android.foundation.biometric.FoundationBiometric;
import com.paypal.android.foundation.biometric.model.BiometricProtocol;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.appsupport.Events;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.message.ClientMessage;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.operations.Operation;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.core.operations.OperationsProxy;
import com.paypal.android.foundation.paypalcore.trackers.UsageData;
import com.paypal.android.foundation.presentation.AuthChallengePresenterFactory;
import com.paypal.android.foundation.presentation.R;
import com.paypal.android.foundation.presentation.event.CompletedFingerprintRegistrationConsentEvent;
import com.paypal.android.foundation.presentation.fragment.ErrorStatusFingerprintFragment;
import com.paypal.android.foundation.presentation.fragment.LinkFingerprintFragment;
import com.paypal.android.foundation.presentation.fragment.NativeBiometricScanFragment;
import com.paypal.android.foundation.presentation.instrumentation.UsageTrackerDynamicKeys;
import com.paypal.android.foundation.presentation.instrumentation.UsageTrackerKeys;
import com.paypal.android.foundation.presentation.model.BiometricOrchestrationOperationResult;
import com.paypal.android.foundation.presentation.operations.PresentationOperationsFactory;
import com.paypal.android.foundation.presentation.state.AuthRememberedStateManager;

/**
 * This activity manages binding fingerprint.
 */

public class FingerprintActivity extends FoundationBaseActivity implements
        LinkFingerprintFragment.LinkFingerprintFragmentListener, ErrorStatusFingerprintFragment.ErrorStatusFingerprintFragmentListener {
    /**
     * Constant for denoting it is binding in progress.
     */
    public static final String IS_BINDING_KEY = "isBinding";
    /**
     * Constant for failure message.
     */
    public static final String FAILURE_MESSAGE = "failureMessage";
    /**
     * Constant for fingerprint fragment view count.
     */
    public static final String VIEW_COUNT = "VIEW_COUNT";
    /**
     * Instance of the logger.
     */
    private static final DebugLogger L = DebugLogger.getLogger(FingerprintActivity.class);
    /**
     * Instance of the proxy.
     */
    private OperationsProxy mOperationsProxy = null;
    /**
     * True if binding is success.
     */
    private boolean isCompletedWithSuccess;
    /**
     * True if binding completed with an error.
     */
    private boolean isCompletedWithError;
    /**
     * True if binding is in progress.
     */
    private boolean isBinding;
    /**
     * Failure message to be displayed in case there is error.
     */
    private String failureMessageString;

    /**
     * Set only for the native protocol; kept so the success, cancel and failure handlers can
     * dismiss the scan dialog.
     */
    private NativeBiometricScanFragment mNativeBiometricScanFragment = null;

    /**
     * Observer registered under the nativeBiometricCancelEvent name during a native bind; a cancel
     * received here runs the full cancel path, which ends the activity.
     */
    private BroadcastReceiver nativeBiometricCancelEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            L.debug("nativeBiometricCancelEventReceiver");
            cancelBindFingerprint();
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only on first creation: after recreation the fragment manager restores the existing
        // LinkFingerprintFragment, and adding another would put a second one in the container.
        if (savedInstanceState == null) {
            // The skipped counter, which onBackPressed increments, is handed to the fragment as
            // VIEW_COUNT.
            final int viewCount = AuthRememberedStateManager.getInstance().getBiometricUserState().getFingerprintRegistrationSkippedCounter();
            final Bundle bundle = new Bundle();
            bundle.putInt(VIEW_COUNT, viewCount);

            final Fragment fragment = new LinkFingerprintFragment();
            fragment.setArguments(bundle);
            final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.binding_welcome_screen, fragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Acts on a result flag still set at resume. showSuccessDialog and showFailureDialog each
        // reset their flag, so a dialog appears once per result. Failure is the case onFailure
        // defers when state is already saved.
        if (isCompletedWithSuccess) {
            showSuccessDialog();
        } else if (isCompletedWithError) {
            showFailureDialog();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the native cancel observer by event name before the base class tears down.
        unRegisterEventListeners();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only isBinding and the failure text are saved; both completion flags start false in a
        // recreated activity.
        outState.putBoolean(IS_BINDING_KEY, isBinding);
        outState.putString(FAILURE_MESSAGE, failureMessageString);
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Runs after onCreate and reads back the values written in onSaveInstanceState; Bundle
        // getters default to false and null when a key is absent.
        isBinding = savedInstanceState.getBoolean(IS_BINDING_KEY);
        failureMessageString = savedInstanceState.getString(FAILURE_MESSAGE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_finger_print;
    }

    /**
     * {@inheritDoc}<br/>
     * <br/>
     * Overriding default behaviour that finishes the activity on back press.
     */
    @Override
    public void onBackPressed() {
        // Runs any running operation's cancellation before counting the attempt as skipped.
        // cancelBindFingerprint also ends here, so a user cancel is counted as a skip too.
        cancelAllOperations();

        AuthRememberedStateManager.getInstance().getBiometricUserState().incrementFingerprintRegistrationSkippedCounter();
        completeChallengeAndFinish();
    }

    /**
     * Complete registration and finish activity.
     */

    private void completeChallengeAndFinish() {
        // RESULT_OK is returned on every path through here, including skips, so the result code
        // alone does not tell success from skip.
        post(new CompletedFingerprintRegistrationConsentEvent());
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Start the binding fingerprint process.
     */

    @Override
    public void bindFingerprint() {
        // Clears any error dialog left by a previous attempt so a retry starts clean. The error
        // flag is reset so onPostResume does not show the old failure again.
        hideStatusFingerprintFragment();
        showOverlay(true);
        isBinding = true;
        isCompletedWithError = false;

        // Only native biometrics get the in-app scan dialog and the cancel observer; other
        // protocols go straight to the request.
        if (FoundationBiometric.getInstance().getProtocol() == BiometricProtocol.NATIVE_BIOMETRIC) {
            registerEventListeners();
            mNativeBiometricScanFragment = new NativeBiometricScanFragment();
            mNativeBiometricScanFragment.setRegistrationFlow(true);
            mNativeBiometricScanFragment.show(getSupportFragmentManager(), NativeBiometricScanFragment.class.getSimpleName());
        }
        fireBiometricRequest();
    }

    private void fireBiometricRequest() {
        final BiometricProtocol protocol = FoundationBiometric.getInstance().getProtocol();
        CommonContracts.requireNonNull(protocol);

        final Operation operation;
        if (protocol != null) {
            // The operation is built from the protocol's getMfsAuthValue and a default auth
            // challenge presenter bound to this activity.
            operation = PresentationOperationsFactory.newBiometricRegistrationOrchestrationOperation(protocol.getMfsAuthValue(),
                    AuthChallengePresenterFactory.createDefaultAuthChallenge(this));
            CommonContracts.requireNonNull(operation);
        } else {
            if (mNativeBiometricScanFragment != null) {
                mNativeBiometricScanFragment.dismiss();
                cancelBindFingerprint();
                return;
            }
            operation = null;
        }

        // Creates a fresh proxy for each attempt, replacing the field; cancelAllOperations cancels
        // whatever this field holds and then nulls it.
        mOperationsProxy = new OperationsProxy();
        mOperationsProxy.executeOperation(operation, new OperationListener<BiometricOrchestrationOperationResult>() {
            @Override
            public void onSuccess(final BiometricOrchestrationOperationResult biometricBindOperationResult) {
                // Dismisses the scan dialog only when fragment transactions are allowed, because
                // dismissing a DialogFragment after state is saved throws.
                showOverlay(false);
                isBinding = false;
                isCompletedWithSuccess = true;

                if (mNativeBiometricScanFragment != null && isSafeToCommitFragmentTransaction()) {
                    mNativeBiometricScanFragment.dismiss();
                }
                showSuccessDialog();
            }

            @Override
            public void onFailure(final FailureMessage failureMessage) {
                showOverlay(false);
                isBinding = false;
                // Stored before branching so that a deferred failure dialog can show the message
                // after onPostResume; it is also saved across recreation.
                failureMessageString = failureMessage.getMessage();
                isCompletedWithError = true;

                // User cancel and plain biometric failure are not treated as errors: the error
                // flag is cleared and neither tracking nor the failure dialog runs.
                if (failureMessage instanceof ClientMessage) {
                    final ClientMessage clientMessage = (ClientMessage) failureMessage;
                    if (clientMessage.getCode() == ClientMessage.Code.BiometricUserCancelled) {
                        if (mNativeBiometricScanFragment != null && isSafeToCommitFragmentTransaction()) {
                            // With a scan fragment present and state not yet saved, cancelling
                            // goes through onBackPressed and finishes the activity before the
                            // dialog is dismissed. Otherwise the activity stays open.
                            cancelBindFingerprint();
                            mNativeBiometricScanFragment.dismiss();
                        }
                        isCompletedWithError = false;
                        return;
                    } else if (clientMessage.getCode() == ClientMessage.Code.BiometricFailure) {
                        // Returns silently and leaves any scan dialog in place.
                        isCompletedWithError = false;
                        return;
                    }
                }

                trackFingerprintBindFailure(failureMessage);

                // After state is saved the dialog waits for onPostResume, which checks the flag.
                if (isSafeToCommitFragmentTransaction()) {
                    showFailureDialog();
                }
            }
        });
    }

    private void trackFingerprintBindFailure(final FailureMessage failureMessage) {
        // Native failures are published with the error code and message as usage data; other
        // protocols publish only the failure key.
        if (FoundationBiometric.getInstance().getProtocol() == BiometricProtocol.NATIVE_BIOMETRIC) {
            final UsageData usageData = new UsageData();
            usageData.put(UsageTrackerDynamicKeys.ERROR_CODE.getValue(), failureMessage.getErrorCode());
            usageData.put(UsageTrackerDynamicKeys.ERROR_MESSAGE.getValue(), failureMessage.getMessage());
            UsageTrackerKeys.LINK_NATIVE_FINGERPRINT_REMOTE_FAILURE.publish(usageData);
        } else {
            UsageTrackerKeys.LINK_FINGERPRINT_FAILURE.publish();
        }
    }

    /**
     * Cancel all asynchronous operations in progress.
     */

    private void cancelAllOperations() {
        // Back and cancel can both call this. After the first call the field is null, so later
        // calls do nothing.
        if (mOperationsProxy != null) {
            mOperationsProxy.cancelAll();
            mOperationsProxy = null;
        }
    }

    /**
     * Cancel the bind fingerprint process.
     */

    @Override
    public void cancelBindFingerprint() {
        // Turns off the overlay, cancels operations and clears the error flag before
        // onBackPressed, which counts a skip, posts the completion event and finishes. Both the
        // broadcast receiver and a fragment listener call reach this method.
        L.debug("cancelBindFingerprint");
        showOverlay(false);
        isBinding = false;
        cancelAllOperations();
        isCompletedWithError = false;
        hideStatusFingerprintFragment();
        onBackPressed();
    }

    /**
     * Whether binding is in progress.
     *
     * @return True if binding is in progress, false otherwise.
     */

    @Override
    public boolean isBinding() {
        return isBinding;
    }

    /**
     * Show an overlay depending on the value supplied.
     *
     * @param shouldShow True if overlay should be shown.
     */

    private void showOverlay(final boolean shouldShow) {
        // The spinner usage key is published on every call, including when the overlay is being
        // hidden.
        if (FoundationBiometric.getInstance().getProtocol() == BiometricProtocol.NATIVE_BIOMETRIC) {
            UsageTrackerKeys.LINK_NATIVE_FINGERPRINT_SPINNER.publish();
        } else {
            UsageTrackerKeys.LINK_FINGERPRINT_SPINNER.publish();
        }

        final View overlay = findViewById(R.id.overlay);
        // The overlay view is optional; without it only the usage event is published.
        if (overlay != null) {
            overlay.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Remove the fragment responsible for showing the status of binding fingerprint operations.
     */

    private void hideStatusFingerprintFragment() {
        final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Finds the error fragment by its class simple name, the same tag showFailureDialog uses.
        // The removal is added to the back stack.
        final Fragment fragment = getSupportFragmentManager().findFragmentByTag(ErrorStatusFingerprintFragment.class.getSimpleName());
        if (fragment != null) {
            fragmentTransaction.remove(fragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    }

    /**
     * Show the failure dialog with the failure message.
     */
    private void showFailureDialog() {
        // Shows the error with the stored message, clears the pending error flag so onPostResume
        // shows it once, and removes the native cancel observer.
        ErrorStatusFingerprintFragment.newInstance(failureMessageString).show(getSupportFragmentManager(),
                ErrorStatusFingerprintFragment.class.getSimpleName());
        isCompletedWithError = false;
        unRegisterEventListeners();
    }

    /**
     * Show the success dialog on completing register fingerprint.
     */
    private void showSuccessDialog() {
        if (FoundationBiometric.getInstance().getProtocol() == BiometricProtocol.NATIVE_BIOMETRIC) {
            UsageTrackerKeys.LINK_NATIVE_FINGERPRINT_SUCCESS.publish();
        } else {
            UsageTrackerKeys.LINK_FINGERPRINT_SUCCESS.publish();
        }

        // Uses the base class success dialog; its click handler ends the flow through
        // completeChallengeAndFinish.
        super.showSuccessDialog(getString(R.string.finger_print_success_message), new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                completeChallengeAndFinish();
            }
        });
        // Cleared after showing so that onPostResume does not show the dialog again.
        isCompletedWithSuccess = false;
    }

    private void registerEventListeners() {
        // Registered on each native bind attempt. Removal happens in showFailureDialog and
        // onDestroy, not on success.
        Events.addObserver(this, "nativeBiometricCancelEvent", nativeBiometricCancelEventReceiver);
    }

    private void unRegisterEventListeners() {
        Events.removeObserver(this, "nativeBiometricCancelEvent");
    }
}
