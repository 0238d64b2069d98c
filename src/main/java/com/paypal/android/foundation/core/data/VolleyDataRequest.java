/*
 * Adapts a DataTransaction to a Volley request and reports the outcome back through the
 * transaction. createVolleyRequest picks this class or the multipart subclass and sets a retry
 * policy. The constructor builds the method and URL from the transaction and attaches a Bolts
 * continuation to a completion source. Volley's parse and deliver callbacks store the response in
 * the transaction and complete that source. The continuation then runs on the shared thread pool,
 * sets any failure message and calls the transaction's listener with success or failure.
 */
package com.paypal.android.foundation.core.data;

import bolts.Continuation;
import bolts.Task;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.DesignByContract;
import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.data.method.DataRequestMethod;
import com.paypal.android.foundation.core.data.method.ParamsRequestMethod;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.message.ClientMessage;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

class VolleyDataRequest extends Request implements  CancelableRequest {
    private static final String CONTENT_TYPE_MULTIPART = "multipart/form-data";
    protected static final String CONTENT_TYPE_HEADER_NAME = "Content-Type";
    private static DebugLogger logger = DebugLogger.getLogger(VolleyDataRequest.class);

    protected final DataTransaction transaction;
    /**
     * Bridge from Volley's callbacks to the continuation registered in the constructor.
     */
    private final Task<Object>.TaskCompletionSource tcs;

    protected static VolleyDataRequest createVolleyRequest(DataTransaction dataTransaction) {
        CommonContracts.requireNonNull(dataTransaction);
        CommonContracts.requireNonNull(dataTransaction.getRequest());

        DataRequest dataRequest = dataTransaction.getRequest();
        Map<String, String> headers = dataTransaction.getRequest().getHeaders();
        VolleyDataRequest request;
        // This is a substring match, so a value such as "multipart/form-data; boundary=x" also
        // selects the multipart subclass.
        if(headers != null && headers.containsKey(CONTENT_TYPE_HEADER_NAME) && (headers.get(CONTENT_TYPE_HEADER_NAME)).contains(CONTENT_TYPE_MULTIPART)){
            request = new MediaServVolleyDataRequest(dataTransaction);
        } else {
            request = new VolleyDataRequest(dataTransaction);
        }

        DefaultRetryPolicy retryPolicy;
        if ( request.getMethod() == Method.POST ) {
            // The arguments are the request's timeout in milliseconds, one retry and no backoff
            // multiplier. For POST, the overridden retry rethrows at once, so a POST is never sent
            // a second time even though the policy allows one retry.
            retryPolicy = new DefaultRetryPolicy(dataRequest.getNetworkRequestTimeout(), 1, 0.0F) {
                @Override
                public void retry(VolleyError error) throws VolleyError {
                    //Do not retry for POST requests
                    throw error;
                }
            };
        } else {
            retryPolicy = new DefaultRetryPolicy(dataRequest.getNetworkRequestTimeout(), 1, 0.0F);
        }
        request.setRetryPolicy(retryPolicy);
        return request;
    }


    protected VolleyDataRequest(DataTransaction txn) {
        // Volley's own error listener is null because errors arrive through deliverError, which is
        // overridden below.
        super(asVolleyMethod(txn.getRequest().getMethod()), getRequestPath(txn), null);
        this.transaction = txn;
        this.tcs = Task.create();

        // The continuation runs on FoundationCore.THREAD_POOL_EXECUTOR, not on the thread that
        // completed the source, so listener callbacks arrive on a pool thread.
        this.tcs.getTask().continueWith(new Continuation<Object, Void>() {
            @Override
            public Void then(Task<Object> task) throws Exception {
                try {
                    logger.logThread(DebugLogger.LogLevel.DEBUG);
                    boolean success = true;

                    if (task.isCancelled()) {
                        success = false;
                        VolleyDataRequest.this.setFailureMessage(ClientMessage.Code.DataTransactionCanceled, null);
                    }
                    else if (task.isFaulted()) {
                        success = false;
                        Exception error = task.getError();
                        // Order matters here. UnknownHostException and SSLHandshakeException are
                        // both IOExceptions, so they must be tested before the generic IOException
                        // branch, which would otherwise label them authentication failures.
                        if (error instanceof NoConnectionError && error.getCause() instanceof UnknownHostException) {
                            VolleyDataRequest.this.setFailureMessage(ClientMessage.Code.NetworkUnavailable, error);
                        }
                        else if (error instanceof NoConnectionError && error.getCause() instanceof SSLHandshakeException) {
                            VolleyDataRequest.this.setFailureMessage(ClientMessage.Code.SecureConnectionRequired, error);
                        }
                        else if ((error instanceof NoConnectionError && error.getCause() instanceof IOException) || error instanceof AuthFailureError) {
                            VolleyDataRequest.this.setFailureMessage(ClientMessage.Code.AuthenticationFailure, error);
                        }
                        else {
                            VolleyDataRequest.this.setFailureMessage(ClientMessage.Code.Unknown, error);
                        }

                        logger.debug("Request failed for path: %s with failure: %s", VolleyDataRequest.this.transaction.getRequest().getPath(), error);
                        // An HTTP error's status, headers and body are kept as the transaction's
                        // response so the listener can inspect them.
                        if(error instanceof VolleyError){
                            VolleyError volleyError = (VolleyError) error;
                            if(volleyError != null && volleyError.networkResponse != null){
                                VolleyDataRequest.this.transaction.setResponse(
                                        new DataResponse(volleyError.networkResponse.statusCode, volleyError.networkResponse.headers, volleyError.networkResponse.data));
                            }
                        }
                    }
                    else if (task.isCompleted()) {
                        // nothing much to do here
                    }
                    else {
                        success = false;
                        logger.error("bolts continued w/o task completion");
                        CommonContracts.requireShouldNeverReachHere();
                    }

                    // An exception thrown by the listener, like any other here, is caught and
                    // logged below.
                    DataListener dataListener = VolleyDataRequest.this.transaction.getListener();
                    if (dataListener != null) {
                        if (success) {
                            dataListener.onSuccess(VolleyDataRequest.this.transaction);
                        }
                        else {
                            dataListener.onFailure(VolleyDataRequest.this.transaction);
                        }
                    }
                }
                catch(Exception e) {
                    logger.logException(DebugLogger.LogLevel.ERROR, e);
                }
                return null;
            }
        }, FoundationCore.THREAD_POOL_EXECUTOR);
    }


