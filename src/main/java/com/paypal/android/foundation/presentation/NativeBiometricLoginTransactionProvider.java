/*
 * Runs a device-side biometric re-login. It starts a native biometric authentication bound to the
 * remembered encrypted user bind token, then decrypts that token with the cipher the
 * authentication unlocks. Results go out as app-wide events, not return values.
 * performBiometricTransaction is the entry point. On success the decrypted token goes into
 * mBiometricMessage, and completeBiometricTransactionWithTheServer publishes it together with
 * mProtocol. On failure a login error event carries the failure message. The server-request and
 * deregistration steps of the base contract are not part of this flow and hit a never-reach
 * assertion.
 */
package com.paypal.android.foundation.presentation;

import android.os.Bundle;
import android.text.TextUtils;

import com.paypal.android.foundation.auth.model.Authenticators;
import com.paypal.android.foundation.biometric.model.NativeBiometricResult;
import com.paypal.android.foundation.biometric.operations.BiometricOperationsFactory;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.appsupport.Events;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.message.ClientMessage;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.operations.Operation;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.core.operations.OperationsProxy;
import com.paypal.android.foundation.presentation.instrumentation.UsageTrackerKeys;
import com.paypal.android.foundation.presentation.state.AuthRememberedStateManager;
import com.paypal.android.foundation.presentation.state.BiometricUserState;

import java.util.List;

public class NativeBiometricLoginTransactionProvider extends BiometricBaseTransactionProvider{
    private static final DebugLogger L = DebugLogger.getLogger(NativeBiometricLoginTransactionProvider.class);
    /**
     * The proxy is static, so all instances share it, and cancelBiometricTransaction cancels
     * operations started by any instance, not just this one.
     */
    private static final OperationsProxy mProxy = new OperationsProxy();
    public NativeBiometricLoginTransactionProvider(String challengeReference) {
        super(challengeReference);
    }

    @Override
    public void performBiometricTransaction() {
        // Goes straight to the device step, because this flow makes no server request first.
        this.obtainBiometricTransactionMessageFromTheDevice();
    }

    @Override
    public void obtainBiometricTransactionRequestFromTheServer() {
        // This flow never asks the server for a request, so reaching here breaks the contract.
        CommonContracts.ensureShouldNeverReachHere();
    }

    @Override
    public void cancelBiometricTransaction() {
        L.debug("cancelBiometricTransaction");
        if (mProxy != null) {
            mProxy.cancelAll();
        }
    }

    @Override
    public void obtainBiometricTransactionMessageFromTheDevice() {
        L.debug("entering obtainBiometricTransactionMessageFromTheDevice");
        // The encrypted token from remembered state is handed to the operation so that the
        // authentication yields a cipher able to decrypt it.
        Operation biometricPolicyCheckAndAuthenticationOperation = BiometricOperationsFactory.newNativeBiometricAuthenticationOperation(AuthRememberedStateManager.getInstance().getBiometricUserState().getEncryptedUserBindToken());
        mProxy.executeOperation(biometricPolicyCheckAndAuthenticationOperation, new OperationListener<NativeBiometricResult>() {
            @Override
            public void onSuccess(NativeBiometricResult result) {
                L.debug("onSuccess of biometricPolicyCheckAndAuthenticationOperation");
                CommonContracts.requireNonNull(result);
                CommonContracts.requireNonNull(result.getType());
                // userBindToken stays null unless the result carries a crypto object, and a null
                // or empty token from getUserBindToken is handled the same way below.
                String userBindToken = null;
                BiometricUserState biometricUserState = AuthRememberedStateManager.getInstance().getBiometricUserState();
                if(result != null) {
                    if(result.getCryptoObject() != null) {
                        userBindToken = biometricUserState.getUserBindToken(result.getCryptoObject().getCipher());
                    }
                }
                // A null or empty token becomes a BiometricFailure client message, and the flow
                // stops before the server step, so mBiometricMessage keeps its earlier value.
                if(TextUtils.isEmpty(userBindToken)){
                    FailureMessage userBindTokenNotFetchedFailure = ClientMessage.messageWithCode(ClientMessage.Code.BiometricFailure,
                            new Exception("UserBindToken not found"));
                    triggerLoginError(userBindTokenNotFetchedFailure);
                    return;
                }
                // This must be set before completeBiometricTransactionWithTheServer, which copies
                // mBiometricMessage into the event bundle.
                mBiometricMessage = userBindToken;
                completeBiometricTransactionWithTheServer();
            }

            @Override
            public void onFailure(FailureMessage failureMessage) {
                // Cleared so that no token from an earlier success stays in the field after a
                // failure.
                mBiometricMessage = null;
                triggerLoginError(failureMessage);
            }
        });
    }

    @Override
    public void performDeregistrationOnDeviceForEachRegistrationPair(List<Authenticators> authenticatorsList) {
        CommonContracts.ensureShouldNeverReachHere();
    }

    @Override
    public void completeBiometricTransactionWithTheServer() {
        // Success tracking is published first, then the token and protocol are sent under fixed
        // bundle keys that event listeners read back.
        UsageTrackerKeys.RELOGIN_NATIVE_FINGERPRINT_ONDEVICESUCCESS.publish();
        Bundle dataMap = new Bundle();
        dataMap.putString("fingerprintBiometricMessage", mBiometricMessage);
        dataMap.putString("fingerprintBiometricProtocol", mProtocol);
        Events.trigger("fingerprintLoginChallengeCompleted", dataMap);
    }
    /**
     * Wraps the failure as a parcelable under "failureMessage" so listeners of the error event can
     * read the cause.
     */
    private void triggerLoginError(FailureMessage error){
        Bundle dataMap = new Bundle();
        dataMap.putParcelable("failureMessage", error);
        Events.trigger("fingerprintLoginChallengeError",dataMap);
    }
}
