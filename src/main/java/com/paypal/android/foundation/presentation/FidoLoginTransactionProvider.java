/*
 * Runs a two-step FIDO login: a prelogin server operation fetches a FIDO request, a device
 * policy-check-and-authentication operation turns that request into a response, and the response
 * is broadcast with the protocol name for observers to finish the login. Each step starts the next
 * from its success callback, so the order is fixed: server request, then device message, then the
 * completion event. Progress and results travel only through Events broadcasts, and the two
 * intermediate strings are kept in inherited fields between callbacks. Any failure clears the
 * field it would have filled and broadcasts a login error carrying the FailureMessage.
 */
package com.paypal.android.foundation.presentation;

import android.os.Bundle;

import com.paypal.android.foundation.auth.model.Authenticators;
import com.paypal.android.foundation.auth.model.FidoPreloginResult;
import com.paypal.android.foundation.auth.operations.AuthenticationOperationsFactory;
import com.paypal.android.foundation.biometric.model.FidoResult;
import com.paypal.android.foundation.biometric.operations.BiometricOperationsFactory;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.appsupport.Events;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.operations.Operation;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.core.operations.OperationsProxy;
import com.paypal.android.foundation.presentation.instrumentation.TrackerUtil;
import com.paypal.android.foundation.presentation.instrumentation.UsageTrackerKeys;

import java.util.List;

/**
 * A <tt>BiometricBaseTransactionProvider</tt> implementation for handling fingerprint login.
 *
 */
public class FidoLoginTransactionProvider extends BiometricBaseTransactionProvider {
    private static final DebugLogger L = DebugLogger.getLogger(FidoLoginTransactionProvider.class);
    /**
     * Static, so one proxy is shared by every instance of this provider for both the server and
     * the device operations.
     */
    private static final OperationsProxy mProxy = new OperationsProxy();

    /**
     * Constructs a <tt>FidoLoginTransactionProvider</tt> with a protocol name.
     *
     * @param protocol  The protocol name.
     */
    public FidoLoginTransactionProvider(String protocol) {
        super(protocol);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void performBiometricTransaction() {
        // Login starts at the server step; the device step and the completion event follow from
        // its callbacks.
        obtainBiometricTransactionRequestFromTheServer();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void obtainBiometricTransactionRequestFromTheServer() {
        L.debug("entering obtainBiometricTransactionRequestFromTheServer");
        Operation fidoPreloginOperation = AuthenticationOperationsFactory.newFidoPreloginOperation(this);
        mProxy.executeOperation(fidoPreloginOperation, new OperationListener<FidoPreloginResult>() {
            @Override
            public void onSuccess(FidoPreloginResult fidoPreloginResult) {
                // The result is validated before anything is stored or broadcast, so an empty FIDO
                // request never reaches the device step, which also requires it to be non-empty.
                CommonContracts.requireNonNull(fidoPreloginResult);
                CommonContracts.requireNonNull(fidoPreloginResult.getStatus());
                CommonContracts.requireNonEmptyString(fidoPreloginResult.getFidoRequest());

                L.debug("onSuccess of fidoPreloginOperation");
                TrackerUtil.trackBiometricSuccess(UsageTrackerKeys.BIOMETRIC_PRELOGIN_SERVICE_SUCCESS);

                // Observers learn the challenge is running before the device operation starts; the
                // request must be stored before the next call, because that call reads it.
                Events.trigger("fingerprintLoginChallengeInprogress");
                mBiometricRequestObtainedFromServer = fidoPreloginResult.getFidoRequest();
                obtainBiometricTransactionMessageFromTheDevice();
            }

            @Override
            public void onFailure(FailureMessage failureMessage) {
                // Cleared so a request from an earlier attempt cannot be reused after a failed
                // prelogin.
                mBiometricRequestObtainedFromServer = null;
                TrackerUtil.trackBiometricFailure(UsageTrackerKeys.BIOMETRIC_PRELOGIN_SERVICE_FAILURE, failureMessage);
                triggerLoginError(failureMessage);
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void obtainBiometricTransactionMessageFromTheDevice() {
        L.debug("entering obtainBiometricTransactionMessageFromTheDevice");
        // Precondition: the prelogin success callback must have stored the server request; calling
        // this first, or after a failed prelogin, fails this check.
        CommonContracts.requireNonEmptyString(mBiometricRequestObtainedFromServer);
        Operation biometricPolicyCheckAndAuthenticationOperation = BiometricOperationsFactory.newFidoPolicyCheckAndAuthenticationOperation(mBiometricRequestObtainedFromServer);
        mProxy.executeOperation(biometricPolicyCheckAndAuthenticationOperation, new OperationListener<FidoResult>() {

            @Override
            public void onSuccess(FidoResult fidoResult) {
                L.debug("onSuccess of biometricPolicyCheckAndAuthenticationOperation");
                CommonContracts.requireNonNull(fidoResult);
                CommonContracts.requireNonNull(fidoResult.getType());
                CommonContracts.requireNonEmptyString(fidoResult.getFidoResponse());
                // Stored before completeBiometricTransactionWithTheServer runs, because that
                // method reads it into the completion event.
                mBiometricMessage = fidoResult.getFidoResponse();

                TrackerUtil.trackBiometricSuccess(UsageTrackerKeys.BIOMETRIC_LOGIN_DEVICE_SUCCESS);

                completeBiometricTransactionWithTheServer();
            }

            @Override
            public void onFailure(FailureMessage failureMessage) {
                // Cleared so a later completion event cannot carry a response from an earlier
                // attempt.
                mBiometricMessage = null;
                TrackerUtil.trackBiometricFailure(UsageTrackerKeys.BIOMETRIC_LOGIN_DEVICE_FAILURE, failureMessage);
                triggerLoginError(failureMessage);
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void performDeregistrationOnDeviceForEachRegistrationPair(List<Authenticators> authenticatorToBeDeregisteredarray) {
        // Login has no deregistration step; this override does nothing except reach the contract
        // check.
        CommonContracts.ensureShouldNeverReachHere();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void completeBiometricTransactionWithTheServer() {
        // No network call happens here; the device response and the inherited protocol name are
        // packed into a Bundle under fixed keys and broadcast, leaving the server exchange to
        // observers of the completion event.
        Bundle data = new Bundle();
        data.putString("fingerprintBiometricMessage", mBiometricMessage);
        data.putString("fingerprintBiometricProtocol", mProtocol);
        Events.trigger("fingerprintLoginChallengeCompleted", data);
    }

    /**
     * Shared by both failure callbacks; the FailureMessage is put into the Bundle as a Parcelable
     * so observers receive the failure itself.
     */
    private void triggerLoginError(FailureMessage failureMessage) {
        Bundle data = new Bundle();
        data.putParcelable("failureMessage", failureMessage);
        Events.trigger("fingerprintLoginChallengeError", data);
    }
}
