package com.paypal.android.foundation.core.data;

import android.text.TextUtils;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.message.ClientMessage;
import com.paypal.android.foundation.core.message.ErrorWrapper;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.model.IDataObject;
import com.paypal.android.foundation.core.model.SecurityFailureMessage;
import com.paypal.android.foundation.core.model.ServiceMessage;
import com.paypal.android.foundation.core.model.ServiceResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Encapsulates a single roundtrip transaction that includes an outbound request
 * and an inbound ( successful ) response and the ClientMessage if failed.
 */
public class DataTransaction {
    private static DebugLogger logger = DebugLogger.getLogger(DataTransaction.class);
    // Give each DataTransaction a unique identifier
    private static long s_txId = 1;
    private final DataRequest request;
    private final DataListener listener;
    private long txId;
    private DataResponse response;
    private ClientMessage failureMessage;
    private JSONObject json;
    private IDataObject responseObject;
    private CancelableRequest cancelableRequest;
    private boolean isCanceled = false;

    /**
     * @param request  DataRequest object
     * @param listener Listener, can be null
     */
    public DataTransaction(DataRequest request, DataListener listener) {
        CommonContracts.requireNonNull(request);
        CommonContracts.requireAny(listener);

        // Deal with txId synchronization
        synchronized (DataTransaction.class) {
            this.txId = s_txId++;
        }

        this.request = request;
        this.listener = listener;
    }

    /**
     * Helper method used to parse the json response
     *
     * @throws JSONException When the response JSON contents cannot be parsed
     */
    void parseJson() throws JSONException {
        if (response != null) {
            try {
                String responseString = response.getResponseString();
                if (TextUtils.isEmpty(responseString)) {
                    json = new JSONObject();
                } else {
                    json = new JSONObject(responseString);
                }
            } catch (JSONException e) {
                String exceptionMessage = "JSON Response %s" + this.response.getResponseString();
                Exception exception = new Exception(exceptionMessage, e);
                createOrUpdateFailureMessage(ClientMessage.Code.ServiceJsonError, exception);
                throw e;
            }
        } //else may have a message instead
    }

    /**
     * JSONObject representation of the response object
     *
     * @return JSONObject representation of the response object
     */
    public JSONObject getJson() {
        return json;
    }

    /**
     * an object for working with the parsed DataRequest object.  This object is not
     * created by the DataTransaction mechanism, rather clients of the
     * mechanism were responsible for creating these objects.
     *
     * @param responseObject the parsed service response object
     */
    public void setResponseObject(IDataObject responseObject) {
        this.responseObject = responseObject;
    }

    /**
     * @return service response object
     */
    public IDataObject getResponseObject() {
        return responseObject;
    }

    public void cancel() {
        // Set before the request check, so isCanceled reports true even when no cancelable request
        // was attached.
        isCanceled = true;
        if (this.cancelableRequest != null) {
            logger.debug("Received DataTransaction cancel request");
            this.cancelableRequest.cancel();
        } else {
            logger.warning("Looks like there is no cancelableRequest available to cancel, did you forget to set cancelableRequest to dataTransaction ??");
        }
    }

    public boolean isCanceled() {
        return isCanceled;
    }

    public DataListener getListener() {
        return this.listener;
    }

    /**
     * Returns the failure message of this transaction, taken from the client and/or the service.
     * See also {@link ServiceMessage}
     *
     * @return the message, failure or otherwise, from the service.
     */
    public FailureMessage getAnyFailureMessage() {
        FailureMessage message = getFailureMessage();
        ServiceMessage svcMessage = null;

        // Error message can come from failureMessage and/or responseObject.  There could be multiple
        // error messages from the data transaction.  But if you have both a clientMessage and a
        // service message, then look at the message code to determine proper action.
        if (responseObject instanceof ServiceResponse) {
            svcMessage = ((ServiceResponse) responseObject).getMessage();
        } else if (responseObject instanceof FailureMessage) {
            return (FailureMessage) responseObject;
        }

        if (message != null && svcMessage != null) {
            logger.error("have both client and service failure messages; client: " + message + "; service: " + svcMessage);
        }

        // we use the service message in both the failToAuthenticate and "security" exame cases.
        //  in the case of a security message, just use the service message.
        if (message == null || !failureMessage.isAuthenticationFailure() || svcMessage instanceof SecurityFailureMessage) {
            if (svcMessage != null) {
                message = svcMessage;
            }
        } else {
            // combine with the service message, if there is one
            if (svcMessage != null) {
                // in the failToAuth case, we want to use the service message exception, but keep the client message code
                logger.debug("creating hybrid client/service message");
                ClientMessage msg = ClientMessage.messageWithParams(failureMessage.getCode(), svcMessage.getTitle(), svcMessage.getMessage(), svcMessage.getSuggestion(), null);
                for (ErrorWrapper error : failureMessage.getErrors()) {
                    msg.addError(error);
                }
                message = msg;
            }
        }
        return message;
    }

    public long getTxId() {
        return txId;
    }

    public DataRequest getRequest() {
        return request;
    }

    public DataResponse getResponse() {
        return response;
    }

    protected void setResponse(DataResponse response) {
        this.response = response;
    }

    public ClientMessage getFailureMessage() {
        return failureMessage;
    }

    void setFailureMessage(ClientMessage failureMessage) {
        this.failureMessage = failureMessage;
    }

    public void setCancelableRequest(CancelableRequest cancelableRequest) {
        CommonContracts.requireNonNull(cancelableRequest);
        this.cancelableRequest = cancelableRequest;
    }

    private void createOrUpdateFailureMessage(ClientMessage.Code code, Exception exception) {
        CommonContracts.requireNullOrTypeRelated(this.failureMessage, ClientMessage.class);
        CommonContracts.requireNonNull(exception);

        // An existing failure message is passed in, so a failure recorded earlier is not simply
        // replaced.
        if (this.failureMessage == null || this.failureMessage instanceof ClientMessage) {
            this.failureMessage = ClientMessage.unKnownMessageIfNull(this.failureMessage, code, exception);
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("DataTransaction{")
                .append("request: " + (getRequest() != null ? getRequest() : "(null)"))
                .append("response: " + (getResponse() != null ? getResponse() : "(null)"));
        // Calls getAnyFailureMessage, so printing a transaction that has both client and service
        // messages also logs an error.
        Object obj = getAnyFailureMessage();
        return builder.append("message: " + (obj == null ? "(null)" : obj))
                .append('}')
                .toString();
    }
}
