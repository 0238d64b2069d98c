package com.paypal.android.foundation.core.test;

import com.paypal.android.foundation.core.data.DataTransaction;

/**
 * Records finished transactions as mock data (see MockFileLoader for the format).
 */
public interface TransactionRecorder {

    interface OnSaveListener {
        void onSaveCompleted(boolean saved);
    }

    void startRecording();

    void startRecording(String fileName);

    void stopRecording(OnSaveListener listener, boolean saveOnMainThread);

    void addTransaction(DataTransaction transaction);

    boolean isRecording();
}
