/*
 * Implements every developer hook as a no-op. Getters return null, isDisableServerResponses
 * returns false, and the other methods do nothing, so callers must cope with a missing mock
 * server, recorder and player.
 */
package com.paypal.android.foundation.core.data;

import com.paypal.android.foundation.core.test.MockServer;
import com.paypal.android.foundation.core.test.TransactionPlayer;
import com.paypal.android.foundation.core.test.TransactionRecorder;

/**
 * Release builds: no mock server, no recording, no request logging.
 */
class DataTransceiverNonDebugConfig extends DataTransceiverDeveloperConfig {

    @Override
    public void initMockServerIfApplicable() {
    }

    @Override
    public MockServer getMockServer() {
        // Null means there is no mock server, so callers must check the result before using it.
        return null;
    }

    @Override
    public void useMockServer(MockServer mockServer) {
    }

    @Override
    public void disableMockServerUse(boolean shutdown) {
    }

    @Override
    public boolean isDisableServerResponses() {
        // False, so server responses are always used; setDisableServerResponses keeps no state, so
        // this answer can't change.
        return false;
    }

    @Override
    public void setDisableServerResponses(boolean disableServerResponses) {
    }

    @Override
    public void logRequest(DataTransaction dataTransaction) {
    }

    @Override
    public void logResponse(DataTransaction dataTransaction) {
    }

    @Override
    public void recordTransaction(DataTransaction dataTransaction) {
    }

    @Override
    public TransactionRecorder getTransactionRecorder(TransactionCreateMode mode) {
        // Null for every mode, including CREATE_ON_NULL, so no recorder is ever created.
        return null;
    }

    @Override
    public void removeTransactionRecorder() {
    }

    @Override
    public TransactionPlayer getTransactionPlayer(TransactionCreateMode mode) {
        // Null for every mode, including CREATE_ON_NULL, so no player is ever created.
        return null;
    }

    @Override
    public void removeTransactionPlayer() {
    }
}
