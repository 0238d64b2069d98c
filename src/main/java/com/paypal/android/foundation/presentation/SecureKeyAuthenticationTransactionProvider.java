/*
 * Performs a biometric-backed signature check. A native biometric authentication unlocks a
 * Signature object, which signs a freshly generated nonce, and the nonce and Base64 signature are
 * broadcast in a completion event. The constructor passes protocol to the base class and keeps
 * alertDocId. A failure clears mBiometricMessage, records a tracking event with fallback code and
 * message, and triggers an error event. The server-request and deregistration steps are not part
 * of this flow and hit a never-reach assertion.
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
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.operations.Operation;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.core.operations.OperationsProxy;
import com.paypal.android.foundation.core.security.SecureKeyFactory;
import com.paypal.android.foundation.paypalcore.util.SecurityUtil;
import com.paypal.android.foundation.presentation.instrumentation.TrackerUtil;
import com.paypal.android.foundation.presentation.instrumentation.UsageTrackerKeys;

import java.util.List;

public class SecureKeyAuthenticationTransactionProvider extends BiometricBaseTransactionProvider{
    private static final DebugLogger L = DebugLogger.getLogger(SecureKeyAuthenticationTransactionProvider.class);
    /**
     * Static and shared by every instance, so cancelBiometricTransaction cancels all operations on
     * it.
     */
    private static final OperationsProxy mProxy = new OperationsProxy();
    private String mSignature;
    private String mNonce;

    private String mAlertDocId;

    public SecureKeyAuthenticationTransactionProvider(String protocol, String alertDocId) {
        super(protocol);
        this.mAlertDocId = alertDocId;
    }

    @Override
    public void performBiometricTransaction() {
        this.obtainBiometricTransactionMessageFromTheDevice();
    }

    @Override
    public void obtainBiometricTransactionRequestFromTheServer() {
        CommonContracts.ensureShouldNeverReachHere();
    }

    @Override
    public void cancelBiometricTransaction() {
        L.debug("SecureKeyAuthenticationTransactionProvider : cancelBiometricTransaction");
        if (mProxy != null) {
            mProxy.cancelAll();
        }
    }

    @Override
    public void obtainBiometricTransactionMessageFromTheDevice() {
        L.debug("SecureKeyAuthenticationTransactionProvider: entering obtainBiometricTransactionMessageFromTheDevice");
        Operation biometricPolicyCheckAndAuthenticationOperation = BiometricOperationsFactory.newNativeBiometricAuthenticationOperation();
        mProxy.executeOperation(biometricPolicyCheckAndAuthenticationOperation, new OperationListener<NativeBiometricResult>() {
            @Override
            public void onSuccess(NativeBiometricResult result) {
                L.debug("SecureKeyAuthenticationTransactionProvider : onSuccess of biometricPolicyCheckAndAuthenticationOperation");
                CommonContracts.requireNonNull(result);
                CommonContracts.requireNonNull(result.getType());
                // The crypto object and its Signature are required because the signing step below
                // uses the Signature that the authentication unlocked.
                CommonContracts.requireNonNull(result.getCryptoObject());
                CommonContracts.requireNonNull(result.getCryptoObject().getSignature());
                // A new nonce is made on each success, and it is stored alongside its signature so
                // the completion event sends the matching pair.
                String nonce = SecurityUtil.generateNonce();
                String signature = SecureKeyFactory.createSecureKeyWrapperWithBiometricAuth().signDataUsingSignatureObjectAndBase64Encode(result.getCryptoObject().getSignature(), nonce);
                // Both fields must be set before completeBiometricTransactionWithTheServer, which
                // reads them into the event bundle.
                mSignature = signature;
                mNonce = nonce;
                UsageTrackerKeys.TPD_SECURITYCHECK_NATIVEFINGERPRINT_SUCCESS.publish();
                completeBiometricTransactionWithTheServer();
            }

            @Override
            public void onFailure(FailureMessage failureMessage) {
                L.debug("SecureKeyAuthenticationTransactionProvider: onFailure of biometricPolicyCheckAndAuthenticationOperation");
                // Tracking runs before the error event, and it uses the same failure message.
                mBiometricMessage = null;
                trackFailure(failureMessage);
                triggerLoginError(failureMessage);
            }
        });
    }

    private void trackFailure(FailureMessage failureMessage) {
        // Null or empty values fall back to fixed placeholders. For example, a failure with no
        // error code and message "Timeout" is tracked as ("DEFAULT_CODE_ERROR", "Timeout").
        String errorCode = TextUtils.isEmpty(failureMessage.getErrorCode()) ? "DEFAULT_CODE_ERROR" : failureMessage.getErrorCode();
        String errorMessage = TextUtils.isEmpty(failureMessage.getMessage()) ? "DEFAULT_CODE_MSG" : failureMessage.getMessage();

        TrackerUtil.trackFailure(UsageTrackerKeys.TPD_SECURITYCHECK_NATIVEFINGERPRINT_FAILURE, errorCode, errorMessage);
    }

    @Override
    public void performDeregistrationOnDeviceForEachRegistrationPair(List<Authenticators> authenticatorsList) {
        CommonContracts.ensureShouldNeverReachHere();
    }

    @Override
    public void completeBiometricTransactionWithTheServer() {
        // Listeners of the completion event read the nonce and signature back from these two fixed
        // keys.
        Bundle dataMap = new Bundle();
        dataMap.putString("fingerprintBiometricNonce", mNonce);
        dataMap.putString("fingerprintBiometricSignature", mSignature);
        Events.trigger("fingerprintTPDLoginChallengeCompleted", dataMap);
    }
    /**
     * Sends an empty bundle, so listeners of this error event receive no failure details.
     */
    private void triggerLoginError(FailureMessage error){
        Bundle dataMap = new Bundle();
        Events.trigger("fingerprintLoginChallengeTPDError",dataMap);
    }
}
