/*
 * Runs one Android fingerprint authentication and reports its outcome to the owner's Callback.
 * startListening checks the USE_FINGERPRINT permission, creates a fresh CancellationSignal and
 * registers this object with FingerprintManager. The system callbacks below then log, fire scan
 * events through Events.trigger, and forward success, cancel or error to the Callback.
 * stopListening cancels the signal and sets mSelfCancelled, so an error that follows a cancel the
 * helper started itself is not passed on as a user cancel. The manager and the callback must both
 * be non-null.
 */
package com.paypal.android.foundation.biometric.proxy;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.support.v4.content.ContextCompat;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.appsupport.Events;
import com.paypal.android.foundation.core.log.DebugLogger;

public class FingerprintUiHelper extends FingerprintManager.AuthenticationCallback {

    private static final DebugLogger logger = DebugLogger.getLogger(FingerprintUiHelper.class);

    private FingerprintManager mFingerprintManager;
    public FingerprintUiHelper.Callback mCallback;
    private CancellationSignal mCancellationSignal;
    /**
     * Set by stopListening just before cancelling and cleared by each startListening;
     * onAuthenticationError reads it to hold back onCancel.
     */
    boolean mSelfCancelled;

    public interface Callback {

        void onAuthenticated();

        void onError();

        void onCancel();
    }

    /**
     * Constructor for {@link FingerprintUiHelper}.
     */
    public FingerprintUiHelper(FingerprintManager fingerprintManager,
                               FingerprintUiHelper.Callback callback) {

        CommonContracts.requireNonNull(fingerprintManager);
        CommonContracts.requireNonNull(callback);

        mFingerprintManager = fingerprintManager;
        mCallback = callback;
    }

    /**
     * Start fingerprint authentication listener.
     */
    public void startListening(FingerprintManager.CryptoObject cryptoObject) {

        CommonContracts.requireNonNull(cryptoObject);

        final Context applicationContext = FoundationCore.appContext();
        if (ContextCompat.checkSelfPermission(applicationContext, android.Manifest.permission.USE_FINGERPRINT)
                != PackageManager.PERMISSION_GRANTED) {
            // Without the permission nothing is attempted: the failure event fires, the owner gets
            // onError synchronously, and the method returns before any signal exists.
            onAuthenticationFailed();
            mCallback.onError();
            return;
        }

        // A cancelled CancellationSignal stays cancelled, so each attempt needs its own.
        mCancellationSignal = new CancellationSignal();
        mSelfCancelled = false;
        // noinspection ResourceType
        mFingerprintManager.authenticate(cryptoObject, mCancellationSignal, 0 /* flags */, this, null);
    }

    public void stopListening() {
        // Calling this before any start, or a second time, finds no signal and does nothing.
        if (mCancellationSignal != null) {
            mSelfCancelled = true;
            mCancellationSignal.cancel();
            mCancellationSignal = null;
        }
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        logger.error("onAuthenticationError");
        // Every error, whatever its errMsgId, reaches the owner as onCancel unless this helper
        // cancelled itself; onError is only sent from the permission branch.
        if (!mSelfCancelled) {
            mCallback.onCancel();
        }
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        logger.debug("onAuthenticationHelp");
        // Help messages count as a scan failure but do not end the attempt or reach the Callback.
        Events.trigger("EVENT_NativeBiometricScanFailure");
    }

    @Override
    public void onAuthenticationFailed() {
        logger.error("onAuthenticationFailed");
        Events.trigger("EVENT_NativeBiometricScanFailure");
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        logger.debug("onAuthenticationSucceeded");
        Events.trigger("EVENT_NativeBiometricScanSuccess");
        // The only path that calls onAuthenticated.
        mCallback.onAuthenticated();
    }
}
