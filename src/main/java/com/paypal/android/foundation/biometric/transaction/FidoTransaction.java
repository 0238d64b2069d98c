/*
 * Runs one FIDO request through the IAppSDK that FoundationBiometric supplies. process builds a
 * FidoIn from the FidoInput, sends it on a Bolts background task, and handles the outcome in a
 * continuation on FoundationCore.UI_THREAD_EXECUTOR. A SUCCESS status reaches the listener's
 * onSuccess as a FidoResult; any other outcome reaches onFailure as a ClientMessage whose code
 * depends on the status. process itself returns null, so results arrive only through the listener.
 */
package com.paypal.android.foundation.biometric.transaction;

import bolts.Continuation;
import bolts.Task;

import com.fido.android.utils.Logger;
import com.braderix.uaf.app.api.UAFIntentType;
import com.dorrotro.android.client.appsdk.FidoIn;
import com.dorrotro.android.client.appsdk.FidoOut;
import com.dorrotro.android.client.appsdk.IAppSDK;
import com.dorrotro.android.client.appsdk.ResultType;
import com.paypal.android.foundation.biometric.FoundationBiometric;
import com.paypal.android.foundation.biometric.model.BiometricProtocol;
import com.paypal.android.foundation.biometric.model.BiometricResult;
import com.paypal.android.foundation.biometric.model.BiometricResultMap;
import com.paypal.android.foundation.biometric.model.FidoInput;
import com.paypal.android.foundation.biometric.model.FidoResult;
import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.message.ClientMessage;
import com.paypal.android.foundation.core.operations.OperationListener;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Represents a single Biometric/Fido transaction, either sync or async as defined by the implementation.
 */
public class FidoTransaction implements BiometricTransaction {
    private static final DebugLogger logger = DebugLogger.getLogger(FidoTransaction.class);
    private final FidoInput mFidoInput;

    public static String origin = null;

    public FidoTransaction(FidoInput fidoInput) {
        mFidoInput = fidoInput;
    }

    @Override
    public final FidoResult process(final OperationListener<BiometricResult> listener) {
        logger.debug("starting BiometricTransaction process");

        final FidoIn fidoIn = prepareFidoIn(mFidoInput);


        // iAppSDK.process is called synchronously inside sendFidoMessage, so it runs off the
        // calling thread.
        Task<FidoOut> task =
        Task.callInBackground(new Callable<FidoOut>() {
            @Override
            public FidoOut call() throws Exception {

                return sendFidoMessage(fidoIn);
            }
        });

        task.continueWith(new Continuation<FidoOut, Void>() {
            @Override
            public Void then(Task<FidoOut> task) throws Exception {

                // getResult is null for a faulted task, so the fault check and the null check
                // share the generic failure branch.
                FidoOut fidoOut = task.getResult();
                if (!task.isFaulted() && fidoOut != null) {

                    // Status mapping: SUCCESS goes to onSuccess, WAIT_USER_ACTION to
                    // BiometricTimedOutWaitingForUserAction, CANCELED to BiometricUserCancelled,
                    // and any other status to BioMetric. Each failure carries the readable status
                    // text from preparePPFidoOut as its exception message.
                    if (fidoOut.fidoStatus == ResultType.SUCCESS) {
                        listener.onSuccess(preparePPFidoOut(fidoOut));
                    } else {
                        if(fidoOut.fidoStatus == ResultType.WAIT_USER_ACTION) {
                            ClientMessage result = ClientMessage
                                    .messageWithCode(ClientMessage.Code.BiometricTimedOutWaitingForUserAction,
                                            new Exception(preparePPFidoOut(fidoOut).getTitle()));
                            listener.onFailure(result);
                        } else if(fidoOut.fidoStatus == ResultType.CANCELED) {
                            ClientMessage result = ClientMessage
                                    .messageWithCode(ClientMessage.Code.BiometricUserCancelled,
                                            new Exception(preparePPFidoOut(fidoOut).getTitle()));
                            listener.onFailure(result);
                        } else {
                            ClientMessage result = ClientMessage
                                    .messageWithCode(ClientMessage.Code.BioMetric,
                                            new Exception(preparePPFidoOut(fidoOut).getTitle()));
                            listener.onFailure(result);
                        }
                    }
                } else {
                    // A faulted task passes on its own error; a null FidoOut, as when
                    // sendFidoMessage finds no IAppSDK, becomes "No FIDO result".
                    ClientMessage result = ClientMessage
                            .messageWithCode(ClientMessage.Code.BioMetric,
                                    task.isFaulted() ? task.getError() : new Exception("No FIDO result"));
                    listener.onFailure(result);
                }
                return null;
            }
        }, FoundationCore.UI_THREAD_EXECUTOR);

        return null;
    }


