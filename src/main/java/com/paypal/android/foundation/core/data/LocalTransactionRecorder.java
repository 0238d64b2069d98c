/*
 * Records completed data transactions into an in-memory mock server and later writes that server,
 * plus one file per response body, to app storage. startRecording creates a fresh LocalMockServer
 * and body map, addTransaction files each response under its request path and verb with a
 * generated body file name, and stopRecording snapshots the file names and queues a
 * MockServerPersistence runnable on the shared thread pool. The start, stop and add methods are
 * synchronized on the recorder, while isRecording reads the flag without the lock.
 */
package com.paypal.android.foundation.core.data;

import android.text.TextUtils;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.DesignByContract;
import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.Storage;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.test.LocalMockServer;
import com.paypal.android.foundation.core.test.MockResponse;
import com.paypal.android.foundation.core.test.MockServer;
import com.paypal.android.foundation.core.test.TransactionRecorder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class LocalTransactionRecorder implements TransactionRecorder {

    private static final DebugLogger logger = DebugLogger.getLogger(LocalTransactionRecorder.class);

    /**
     * Used by the no-argument startRecording; the text before its first dot, "txnRecorderFile",
     * becomes the body file prefix.
     */
    protected static final String RECORDER_DEFAULT_FILE_NAME = "txnRecorderFile.rec";
    private static final String RECORDER_TXN_BODY_FILE_NAME_PREFIX = "_txnbody_";

    /**
     * Reset to 100000 on every start and post-incremented for each recorded response, so with the
     * default name the body files are "txnRecorderFile_txnbody_100000", then
     * "txnRecorderFile_txnbody_100001", and so on.
     */
    private int mTxnBodySuffixCounter;
    private String mRecorderFileName;
    private boolean mRecorderStarted;
    private MockServer mRecorderMockServer;
    /**
     * Maps a body file name to its raw response body; the keys become the file names written by
     * the persistence task.
     */
    private Map<String, String> mFileToTransactionBodyPairs;
    private TransactionRecorder.OnSaveListener mOnSaveListener;
    /**
     * Filled by stopRecording with the recording file name first, then the body file names in
     * HashMap order.
     */
    private List<String> mFilesSaved;
    private String mTxnBodyPrefix;


    @Override
    synchronized public void startRecording() {
        startRecording(RECORDER_DEFAULT_FILE_NAME);
    }


    @Override
    synchronized public void startRecording(String fileName) {
        // A second start is ignored, so the current server, body map and counter survive.
        if (mRecorderStarted) {
            logger.debug("Recorder already started");
            return;
        }

        CommonContracts.requireNonEmptyString(fileName);
        mRecorderStarted = true;
        mTxnBodySuffixCounter = 100000;
        mRecorderFileName  = fileName;
        // Splits on a literal dot and keeps the first piece; a name without a dot is used whole.
        mTxnBodyPrefix = mRecorderFileName.split("\\.")[0];

        // Each session gets new objects, and a persistence task queued by an earlier stop keeps
        // its own references to the previous ones.
        mRecorderMockServer = new LocalMockServer();
        mFileToTransactionBodyPairs = new HashMap<>();
    }


    @Override
    synchronized public void stopRecording(OnSaveListener listener, boolean saveOnMainThread) {
        // Stored before the state check. The persistence task takes this listener when it is
        // created and reports to it when it finishes.
        mOnSaveListener = listener;

        if (mRecorderStarted) {
            mFilesSaved = new ArrayList<>();
            mFilesSaved.add(mRecorderFileName);
            if (mFileToTransactionBodyPairs != null) {
                mFilesSaved.addAll(mFileToTransactionBodyPairs.keySet());
            }
        }
        else {
            logger.debug("Recorder already stopped");
            // On a stopped recorder the listener hears false at once, on the calling thread, and
            // nothing is written.
            if (mOnSaveListener != null){
                mOnSaveListener.onSaveCompleted(false);
            }
            return;
        }

        // Clearing the flag first makes addTransaction's contract reject any call made after this
        // stop.
        mRecorderStarted = false;
        saveMockDataToFile(saveOnMainThread);
    }


    @Override
    synchronized public void addTransaction(final DataTransaction txn) {
        CommonContracts.requireNonNull(txn);
        DesignByContract.ensure(isRecording(), "Recording not started, start the recording before adding a transaction");

        DataResponse response = txn.getResponse();
        // Transactions without a response are skipped and use up no counter value.
        if (response != null) {
            DataRequest request = txn.getRequest();
            // A missing request records the response under an empty path and an empty verb.
            String urlPathToRecord = request == null ? "" : request.getUrlPathAndQueryString();
            String methodVerb = request == null ? "" : request.getMethod().getVerb();
            String responseBody = response.getResponseString();
            int statusCode = response.getStatusCode();
            String transactionBodyFileName = mTxnBodyPrefix + RECORDER_TXN_BODY_FILE_NAME_PREFIX + (mTxnBodySuffixCounter++);

            mFileToTransactionBodyPairs.put(transactionBodyFileName, responseBody);

            // The mock response keeps the status and the body file name, not the body itself; the
            // body is written to that file during persistence.
            MockResponse mockResponse = new MockResponse(statusCode, transactionBodyFileName);
            mRecorderMockServer.addMockResponse(urlPathToRecord, methodVerb, mockResponse);
        }
    }


    @Override
    public boolean isRecording() {
        return mRecorderStarted;
    }


    protected MockServer getMockServer() {
        return mRecorderMockServer;
    }


    protected synchronized List<String> debug_getFileNamesToBeCreated() {
        // Empty until the first stopRecording.
        return mFilesSaved != null ? mFilesSaved : new ArrayList<String>();
    }

    private void saveMockDataToFile(boolean saveOnMainThread) {
        // The cast holds because startRecording always creates a LocalMockServer and this runs
        // only after a started session. The constructor copies the current file name and listener,
        // so a later start cannot change what this task writes.
        MockServerPersistence persistence = new MockServerPersistence((LocalMockServer)mRecorderMockServer,
                mFileToTransactionBodyPairs, saveOnMainThread);

        FoundationCore.THREAD_POOL_EXECUTOR.execute(persistence);
    }


    /**
     * Saves the in memory mock server to disk on a background thread
     */
    private class MockServerPersistence implements Runnable {
        private LocalMockServer mLocalMockServer;
        private Map<String, String> mResponseBodyPairs;
        private boolean mSaveEmptyRecording;
        private String mFileName;
        private TransactionRecorder.OnSaveListener mListener;

        MockServerPersistence(final LocalMockServer server, final Map<String, String> responseBodyPairs, final boolean saveOnMainThread) {
            mLocalMockServer = server;
            mResponseBodyPairs = responseBodyPairs;
            // When true, the recording file is written even if the server holds no responses.
            mSaveEmptyRecording = saveOnMainThread;
            mFileName = mRecorderFileName;
            mListener = mOnSaveListener;
        }

        @Override
        public void run() {
            logger.debug("Persistence: Saving mock data");
            CommonContracts.ensureNotMainThread();
            CommonContracts.ensureNonEmptyString(mFileName);

            // Reported to the listener: true when the recording file or the body files were
            // written. Example: with no transactions and the flag false, nothing is written and
            // the listener gets false.
            boolean savedAtLeastFile = false;

            if (!mSaveEmptyRecording && mLocalMockServer.isEmpty()) {
                logger.debug("Persistence: Empty mock server so not saving it to file");
            }
            else {
                // A failed write trips the never-reach contract.
                if (!Storage.writeToFile(mFileName, mLocalMockServer.toJsonObject())) {
                    CommonContracts.ensureShouldNeverReachHere();
                }
                savedAtLeastFile = true;
            }

            // Body files, and the debug listing of the app files directory, are produced only when
            // the server holds responses.
            if (!mLocalMockServer.isEmpty()) {
                saveFileAndBodyPairs();

                File path = FoundationCore.appContext().getFilesDir();
                File[] files = path.listFiles();

                StringBuilder filesList = new StringBuilder();
                for (File file : files) {
                    filesList.append(file.getName() + "\n");
                }
                logger.debug("Persistence: Mock files saved at: %s, files: \n%s", path.getAbsolutePath(), filesList.toString());
                savedAtLeastFile = true;
            }

            if (mListener != null){
                mListener.onSaveCompleted(savedAtLeastFile);
            }
        }


        /**
         * Persist transaction file and transaction body pairs to the file system.
         *
         * Note: Will first attempt to save the data as a JSONObject, else will revert to a ByteArrayOutputStream.
         */
        private void saveFileAndBodyPairs() {
            logger.debug("Persistence: Saving transaction file and body pairs");

            CommonContracts.ensureNotMainThread();
            CommonContracts.ensureNonNull(mResponseBodyPairs);
            for (Map.Entry<String, String> entry : mResponseBodyPairs.entrySet()) {
                String body = entry.getValue();

                boolean wasProperlyWrittenToFile = false;

                try {
                    // Writing as a JSON object is tried first. Null or empty bodies, and bodies
                    // that are not a JSON object (an array or plain text raises JSONException), go
                    // to the raw byte path below.
                    if (!TextUtils.isEmpty(body)) {
                        JSONObject response = new JSONObject(body);
                        wasProperlyWrittenToFile = Storage.writeToFile(entry.getKey(), response);
                    }
                }
                catch (JSONException e){
                    wasProperlyWrittenToFile = false;
                }

                // Try to create a byte array stream if we cannot write it as a json payload.
                if (!wasProperlyWrittenToFile) {
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    try {
                        // A null body becomes an empty file; getBytes uses the platform default
                        // charset.
                        outputStream.write(body == null ? "".getBytes() : body.getBytes());
                    } catch (IOException e) {
                        logger.debug("Failed to get byte[] from string: %s", body);
                    }
                    wasProperlyWrittenToFile = Storage.writeByteArrayToFile(entry.getKey(), outputStream);
                }

                // Reached only when the raw byte write also failed.
                if (!wasProperlyWrittenToFile) {
                    logger.debug("Txn body file: %s, data: %s", entry.getKey(), body);
                    CommonContracts.ensureShouldNeverReachHere();
                }
            }
        }
    }
}
