/*
 * Debug build settings of the data transceiver, covering request and response logging, the mock
 * server, disabled server responses, the transaction recorder and the transaction player. The
 * mutable fields are guarded by this object's monitor. Each setter that reports a change updates
 * its field under the lock and calls the listener only after releasing it. A lazily created player
 * becomes the mock server while it plays, through its play-state callback.
 */
package com.paypal.android.foundation.core.data;

import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.test.MockServer;
import com.paypal.android.foundation.core.test.TransactionPlayer;
import com.paypal.android.foundation.core.test.TransactionRecorder;

/**
 * Debug builds: logs requests and responses, lets a mock server (or a playing transaction player)
 * answer requests, and records transactions while a recorder runs. Each change of the mock server
 * is reported so the transceiver rebuilds its queue.
 */
class DataTransceiverDebugConfig extends DataTransceiverDeveloperConfig {
    private static final DebugLogger logger = DebugLogger.getLogger(DataTransceiverDebugConfig.class);

    interface MockServerStateChangeListener {
        void onMockServerStateChange();
    }

    /**
     * May be null, and change notices are then dropped.
     */
    private final MockServerStateChangeListener mListener;
    private MockServer mMockServer;
    private boolean mDisableServerResponses;
    private TransactionRecorder mTransactionRecorder;
    private TransactionPlayer mTransactionPlayer;

    DataTransceiverDebugConfig(MockServerStateChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void initMockServerIfApplicable() {
        // No mock server unless a test or a developer screen sets one.
    }

    @Override
    public synchronized MockServer getMockServer() {
        return mMockServer;
    }

    /**
     * Sets the mock server without reporting the change (the transceiver applies it itself).
     */
    synchronized void startMockServerUse(MockServer mockServer) {
        // The listener is deliberately not called here, unlike in useMockServer.
        mMockServer = mockServer;
    }

    @Override
    public void useMockServer(MockServer mockServer) {
        synchronized (this) {
            mMockServer = mockServer;
        }
        // Called outside the synchronized block, so the listener runs without holding this
        // object's monitor.
        notifyChange();
    }

    @Override
    public void disableMockServerUse(boolean shutdown) {
        MockServer previous;
        synchronized (this) {
            // Taking and clearing the old server inside the lock lets it be shut down afterwards
            // without holding the lock.
            previous = mMockServer;
            mMockServer = null;
        }
        if (shutdown && previous != null) {
            // Only a shutdown clears the old server's mock data. Otherwise it keeps its data and
            // can be set again later.
            previous.clearAllMockData();
        }
        notifyChange();
    }

    @Override
    public synchronized boolean isDisableServerResponses() {
        return mDisableServerResponses;
    }

    @Override
    public void setDisableServerResponses(boolean disableServerResponses) {
        synchronized (this) {
            mDisableServerResponses = disableServerResponses;
        }
        notifyChange();
    }

    @Override
    public void logRequest(DataTransaction dataTransaction) {
        logger.debug("request %d: %s", dataTransaction.getTxId(), dataTransaction.getRequest());
    }

    @Override
    public void logResponse(DataTransaction dataTransaction) {
        logger.debug("response %d: %s", dataTransaction.getTxId(), dataTransaction.getResponse());
    }

    @Override
    public void recordTransaction(DataTransaction dataTransaction) {
        TransactionRecorder recorder;
        synchronized (this) {
            recorder = mTransactionRecorder;
        }
        // Transactions are added only while the recorder exists and reports that it is recording.
        // Otherwise they are dropped.
        if (recorder != null && recorder.isRecording()) {
            recorder.addTransaction(dataTransaction);
        }
    }

    @Override
    public synchronized TransactionRecorder getTransactionRecorder(TransactionCreateMode mode) {
        // Created only when the mode is CREATE_ON_NULL, otherwise the result may be null.
        if (mTransactionRecorder == null && mode == TransactionCreateMode.CREATE_ON_NULL) {
            mTransactionRecorder = new LocalTransactionRecorder();
        }
        return mTransactionRecorder;
    }

    @Override
    public synchronized void removeTransactionRecorder() {
        mTransactionRecorder = null;
    }

    @Override
    public synchronized TransactionPlayer getTransactionPlayer(TransactionCreateMode mode) {
        if (mTransactionPlayer == null && mode == TransactionCreateMode.CREATE_ON_NULL) {
            mTransactionPlayer = new TransactionPlayer(new TransactionPlayer.PlayStateListener() {
                @Override
                public void onPlayStateChanged(TransactionPlayer player, boolean playing) {
                    if (playing) {
                        // When the player starts playing it becomes the mock server and a change
                        // is reported.
                        useMockServer(player);
                    } else if (getMockServer() == player) {
                        disableMockServerUse(false);
                    }
                }
            });
        }
        return mTransactionPlayer;
    }

    @Override
    public void removeTransactionPlayer() {
        TransactionPlayer player;
        synchronized (this) {
            player = mTransactionPlayer;
            // The player is detached under the lock, so a later CREATE_ON_NULL call builds a new
            // one.
            mTransactionPlayer = null;
        }
        if (player != null) {
            // Stopping happens outside the lock, after the field is already cleared.
            player.stopPlaying();
        }
    }

    private void notifyChange() {
        if (mListener != null) {
            mListener.onMockServerStateChange();
        }
    }
}
