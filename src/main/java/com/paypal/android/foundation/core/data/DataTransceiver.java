/*
 * Routes every HTTP request through a singleton that builds a Volley request queue on a background
 * thread. Until that finishes, requests and settings wait in a PendingWork holder. init copies the
 * held SSL mode and mock-server choice, builds the queue with a pinning or permissive socket
 * factory, flushes the held requests and drops the holder, so later changes go straight to the
 * live queue. Changing the SSL mode or the mock server stops the current queue and swaps in a
 * fresh one. The public queue methods wrap the caller's listener, so debuggable builds log each
 * transaction before the caller hears of it.
 */
package com.paypal.android.foundation.core.data;

import android.os.Build;
import android.os.Handler;
import android.util.Pair;

import bolts.Continuation;
import bolts.Task;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.DesignByContract;
import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.certpinning.PinningTrustManager;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.test.MockServer;

import java.io.File;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.json.JSONException;

/**
 * This class is the single point of access for all foundation data transfer.
 * All transfers are queued up and executed on this Singleton instance.
 * <p/>
 * All interactions with this class are asynchronous.
 * <p/>
 * To perform a simple HTTP request to an external server, follow these steps:<br>
 * 1. Build a {@link com.paypal.android.foundation.core.data.DataRequest} object.<br>
 * 2. Build a {@link com.paypal.android.foundation.core.data.DataListener} object.<br>
 * 3. Call {@link #queueRequest(DataRequest, DataListener)}.<br>
 * 4. Implement callback methods in the {@link DataListener} object and deal with the response.<br>
 */
public class DataTransceiver {
    /**
     * Smallest accepted pool size; setThreadPoolSize drops any lower value.
     */
    public static final int DEFAULT_NETWORK_THREAD_POOL_SIZE = 4;
    private static final DebugLogger logger = DebugLogger.getLogger(DataTransceiver.class);

    /**
     * Created once by getInstance and never reset.
     */
    private static DataTransceiver sTransceiver;
    /**
     * Read by createQueue each time a queue is built, so it also sizes queues rebuilt after SSL or
     * mock-server changes.
     */
    private static int sThreadPoolSize = DEFAULT_NETWORK_THREAD_POOL_SIZE;

    /**
     * Stored by didCompleteInitialization when init has not finished yet; called once, under the
     * lock, at the end of init.
     */
    private OnInitializeListener mOnInitializeListener;
    /**
     * Becomes true in init only after the queue exists; it decides whether requests and settings
     * go to mPendingWork or to the live state.
     */
    private boolean mInitialized;
    private DataTransceiverDeveloperConfig mDeveloperUtil;

    /**
     * Platform verifier captured before init may replace the process-wide one, so that
     * setPermissiveSsl(false) can restore it.
     */
    private HostnameVerifier defaultHostnameVerifier;
    /**
     * Live SSL mode once initialized; before that the value in mPendingWork is the one reported
     * and applied.
     */
    private boolean permissiveSsl;
    private RequestQueue mQueue;
    /**
     * Set to null at the end of init, so only code that first finds mInitialized false may touch
     * it.
     */
    private PendingWork mPendingWork = new PendingWork();

