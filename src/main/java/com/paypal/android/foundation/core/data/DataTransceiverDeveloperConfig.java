package com.paypal.android.foundation.core.data;

import com.paypal.android.foundation.core.test.MockServer;
import com.paypal.android.foundation.core.test.TransactionPlayer;
import com.paypal.android.foundation.core.test.TransactionRecorder;

/**
 * The developer side of the data transceiver: request/response logging, the mock server, and
 * transaction recording and playback. Debug builds get DataTransceiverDebugConfig; other builds
 * DataTransceiverNonDebugConfig, which does none of it.
 */
public abstract class DataTransceiverDeveloperConfig {

    /**
     * DEFAULT gives the current recorder/player or null; CREATE_ON_NULL creates one when needed.
     */
    public enum TransactionCreateMode {
        DEFAULT,
        CREATE_ON_NULL
    }

    public abstract void initMockServerIfApplicable();

    public abstract MockServer getMockServer();

    public abstract void useMockServer(MockServer mockServer);

    public abstract void disableMockServerUse(boolean shutdown);

    public void disableMockServerUse() {
        disableMockServerUse(false);
    }

    public abstract boolean isDisableServerResponses();

    public abstract void setDisableServerResponses(boolean disableServerResponses);

    public abstract void logRequest(DataTransaction dataTransaction);

    public abstract void logResponse(DataTransaction dataTransaction);

    public abstract void recordTransaction(DataTransaction dataTransaction);

    public abstract TransactionRecorder getTransactionRecorder(TransactionCreateMode mode);

    public abstract void removeTransactionRecorder();

    public abstract TransactionPlayer getTransactionPlayer(TransactionCreateMode mode);

    public abstract void removeTransactionPlayer();
}
