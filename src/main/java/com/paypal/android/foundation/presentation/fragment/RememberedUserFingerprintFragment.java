/*
 * Runs the fingerprint re-login screen for a remembered user. When the screen resumes, it starts a
 * biometric transaction for the current protocol, and under the native protocol it also shows a
 * scan dialog. Results come back as named Events broadcasts: the completion and error observers
 * live from onActivityCreated to onDestroy, and the native cancel observer lives only from
 * onResume to onPause. Results go to the hosting activity through the nested listener interface.
 * The isBiometricActive flag gates each new transaction, is cleared when one starts, and is saved
 * across recreation.
 */
package com.paypal.android.foundation.presentation.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.paypal.android.foundation.biometric.FoundationBiometric;
import com.paypal.android.foundation.biometric.model.BiometricProtocol;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.DesignByContract;
import com.paypal.android.foundation.core.appsupport.Events;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.message.ClientMessage;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.paypalcore.trackers.UsageData;
import com.paypal.android.foundation.presentation.BiometricBaseTransactionProvider;
import com.paypal.android.foundation.presentation.R;
import com.paypal.android.foundation.presentation.Utils.LoginOptionAttributes;
import com.paypal.android.foundation.presentation.activity.AccountCredentialsActivity;
import com.paypal.android.foundation.presentation.instrumentation.UsageTrackerDynamicKeys;
import com.paypal.android.foundation.presentation.instrumentation.UsageTrackerKeys;
import com.paypal.android.foundation.presentation.state.LoginTypesEnum;

/**
 * bindRememberedUserData, called in onCreateView, is inherited from RememberedUserFragment.
 */
public class RememberedUserFingerprintFragment extends RememberedUserFragment {
    private static final DebugLogger L = DebugLogger.getLogger(RememberedUserFingerprintFragment.class.getSimpleName());

    public static final String REMEMBERED_FINGERPRINT_LOGIN_FRAGMENT_TAG = "remembered.fingerprint.login.fragment";

    /**
     * Bundle key under which isBiometricActive is saved and restored across recreation.
     */
    private static final String IS_BIOMETRIC_ACTIVE = "biometric.active";

    /**
     * Holds the provider of the transaction most recently started by fireBiometricRequest, so that
     * onPause and the cancel receiver can cancel it; it stays null until the first transaction
     * starts.
     */
    private BiometricBaseTransactionProvider mTransactionProvider;

    /**
     * Gates fireBiometricRequest: a new transaction starts only while this is true. It is cleared
     * as soon as a transaction starts, set back to true by the retry paths, the options click,
     * cancel events and each native-protocol resume, and set to false by key invalidation and by
     * the dialog's Cancel button.
     */
    private boolean isBiometricActive = true;

    /**
     * The scan dialog currently shown under the native protocol; any earlier one is dismissed
     * before a new one is shown.
     */
    private NativeBiometricScanFragment mNativeBiometricScanFragment = null;
    /**
     * True only between onResume and onPause; the receivers check it before dismissing the dialog
     * or calling the listener.
     */
    private boolean mIsResumed;

    public RememberedUserFingerprintFragment() {
    }