    /**
     * This method is thread safe
     */
    protected final FidoOut sendFidoMessage(FidoIn fidoIn) {
        logger.debug("Entering sendFidoMessage");

        // Locks this instance, so concurrent sends through the same transaction run one at a time;
        // separate instances are not serialized against each other.
        synchronized (this) {

            // Enable Fido Logging
            Logger.setLogEnabled(true);

            FidoOut fidoOut = null;

            // With no SDK registered the method returns null, and process reports that as a
            // failure.
            IAppSDK iAppSDK = FoundationBiometric.getInstance().getFidoSdk();
            if (iAppSDK != null) {
                logger.debug("Fido Intent = " + fidoIn.uafIntent);
                fidoOut = iAppSDK.process(fidoIn);
            } else {
                logger.error("Exception in Fido Transaction : Can't find IAPPSDK instance");
            }
            return fidoOut;
        }

    }

    private FidoIn prepareFidoIn(FidoInput fidoInput) {
        FidoIn fidoIn = new FidoIn();

        // A null FidoInput yields a FidoIn with default fields, which is still sent. uafIntent is
        // set only when the protocol is FIDO_UAF: CHECK_POLICY for a policy check, otherwise
        // UAF_OPERATION.
        if (fidoInput != null) {

            // Message
            fidoIn.fidoRequest = fidoInput.getFidoMessage();

            // Check Policy only
            fidoIn.checkPolicyOnly = fidoInput.isCheckPolicy();

            // Requested params
            fidoIn.requestParams = fidoInput.getRequestParam();

            // Defer
            fidoIn.deferredCommit = false;

            // Set channel binding param
            fidoIn.origin = FoundationBiometric.getInstance().getFidoManifestUrl();
            // The origin comes from FoundationBiometric's manifest URL rather than from the input.
            fidoIn.channelBindings = getChannelBindings();

            // Check if protocol is UAF
            if (FoundationBiometric.getInstance().getProtocol().equals(BiometricProtocol.FIDO_UAF)) {
                // Set intent type
                fidoIn.uafIntent = fidoInput.isCheckPolicy() ? UAFIntentType.CHECK_POLICY.name() : UAFIntentType.UAF_OPERATION.name();
            }
            // Log request message
            logger.debug("MFAC request(checkPolicyOnly=" + fidoInput.isCheckPolicy() + ", params=" + fidoInput.getRequestParam() + "): " + fidoInput.getFidoMessage());
        }

        return fidoIn;
    }

    /**
     * BiometricResultMap turns the FIDO status into the stack's result type and readable text, and
     * the raw fidoResponse string is kept unchanged.
     */
    private FidoResult preparePPFidoOut(FidoOut fidoOut) {
        BiometricResult.Type type = BiometricResultMap.transformFidoResultToStackResult(fidoOut.fidoStatus);
        String statusText = BiometricResultMap.transformFidoResultToReadable(fidoOut.fidoStatus);
        String fidoResponse = fidoOut.fidoResponse;

        return new FidoResult(type, statusText, fidoResponse);
    }

    /*
        Currently building channelBinding param by setting all the values to null
     */
    private Map<String, String> getChannelBindings() {
        // All four keys are present with null values, so the map has the expected key set but
        // carries no binding data.
        Map<String, String> channelBinding = new HashMap<>();

        channelBinding.put("serverEndPoint", null);
        channelBinding.put("tlsServerCertificate", null);
        channelBinding.put("cid_pubkey", null);
        channelBinding.put("tlsUnique", null);

        return channelBinding;
    }
}
