/*
 * Coordinates one biometric login for an account action alert. startBiometricAuth registers three
 * Events observers, shows a native biometric scan dialog when the protocol is native biometric,
 * and creates and starts a transaction provider for the document id. The outcome arrives as a
 * broadcast: the completion event delivers a nonce and a signature, while the error and cancel
 * events map to onError and onCancel on the caller's listener. Each outcome unregisters all three
 * observers, and completion and cancel also dismiss the scan dialog.
 */
package com.paypal.android.foundation.presentation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.paypal.android.foundation.biometric.FoundationBiometric;
import com.paypal.android.foundation.biometric.model.BiometricProtocol;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.appsupport.Events;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.presentation.fragment.NativeBiometricScanFragment;
import com.paypal.android.foundation.presentation.instrumentation.UsageTrackerKeys;

/**
 * Abstraction for Fingerprint biometric login transaction that encapsulates LoginTransactionProvider.
 *
 */
public class NativeBiometricLoginTransaction {
    private static final DebugLogger L = DebugLogger.getLogger(NativeBiometricLoginTransaction.class);
    /**
     * Replaced on every executeTransactionProvider call, so only the latest provider is
     * referenced.
     */
    private BiometricBaseTransactionProvider mTransactionProvider;
    private NativeBiometricScanFragment mNativeBiometricScanFragment;

    private NativeBiometricLoginTransactionListener mTransactionListener;

    /**
     * Constructs a <tt>NativeBiometricLoginTransaction</tt> with a Listener
     *
     * @param listener The <tt>NativeBiometricLoginTransactionListener</tt> which receives the transaction results
     */
    public NativeBiometricLoginTransaction(NativeBiometricLoginTransactionListener listener) {
        CommonContracts.requireNonNull(listener);
        mTransactionListener = listener;
    }

    /**
     * Authenticate using biometric service using fragmentActivity for Navigation and docId
     *
     * @param fragmentActivity {@link android.support.v4.app.FragmentActivity}
     * @param docId            The account action alert's document id
     */
    public void startBiometricAuth(FragmentActivity fragmentActivity, String docId) {
        CommonContracts.requireNonNull(fragmentActivity);
        BiometricProtocol biometricProtocol = FoundationBiometric.getInstance().getProtocol();
        CommonContracts.requireNonNull(biometricProtocol);
        CommonContracts.requireNonEmptyString(docId);
        // Observers are registered before any provider starts, so a completion or error broadcast
        // fired during the run is not missed. The receiver fields are non-null here because field
        // initializers run during construction.
        registerEventListeners();

        if (biometricProtocol == BiometricProtocol.NATIVE_BIOMETRIC) {
            // A scan dialog left from an earlier call is dismissed before the new one is shown, so
            // at most one dialog is referenced.
            if (mNativeBiometricScanFragment != null) { // Dismiss existing native biometric scan fragment, if any
                mNativeBiometricScanFragment.dismiss();
            }

            mNativeBiometricScanFragment = new NativeBiometricScanFragment();
            // false marks this scan as part of login rather than registration.
            mNativeBiometricScanFragment.setRegistrationFlow(false);
            UsageTrackerKeys.TPD_SECURITYCHECK_NATIVEFINGERPRINT.publish();
            mNativeBiometricScanFragment.show(fragmentActivity.getSupportFragmentManager(), NativeBiometricScanFragment.class.getSimpleName());
        }

        // Other protocols skip the dialog but still run a provider with the same document id.
        if (biometricProtocol != null) {
            executeTransactionProvider(biometricProtocol, docId);
        } else {
            throw new IllegalStateException("The BiometricProtocol provided is invalid");
        }
    }

    /**
     * Executes BiometricBaseTransactionProvider object
     *
     * @param protocol  Specific Biometric authentication service.Fingerprint/Nfc
     * @param docId     The account action alert's document id
     */
    protected void executeTransactionProvider(BiometricProtocol protocol, String docId) {
        // The factory chooses the provider for the protocol. performBiometricTransaction starts
        // its asynchronous steps, and their results arrive through the observers registered
        // earlier.
        mTransactionProvider = BiometricBaseTransactionProvider.createSecureKeyAuthenticationTransactionProvider(protocol, docId);
        mTransactionProvider.performBiometricTransaction();
    }

    /**
     * Reached from the completion receiver. Both values must be non-empty, so a completion event
     * missing either extra fails here before the listener is called.
     */
    protected void onLoginTransactionCompleted(String nonce, String signature) {
        CommonContracts.requireNonEmptyString(nonce);
        CommonContracts.requireNonEmptyString(signature);
        if (mTransactionListener != null) {
            mTransactionListener.onComplete(nonce, signature);
        }
        // Unregistering after the listener callback ends observation for this run; a new
        // startBiometricAuth call registers the observers again.
        unRegisterEventListeners();
        if (mNativeBiometricScanFragment != null) {
            mNativeBiometricScanFragment.dismiss();
        }
    }

    private void registerEventListeners() {
        // Observers are keyed by this instance and the event name, and unRegisterEventListeners
        // removes them with the same pairs.
        Events.addObserver(this, "fingerprintLoginChallengeTPDError", mLoginErrorEventReceiver);
        Events.addObserver(this, "nativeBiometricCancelEvent", mLoginCancelEventReceiver);
        Events.addObserver(this, "fingerprintTPDLoginChallengeCompleted", mLoginCompletedEventReceiver);
    }

    private void unRegisterEventListeners() {
        Events.removeObserver(this, "fingerprintLoginChallengeTPDError");
        Events.removeObserver(this, "nativeBiometricCancelEvent");
        Events.removeObserver(this, "fingerprintTPDLoginChallengeCompleted");
    }

    private BroadcastReceiver mLoginErrorEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The listener gets no detail about the error; the broadcast intent is not read.
            if (mTransactionListener != null) {
                mTransactionListener.onError();
            }
            unRegisterEventListeners();
        }
    };

    private BroadcastReceiver mLoginCancelEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mTransactionListener != null) {
                mTransactionListener.onCancel();
            }
            if (mNativeBiometricScanFragment != null) {
                mNativeBiometricScanFragment.dismiss();
            }

            unRegisterEventListeners();
        }
    };

    private BroadcastReceiver mLoginCompletedEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Extras are read by fixed keys. A missing key yields null, which
            // onLoginTransactionCompleted rejects.
            String nonce = intent.getStringExtra("fingerprintBiometricNonce");
            String signature = intent.getStringExtra("fingerprintBiometricSignature");
            onLoginTransactionCompleted(nonce, signature);
        }
    };

    /**
     * Listener interface which encapsulate Biometric transaction results
     *
     */
    public interface NativeBiometricLoginTransactionListener {
        /**
         * onComplete receives the nonce and signature from the completion event; onError and
         * onCancel carry no data.
         */
        public void onComplete(String nonce, String signature);

        public void onError();

        public void onCancel();
    }
}
