package com.paypal.android.foundation.core.test;

import com.paypal.android.foundation.core.CommonContracts;

import java.io.FileNotFoundException;

/**
 * Plays recorded transactions back: a mock server filled from mock data files that, while
 * playing, answers the requests of the data transceiver.
 */
public class TransactionPlayer extends LocalMockServer {

    /**
     * Told when playing starts or stops, so the transceiver can switch its stack.
     */
    public interface PlayStateListener {
        void onPlayStateChanged(TransactionPlayer player, boolean playing);
    }

    private final PlayStateListener mPlayStateListener;
    private boolean mPlaying;

    public TransactionPlayer(PlayStateListener playStateListener) {
        mPlayStateListener = playStateListener;
    }

    public void loadTransactions(String fileName) throws FileNotFoundException {
        CommonContracts.requireNonEmptyString(fileName);
        if (!MockFileLoader.loadMockData(fileName, this)) {
            throw new FileNotFoundException(fileName);
        }
    }

    public synchronized boolean isPlaying() {
        return mPlaying;
    }

    public void startPlaying() {
        setPlaying(true);
    }

    public void stopPlaying() {
        setPlaying(false);
    }

    private void setPlaying(boolean playing) {
        synchronized (this) {
            if (mPlaying == playing) {
                return;
            }
            mPlaying = playing;
        }
        if (mPlayStateListener != null) {
            mPlayStateListener.onPlayStateChanged(this, playing);
        }
    }
}