    /**
     * Private constructor for the DataTransceiver class.
     * Use {@link #getInstance()} to receive an instance of this class.
     */
    private DataTransceiver() {
        // The developer config must exist before the background init starts, since init reads the
        // mock server from it.
        setupDeveloperConfig();

        CommonContracts.ensureNonNull(mDeveloperUtil);

        // init runs off the calling thread, so getInstance returns at once and early requests wait
        // in mPendingWork.
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                DataTransceiver.this.init();
                return null;
            }
        }).continueWith(new Continuation<Void, Object>() {

            @Override
            public Void then(Task<Void> task) throws Exception {
                // A failure inside init is reported on the main looper through a contract check
                // that always fails, carrying the exception message, or "Failed" when there is
                // none.
                if (task.isFaulted()) {
                    final String error = task.getError() == null ? "Failed" : task.getError().getMessage();

                    new Handler(FoundationCore.appContext().getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            DesignByContract.ensure(false, "DataTransceiver initialization failed: %s", error);
                        }
                    });
                }
                return null;
            }
        });
    }

    private void init() {
        // Read before any SSL setup below replaces the process-wide verifier.
        HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

        RequestQueue requestQueue;

        boolean ssl;
        synchronized (this) {
            // permissiveSsl is set here so that the later setPermissiveSsl call with an unchanged
            // value returns without rebuilding.
            ssl = permissiveSsl = mPendingWork.mPermissiveSsl;
        }

        // Called before the queue is built, which reads the mock server from the same config.
        mDeveloperUtil.initMockServerIfApplicable();

        if (ssl) {
            logger.error("~\n*****\nDO NOT SHIP; PERMISSIVE SSL\n*****\n");
            // Volley's HurlStack applies a socket factory only when one is given, so a null
            // factory leaves connections on the HttpsURLConnection default, which the next lines
            // replace with a trust-all factory and a verifier that accepts every host.
            requestQueue = createQueue(null, mDeveloperUtil.getMockServer(), mDeveloperUtil.isDisableServerResponses());
            requestQueue.start();
            HttpsURLConnection.setDefaultSSLSocketFactory(getSocketFactory(SocketFactoryType.PERMISSIVE));

            HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    logger.error("~\n*****\nDO NOT SHIP; PERMISSIVE HOSTNAME VERIFIER\n*****\n");
                    return true;
                }
            });
        } else {
            // Pinning applies only to this queue's connections; other HttpsURLConnection users get
            // the platform default factory.
            requestQueue = createQueue(getSocketFactory(SocketFactoryType.PINNING), mDeveloperUtil.getMockServer(), mDeveloperUtil.isDisableServerResponses());
            requestQueue.start();
            HttpsURLConnection.setDefaultSSLSocketFactory(getSocketFactory(SocketFactoryType.DEFAULT));
        }

        synchronized (this) {
            this.defaultHostnameVerifier = hostnameVerifier;
            mQueue = requestQueue;

            mInitialized = true;
            // If setPermissiveSsl ran while init worked outside the lock, the pending value now
            // differs from permissiveSsl and this call rebuilds the queue; otherwise it returns at
            // once. Example: init starts with false, a caller sets true meanwhile, so the queue is
            // rebuilt permissive here.
            setPermissiveSsl(mPendingWork.mPermissiveSsl);
            // Replays a mock-server change that arrived before the queue existed.
            if (mPendingWork.mSetMockServer) {
                if (mPendingWork.mMockServer != null) {
                    if (mDeveloperUtil instanceof DataTransceiverDebugConfig) {
                        ((DataTransceiverDebugConfig) mDeveloperUtil).startMockServerUse(mPendingWork.mMockServer);
                    }
                } else {
                    mDeveloperUtil.disableMockServerUse(false);
                }
            }

            // Held requests go onto the new queue in the order they were queued.
            for (Pair<DataTransaction, VolleyDataRequest> request : mPendingWork.mPendingRequests) {
                mQueue.add(request.second);
            }
            // From here on, isPermissiveSsl, setPermissiveSsl and queueRequestInternal take their
            // initialized path and no longer read the holder.
            mPendingWork = null;

            // Runs on the background init thread while the instance lock is held.
            if (mOnInitializeListener != null) {
                mOnInitializeListener.onCompleted();
            }
        }
    }

    private void setupDeveloperConfig() {
        // Debug builds get a config whose mock-server changes rebuild the request queue through
        // this listener; other builds get the non-debug variant.
        if (FoundationCore.appInfo().isDebuggable()) {
            mDeveloperUtil = new DataTransceiverDebugConfig(new DataTransceiverDebugConfig.MockServerStateChangeListener() {
                @Override
                public void onMockServerStateChange() {
                    updateRequestQueueOnMockServerStateChange();
                }
            });
        } else {
            mDeveloperUtil = new DataTransceiverNonDebugConfig();
        }
    }

    public DataTransceiverDeveloperConfig getDeveloperUtil() {
        // The contract check fails in builds that are not debuggable.
        DesignByContract.ensureAlways(FoundationCore.appInfo().isDebuggable(), "!!! Invocation of this method is only allowed in debug mode !!!");

        return mDeveloperUtil;
    }

    /**
     * Synchronized on the class so only one instance, and so one background init, is ever created.
     */
    public static synchronized DataTransceiver getInstance() {
        if (sTransceiver == null) {
            sTransceiver = new DataTransceiver();
        }
        return sTransceiver;
    }

    private DataTransaction queueRequestInternal(DataRequest dataRequest, DataListener dataListener) {
        CommonContracts.requireNonNull(dataRequest);
        CommonContracts.requireAny(dataListener);

        // The transaction is returned to the caller right away, before any network work, and can
        // later be handed to cancel.
        DataTransaction dataTransaction = new DataTransaction(dataRequest, dataListener);
        logger.logThread(DebugLogger.LogLevel.DEBUG);

        // Create a request object that can be enqueued
        VolleyDataRequest volleyRequest = VolleyDataRequest.createVolleyRequest(dataTransaction);
        dataTransaction.setCancelableRequest(volleyRequest);
        mDeveloperUtil.logRequest(dataTransaction);

        // init flushes the pending list and sets mInitialized under this same lock, so each
        // request either lands in the list before the flush or goes straight to the live queue,
        // never between.
        synchronized (this) {
            /* Hold the request until initialization completes, otherwise enqueue it now */
            if (!mInitialized) {
                mPendingWork.mPendingRequests.add(new Pair<>(dataTransaction, volleyRequest));
            } else {
                mQueue.add(volleyRequest);
            }
        }

        return dataTransaction;
    }

    /**
     * Queue a data request for background execution.
     *
     * @param dataRequest  The request.
     * @param dataListener A listener object to receive notification of
     *                     the request success or failure.
     */
    public DataTransaction queueRequest(DataRequest dataRequest,
            final DataListener dataListener) {

        // The wrapper logs first, then forwards; a null listener is accepted, and the request
        // still runs and is logged.
        return queueRequestInternal(dataRequest, new DataListener() {
            @Override
            public void onSuccess(DataTransaction dataTransaction) {
                logTransaction(dataTransaction);
                if (dataListener != null) {
                    dataListener.onSuccess(dataTransaction);
                }
            }

            @Override
            public void onFailure(DataTransaction dataTransaction) {
                logTransaction(dataTransaction);
                if (dataListener != null) {
                    dataListener.onFailure(dataTransaction);
                }
            }
        });
    }

    public DataTransaction queueJsonRequest(DataRequest dataRequest,
            final DataListener dataListener) {

        // Both outcomes pass through parseJson, which can turn a network success into onFailure
        // when the body does not parse.
        return queueRequestInternal(dataRequest, new DataListener() {
            @Override
            public void onSuccess(DataTransaction dataTransaction) {
                parseJson(dataTransaction, dataListener, true);
            }

            @Override
            public void onFailure(DataTransaction dataTransaction) {
                parseJson(dataTransaction, dataListener, false);
            }
        });
    }

    private void parseJson(DataTransaction dataTransaction, DataListener dataListener, boolean invokeSuccess) {
        CommonContracts.requireNonNull(dataTransaction);
        CommonContracts.requireAny(dataListener);

        // With no response, parsing is skipped and the network outcome is passed on unchanged.
        if (dataTransaction.getResponse() != null) {
            try {
                /*  Get JSON data or die here if error !!!
                 */
                dataTransaction.parseJson();
                // Reaching the success path below therefore guarantees getJson is non-null.
                CommonContracts.ensureNonNull(dataTransaction.getJson());
            } catch (JSONException e) {
                /*  Fail to the failure callback
                 */
                logTransaction(dataTransaction);
                // A parse error reports failure even when invokeSuccess is true, and the return
                // keeps the listener from being called a second time.
                if (dataListener != null) {
                    dataListener.onFailure(dataTransaction);
                }

                return;
            }
        }

        logTransaction(dataTransaction);

        if (dataListener != null) {
            if (invokeSuccess) {
                dataListener.onSuccess(dataTransaction);
            } else {
                dataListener.onFailure(dataTransaction);
            }
        }
    }

    private void logTransaction(final DataTransaction dataTransaction) {
        // Only debuggable builds log and record transactions.
        if (FoundationCore.appInfo().isDebuggable()) {
            mDeveloperUtil.logResponse(dataTransaction);
            mDeveloperUtil.recordTransaction(dataTransaction);
        }
    }

    public void cancel(final DataTransaction dataTransaction) {
        CommonContracts.requireNonNull(dataTransaction);
        if (dataTransaction != null) {
            dataTransaction.cancel();
        }
    }

    // Uses a mock-aware stack when a mock server is set; the cache points at /dev/null.
    private static RequestQueue createQueue(SSLSocketFactory sslSocketFactory, MockServer mockServer, boolean disableServerResponses) {
        HurlStack stack = null;
        if (mockServer != null) {
            stack = new MockableHurlStack(null, sslSocketFactory, mockServer, disableServerResponses);
        } else {
            stack = new HurlStack(null, sslSocketFactory);
        }

        BasicNetwork network = new BasicNetwork(stack);
        // The pool size is read now, so a later setThreadPoolSize affects every queue built
        // afterwards, including rebuilds.
        return new RequestQueue(new DiskBasedCache(new File("/dev/null")), network, sThreadPoolSize);
    }

    public static void setThreadPoolSize(int size) {
        if (sTransceiver != null) {
            logger.warning("Instance of DataTransceiver already exists. This change might not take into effect.");
        }
        // Lower values are dropped: 2 leaves the size at 4, while 8 sets it to 8.
        if (size >= DEFAULT_NETWORK_THREAD_POOL_SIZE) {
            sThreadPoolSize = size;
        }
    }

    private static SSLSocketFactory getSocketFactory(TrustManager[] trustManagers) throws NoSuchAlgorithmException, KeyManagementException {
        SSLContext context = SSLContext.getInstance("TLS");
        // An empty KeyManager array means no client certificate is offered.
        context.init(new KeyManager[0], trustManagers, new SecureRandom());
        // Below KITKAT_WATCH the context's factory is wrapped in TLSSocketFactory; from that
        // release on it is used as is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            return context.getSocketFactory();
        } else {
            return new TLSSocketFactory(context.getSocketFactory());
        }
    }

    private static SSLSocketFactory getSocketFactory(SocketFactoryType type) {
        try {
            switch (type) {
                case DEFAULT:
                    // "Default" names the platform's preconfigured SSL context.
                    return SSLContext.getInstance("Default").getSocketFactory();
                case PERMISSIVE:
                    return getSocketFactory(new TrustManager[] { new PermissiveTrustManager() });
                case PINNING:
                    return getSocketFactory(new TrustManager[] { new PinningTrustManager() });
            }
        } catch (KeyManagementException | NoSuchAlgorithmException e) {
            // On error null is returned; createQueue then leaves the stack on the
            // HttpsURLConnection default factory.
            logger.logException(DebugLogger.LogLevel.ERROR, e);
        }
        return null;
    }

    public synchronized boolean isPermissiveSsl() {
        // Before init this reports the value that init will apply.
        return mInitialized ? permissiveSsl : mPendingWork.mPermissiveSsl;
    }

    public synchronized void setPermissiveSsl(boolean permissive) {
        synchronized (this) {
            // Before init the value is only stored; init applies it.
            if (!mInitialized) {
                mPendingWork.mPermissiveSsl = permissive;
                return;
            }

            // No-op when unchanged, so repeated calls do not rebuild the queue.
            if (permissiveSsl == permissive)  {
                return;
            }

            permissiveSsl = permissive;
            if (mQueue != null) {
                // The old queue is stopped before its replacement is built; the new queue starts
                // empty.
                mQueue.stop();
            }
        }

        if (permissive) {
            logger.error("~\n*****\nDO NOT SHIP; PERMISSIVE SSL\n*****\n");

            synchronized (this) {
                // As in init, the queue gets no factory of its own and uses the process-wide
                // default set just below.
                mQueue = createQueue(null, mDeveloperUtil.getMockServer(), mDeveloperUtil.isDisableServerResponses());
                mQueue.start();
            }

            HttpsURLConnection.setDefaultSSLSocketFactory(getSocketFactory(SocketFactoryType.PERMISSIVE));

            HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    logger.error("~\n*****\nDO NOT SHIP; PERMISSIVE HOSTNAME VERIFIER\n*****\n");
                    return true;
                }
            });
        } else {
            logger.info("will use pinning socket factory");

            synchronized (this) {
                mQueue = createQueue(getSocketFactory(SocketFactoryType.PINNING), mDeveloperUtil.getMockServer(), mDeveloperUtil.isDisableServerResponses());
                mQueue.start();
            }

            // Switching back restores the platform default factory and the verifier captured in
            // init.
            HttpsURLConnection.setDefaultSSLSocketFactory(getSocketFactory(SocketFactoryType.DEFAULT));
            HttpsURLConnection.setDefaultHostnameVerifier(defaultHostnameVerifier);
        }
    }

    private void updateRequestQueueOnMockServerStateChange() {
        RequestQueue requestQueue;

        synchronized (this) {
            // Before init mQueue is still null, so nothing is stopped.
            if (mQueue != null) {
                mQueue.stop();
            }

            // Before init the choice is recorded for init to replay; mSetMockServer is true only
            // when a mock server is present.
            if (!mInitialized) {
                mPendingWork.mSetMockServer = mDeveloperUtil.getMockServer() != null;
                mPendingWork.mMockServer = mDeveloperUtil.getMockServer();
                return;
            }

            // The rebuilt queue keeps the current SSL mode and takes the config's new mock server.
            if (permissiveSsl) {
                requestQueue = createQueue(null, mDeveloperUtil.getMockServer(), mDeveloperUtil.isDisableServerResponses());
            } else {
                requestQueue = createQueue(getSocketFactory(SocketFactoryType.PINNING), mDeveloperUtil.getMockServer(), mDeveloperUtil.isDisableServerResponses());
            }

            mQueue = requestQueue;
            mQueue.start();
        }
    }

    public interface OnInitializeListener {
        void onCompleted();
    }

    /**
     * Picks the trust setup: platform default, certificate pinning, or trust-all.
     */
    private enum SocketFactoryType {
        DEFAULT,
        PINNING,
        PERMISSIVE,
    }

    /**
     * Accepts every chain: each check only logs an error and never throws, and no issuers are
     * advertised.
     */
    private static class PermissiveTrustManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            logger.error("~\n*****\nDO NOT SHIP; PERMISSIVE TRUST MANAGER\n*****\n");
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            logger.error("~\n*****\nDO NOT SHIP; PERMISSIVE TRUST MANAGER\n*****\n");
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    private static class PendingWork {
        /**
         * Each pair keeps the transaction with its request, though only the request is used when
         * flushing.
         */
        ArrayList<Pair<DataTransaction, VolleyDataRequest>> mPendingRequests = new ArrayList<>();
        boolean mPermissiveSsl;
        boolean mSetMockServer;
        MockServer mMockServer;
    }

    ////////////////////
    // Deprecated interface - Please invoke getDeveloperUtil() instead
    ////////////////////
    @Deprecated
    public void debug_useMockServer(MockServer mockServer) {
        // Forwards to the developer config without the debug-build check that getDeveloperUtil
        // performs.
        mDeveloperUtil.useMockServer(mockServer);
    }

    @Deprecated
    public void debug_disableMockServerUse(boolean shutdown) {
        mDeveloperUtil.disableMockServerUse(shutdown);
    }

    @Deprecated
    public void debug_disableMockServerUse() {
        mDeveloperUtil.disableMockServerUse();
    }

    public synchronized void didCompleteInitialization(final OnInitializeListener listener) {
        DesignByContract.ensureAlways(FoundationCore.appInfo().isDebuggable(), "!!! Invocation of this method is only allowed in debug mode !!!");

        // mPendingWork is null only after init has finished, so the listener then runs immediately
        // on the calling thread; otherwise it is stored for init to call, replacing any earlier
        // listener.
        if (mPendingWork == null) {
            listener.onCompleted();
        } else {
            mOnInitializeListener = listener;
        }
    }
}