    public static RememberedUserFingerprintFragment newInstance() {
        return new RememberedUserFingerprintFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        L.debug("onCreateView");

        View view = inflater.inflate(R.layout.remembered_user_fingerprint_login_fragment, null);
        if (savedInstanceState != null) {
            // Restoring the flag stops a non-native resume from starting a second transaction: if
            // one had already started before recreation, false is restored and
            // fireBiometricRequest skips it.
            this.isBiometricActive = savedInstanceState.getBoolean(IS_BIOMETRIC_ACTIVE);
        }
        if (view != null) {
            bindRememberedUserData(view);
            ImageView optionLinkButton = (ImageView) view.findViewById(R.id.login_options_link);
            if (optionLinkButton != null) optionLinkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (FoundationBiometric.getInstance().getProtocol() == BiometricProtocol.NATIVE_BIOMETRIC) {
                        UsageTrackerKeys.RELOGIN_NATIVE_FINGERPRINT_OPTIONS.publish();
                    } else {
                        UsageTrackerKeys.RELOGIN_FINGERPRINT_OPTIONS.publish();
                    }
                    if (getListener() != null) {
                        // Re-arming the flag before leaving for login options lets a scan start
                        // again when this screen comes back.
                        isBiometricActive = true;
                        Bundle data = getLoginBundle();
                        getListener().onClickLoginOption(data);
                    }
                }
            });

            final TextView errorTextView = (TextView) view.findViewById(R.id.error_label);
            if (errorTextView != null) {
                errorTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the error label re-arms the flag, so fireBiometricRequest really
                        // starts a new transaction instead of returning without one.
                        isBiometricActive = true;
                        errorTextView.setVisibility(View.GONE);
                        fireBiometricRequest();
                    }
                });
            }

        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // These two observers stay registered until onDestroy, even while paused; their receivers
        // use mIsResumed to decide whether to act on the UI and listener.
        registerEventListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.mIsResumed = true;
        if (FoundationBiometric.getInstance().getProtocol() == BiometricProtocol.NATIVE_BIOMETRIC) {
            // Under the native protocol, the cancel observer is registered and the flag is
            // re-armed on every resume, so returning to the screen always shows a fresh scan.
            // Other protocols rely on the restored flag instead.
            registerNativeBiometricEventListeners();
            isBiometricActive = true;
            UsageTrackerKeys.RELOGIN_NATIVE_FINGERPRINT.publish();
        } else {
            UsageTrackerKeys.RELOGIN_FINGERPRINT.publish();
        }
        // This call comes after the observer registration above, so a cancel broadcast raised by
        // the new native scan is received.
        fireBiometricRequest();
    }

    @Override
    public void onDestroy() {
        L.debug("RememberedUserFingerprintFragment onDestroy");
        unRegisterEventListeners();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        L.debug("RememberedUserFingerprintFragment onPause");
        this.mIsResumed = false;
        if (FoundationBiometric.getInstance().getProtocol() == BiometricProtocol.NATIVE_BIOMETRIC && mTransactionProvider != null) {
            // Cancel the pending transaction when leaving the screen
            L.debug("RememberedUserFingerprintFragment onDestroy cancelBiometricTransaction");
            mTransactionProvider.cancelBiometricTransaction();
        }
        // Removed whatever the protocol is, although onResume adds it only for the native
        // protocol.
        unRegisterNativeBiometricEventListeners();
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(IS_BIOMETRIC_ACTIVE, isBiometricActive);
    }

    /**
     * Publishes a usage event only under the native protocol; requireNonNull rejects a null
     * message before the protocol is checked.
     */
    private void trackFingerprintLoginFailure(FailureMessage failureMessage) {
        CommonContracts.requireNonNull(failureMessage);
        if (FoundationBiometric.getInstance().getProtocol() == BiometricProtocol.NATIVE_BIOMETRIC) {
            UsageData usageData = new UsageData();
            usageData.put(UsageTrackerDynamicKeys.ERROR_CODE.getValue(), failureMessage.getErrorCode());
            usageData.put(UsageTrackerDynamicKeys.ERROR_MESSAGE.getValue(), failureMessage.getMessage());
            UsageTrackerKeys.RELOGIN_NATIVE_FINGERPRINT_ONDEVICEFAIL.publish(usageData);
        }
    }

    private void registerEventListeners() {
        Events.addObserver(this, "fingerprintLoginChallengeError", loginErrorEventReceiver);
        Events.addObserver(this, "fingerprintLoginChallengeCompleted", loginChallengeCompletedEvent);
    }

    private void registerNativeBiometricEventListeners() {
        Events.addObserver(this, "nativeBiometricCancelEvent", loginCancelEventReceiver);
    }

    private void unRegisterNativeBiometricEventListeners() {
        Events.removeObserver(this, "nativeBiometricCancelEvent");
    }

    private void unRegisterEventListeners() {
        Events.removeObserver(this, "fingerprintLoginChallengeError");
        Events.removeObserver(this, "fingerprintLoginChallengeCompleted");
    }

    /**
     * Handles a user cancel of the native scan: it cancels the pending transaction, re-arms the
     * flag for a later attempt and tells the host. All of this is skipped when getListener returns
     * null.
     */
    private BroadcastReceiver loginCancelEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            L.debug("loginCancelEventReceiver");
            if (getListener() != null) {
                if (mTransactionProvider != null) {
                    mTransactionProvider.cancelBiometricTransaction();
                }
                isBiometricActive = true;
                getListener().onBiometricCancel();
            }
        }
    };

    /**
     * Acts only when the protocol extra matches the native protocol's MFS auth value, compared
     * without case. It then dismisses the scan dialog and reports the fingerprint login option to
     * the host, but only while resumed and only if a dialog exists.
     */
    private BroadcastReceiver loginChallengeCompletedEvent = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String protocol = intent.getStringExtra("fingerprintBiometricProtocol");
            if (protocol.equalsIgnoreCase(BiometricProtocol.NATIVE_BIOMETRIC.getMfsAuthValue())) {
                if (mNativeBiometricScanFragment != null && mIsResumed) {
                    mNativeBiometricScanFragment.dismiss();

                    if (getListener() != null) {

                        Bundle data = getLoginBundle();
                        getListener().onClickLoginOption(data);
                    }

                }

            }


        }
    };

    /**
     * Handles a failed fingerprint challenge. User-cancel and biometric-failure codes go to
     * onBiometricCancel, and an invalidated symmetric key goes to onBiometricKeyInvalidated; both
     * return without a dialog. Every other failure shows a Retry/Cancel dialog.
     */
    private BroadcastReceiver loginErrorEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (mNativeBiometricScanFragment != null && mIsResumed) {
                mNativeBiometricScanFragment.dismiss();

            }

            // The cast below requires the host to be an AccountCredentialsActivity.
            if (getActivity() != null) {
                ((AccountCredentialsActivity) getActivity()).hideProgressIndicator();

                final FailureMessage failureMessage = intent.getParcelableExtra("failureMessage");
                trackFingerprintLoginFailure(failureMessage);

                if (failureMessage instanceof ClientMessage) {
                    ClientMessage clientMessage = (ClientMessage) failureMessage;

                    // The flag is re-armed so the next resume or retry can scan again; the
                    // listener is told only while resumed.
                    if (clientMessage.getCode() == ClientMessage.Code.BiometricUserCancelled || clientMessage.getCode() == ClientMessage.Code.BiometricFailure) {
                        if (getListener() != null && mIsResumed) {
                            getListener().onBiometricCancel();
                        }
                        isBiometricActive = true;
                        return;
                    } else if (clientMessage.getCode() == ClientMessage.Code.SymmetricKeyInvalidated) {
                        if (getListener() != null && mIsResumed) {
                            getListener().onBiometricKeyInvalidated();
                        }
                        // Cleared so no further attempt starts by itself, such as a non-native
                        // resume after recreation.
                        isBiometricActive = false;
                        return;
                    }

                }
                // Reached for any failure that is not a ClientMessage, and for a ClientMessage
                // with any other code.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(failureMessage.getTitle());
                builder.setMessage(failureMessage.getMessage());
                builder.setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isBiometricActive = true;
                        fireBiometricRequest();

                    }
                });
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isBiometricActive = false;
                        if (getListener() != null) {
                            getListener().onBiometricCancel();
                        }
                    }
                });
                // Not cancelable, so the user must pick Retry, which re-arms and fires, or Cancel,
                // which disarms and notifies the host.
                builder.setCancelable(false);
                AlertDialog alert = builder.create();
                alert.show();
            }
        }
    };

    /**
     * Builds the payload that tells the host the fingerprint login type was chosen, under the
     * "login_option_attributes" key.
     */
    private Bundle getLoginBundle() {
        Bundle bundle = new Bundle();
        LoginOptionAttributes loginOptionAttributes = new LoginOptionAttributes(LoginTypesEnum.FINGERPRINT_LOGIN_TYPE);
        bundle.putParcelable("login_option_attributes", loginOptionAttributes);
        return bundle;
    }

    /**
     * Example: with the native protocol and the flag true, any old dialog is dismissed and a new
     * one is shown, then the flag is cleared and a new provider performs the transaction. A second
     * call before anything re-arms the flag shows nothing and starts nothing.
     */
    private void fireBiometricRequest() {

        BiometricProtocol mProtocol = FoundationBiometric.getInstance().getProtocol();

        CommonContracts.requireNonNull(mProtocol);

        // The dialog is shown before the block below clears the flag, since both blocks test the
        // same flag.
        if (mProtocol == BiometricProtocol.NATIVE_BIOMETRIC && isBiometricActive) {

            if (mNativeBiometricScanFragment != null) {
                mNativeBiometricScanFragment.dismiss();
            }

            mNativeBiometricScanFragment = new NativeBiometricScanFragment();
            mNativeBiometricScanFragment.setRegistrationFlow(false);
            // Shown with setRegistrationFlow(false), unlike the registration flow.
            mNativeBiometricScanFragment.show(getFragmentManager(), NativeBiometricScanFragment.class.getSimpleName());
        }

        if (mProtocol != null) {
            if (isBiometricActive) {
                isBiometricActive = false;
                // The provider is kept in mTransactionProvider so that it can be cancelled later.
                mTransactionProvider = BiometricBaseTransactionProvider.createBiometricLoginTransactionProvider(mProtocol);
                mTransactionProvider.performBiometricTransaction();
            }
        } else {
            if (getListener() != null) {
                Bundle data = getLoginBundle();
                getListener().onClickLoginOption(data);
            }
        }
    }

    private RememberedUserFingerprintFragmentListener getListener() {
        // Fails the contract when the fragment is detached or the activity does not implement the
        // listener.
        DesignByContract.ensure((getActivity() != null && RememberedUserFingerprintFragmentListener.class.isAssignableFrom(getActivity().getClass())), "The class does not implement the required interface RememberedUserFingerprintFragmentListener");
        return (RememberedUserFingerprintFragmentListener) getActivity();
    }

    /**
     * Callbacks the hosting activity must implement: a chosen login option with its bundle, a
     * biometric cancel, and an invalidated biometric key.
     */
    public interface RememberedUserFingerprintFragmentListener {
        void onClickLoginOption(Bundle data);

        void onBiometricCancel();

        void onBiometricKeyInvalidated();
    }

}