    @Override
    protected Response<Integer> parseNetworkResponse(NetworkResponse response) {
        // Stores the raw response before success is reported. The Volley result is only the status
        // code, which deliverResponse passes to the completion source.
        transaction.setResponse(new DataResponse(response.statusCode, response.headers, response.data));
        return Response.success(response.statusCode, HttpHeaderParser.parseCacheHeaders(response));
    }


    @Override
    protected void deliverResponse(Object response) {
        // A transaction canceled in the meantime turns a success into cancellation, so the
        // listener gets onFailure with DataTransactionCanceled; deliverError follows the same
        // rule.
        if (transaction.isCanceled()) {
            tcs.setCancelled();
        }
        else {
            tcs.setResult(response);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        logger.logThread(DebugLogger.LogLevel.DEBUG);
        logger.debug("[deliverError] error: %s", error != null ? error.getMessage() : "no error");
        if (transaction.isCanceled()) {
            tcs.setCancelled();
        }
        else {
            tcs.setError(error);
        }
    }


    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headerMap = transaction.getRequest().getHeaders();

        // Fall back to the system http agent when no User-Agent header is set.
        if (headerMap == null || !headerMap.containsKey("User-Agent")) {
            headerMap = headerMap == null ? Collections.<String, String>emptyMap() : headerMap;
            // The request's map is copied, not changed, and a null map yields one holding only
            // User-Agent. Example: {Accept=json} becomes {Accept=json, User-Agent=<http.agent
            // value>}. When User-Agent is already present, the request's own map is returned as
            // is.
            HashMap<String, String> headers = new HashMap<String, String>(headerMap);
            headers.put("User-Agent", System.getProperty("http.agent"));
            headerMap = headers;
        }

        return headerMap;
    }


    @Override
    public byte[] getBody() throws AuthFailureError {
        byte[] bytes = null;
        DataRequest dataRequest = transaction.getRequest();

        // Only methods whose requiresData is true send a body, and that body must be non-null;
        // other methods send none.
        if (dataRequest.getMethod().requiresData()) {
            bytes = dataRequest.getData();
            CommonContracts.ensureNonNull(bytes);
        }

        return bytes;
    }


    /**
     * Only GET, POST, PUT, PATCH and DELETE are accepted; any other verb fails the contract and
     * would leave -1.
     */
    private static int asVolleyMethod(DataRequestMethod method) {
        CommonContracts.requireNonNull(method);

        String verb = method != null ? method.getVerb() : "Unk";
        boolean requestDelivered = true;
        int volleyMethod = -1;

        if ("GET".equals(verb)) {
            volleyMethod = Method.GET;
        }
        else if ("POST".equals(verb)) {
            volleyMethod = Method.POST;
        }
        else if ("PUT".equals(verb)) {
            volleyMethod = Method.PUT;
        }
        else if ("PATCH".equals(verb)) {
            volleyMethod = Method.PATCH;
        }
        else if ("DELETE".equals(verb)) {
            volleyMethod = Method.DELETE;
        }
        else {
            requestDelivered = false;
        }

        DesignByContract.ensure(requestDelivered, method + " is not a valid Http Method, ie. GET, POST, etc).");
        return volleyMethod;
    }


    private void setFailureMessage(ClientMessage.Code errorCode, Exception exception) {
        transaction.setFailureMessage(ClientMessage.messageWithCode(errorCode, exception));
    }


    /**
     * For a ParamsRequestMethod, the parameters must be non-empty and are encoded into a query
     * string after "?"; other methods use the path as given. The result must be non-empty.
     */
    private static String getRequestPath(DataTransaction txn) {
        DataRequest dataRequest = txn.getRequest();
        String path = dataRequest.getPath();

        if (dataRequest.getMethod() instanceof ParamsRequestMethod) {
            CommonContracts.requireNonNull(dataRequest.getParams());
            CommonContracts.requireNonEmptyCollection(dataRequest.getParams().values());
            path = path + "?" + DataUtils.encodeParameters(dataRequest.getParams());
        }

        CommonContracts.ensureNonEmptyString(path);
        return path;
    }


    @Override
    public void cancel() {
        super.cancel();
        logger.debug("Volley request marked as cancelled");

        // Bolts rejects a second completion of the same source, so cancel completes it only while
        // it is still pending. If Volley has already delivered, the listener has been or will be
        // called with that outcome.
        if (tcs != null && !tcs.getTask().isCompleted()) {
            tcs.setCancelled();
        }
        else {
            logger.debug("Cancel bolt task: Looks like the task was already completed and DataTransaction response is already issued.");
        }
    }
}
