/*
 * Runs one JSON request against a service endpoint and turns the reply into a typed result, a
 * challenge or a failure message for an OperationListener. operate first checks cancellation and
 * the network, then builds headers, params and the full URL, asks the subclass for a DataRequest
 * and queues it through DataTransceiver. On success the response is deserialized, the correlation
 * id recorded and the result routed to challenge handling, handleResult or an unacceptable-result
 * message. On failure the error deserializer is tried, failures other than cancellation are
 * tracked, and handleTransactionFailure runs. Debug-only providers can override the base URL,
 * append an endpoint tail or add a security context header.
 */
package com.paypal.android.foundation.paypalcore.operations;

import android.net.Uri;
import android.text.TextUtils;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.DesignByContract;
import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.data.DataListener;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.DataTransaction;
import com.paypal.android.foundation.core.data.DataTransceiver;
import com.paypal.android.foundation.core.data.Deserializer;
import com.paypal.android.foundation.core.data.ErrorDeserializer;
import com.paypal.android.foundation.core.data.ServiceResponseDeserializer;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.message.ClientMessage;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.model.Challenge;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.IDataObject;
import com.paypal.android.foundation.core.model.ServiceResponse;
import com.paypal.android.foundation.core.operations.Operation;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.core.util.Reachability;
import com.paypal.android.foundation.paypalcore.FoundationPayPalCore;
import com.paypal.android.foundation.paypalcore.FoundationServiceRequestHelper;
import com.paypal.android.foundation.paypalcore.model.CipKycUriChallenge;
import com.paypal.android.foundation.paypalcore.model.StepUpUriChallenge;
import com.paypal.android.foundation.paypalcore.tracking.PaypalCoreTrackingUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Abstract Operation class for operations that talk to a service endpoint.
 */
public abstract class ServiceOperation<TResult extends IDataObject> extends Operation<TResult> {
    public static final String KEY_ServiceOperation_key_deviceInfo = "deviceInfo";
    public static final String KEY_ServiceOperation_key_appInfo = "appInfo";
    public static final String KEY_ServiceOperation_key_riskData = "riskData";
    protected static final String KEY_ServiceOperation_key_pushNotificationId = "push_notification_id";
    protected static final String KEY_ServiceOperation_key_decision = "decision";
    /**
     * Default response deserializer, shared by every instance; subclasses replace it by overriding
     * responseDeserializer.
     */
    private static final Deserializer sServiceResponseDeserializer = new ServiceResponseDeserializer();
    private static DebugLogger logger = DebugLogger.getLogger(ServiceOperation.class);
    private final Class<TResult> resultObjectClass;
    /**
     * The four providers below stay null unless set; the three debug ones are settable only in
     * debuggable builds.
     */
    private EndpointTailProvider endpointTailProvider = null;
    private SecurityContextProvider mSecurityContextProvider = null;
    private BaseUrlProvider mBaseUrlProvider = null;
    private FlowContextProvider flowContextProvider = null;
    /**
     * Overwritten by each response whose deserialized object is a ServiceResponse; it stays null
     * until then.
     */
    private String correlationId;
    /**
     * Set only when operate actually queues a request, so cancel can abort the request in flight.
     */
    private DataTransaction dataTransaction;

    protected ServiceOperation(Class<TResult> resultObjectClass) {
        super();
        CommonContracts.requireNonNull(resultObjectClass);

        // we need to validate param null because we will invoke 'isAssignableFrom' method of 'resultObjectClass' later.
        // see method 'shouldHandleChallenge()'
        this.resultObjectClass = resultObjectClass;
    }

    public interface EndpointTailProvider {
        String debug_getEndpointTailForOperation(Operation operation);
    }

    public interface BaseUrlProvider {
        String debug_overrideBaseURL(@SuppressWarnings("SameParameterValue") Operation operation);
    }

    public interface SecurityContextProvider {
        /**
         * createHeaders uses this as the header name for the provider's JSON, serialized as a
         * string.
         */
        String debug_SecurityContextHeaderKey = "X-PAYPAL-SECURITY-CONTEXT";

        JSONObject debug_jsonObjectForSecurityContext(@SuppressWarnings("SameParameterValue") Operation operation);
    }

    /**
     * Passed to the consumer app context header helper in addContextHeadersTo; it may be null.
     */
    public interface FlowContextProvider {
        String getType();

        String getSubType();
    }

    public void setFlowContextProvider(FlowContextProvider flowContextProvider) {
        this.flowContextProvider = flowContextProvider;
    }

    /**
     * Must not return null: queueDataRequest checks this before queueing, and both callbacks call
     * it.
     */
    protected Deserializer responseDeserializer() {
        return sServiceResponseDeserializer;
    }

    protected final Class<TResult> resultObjectClass() {
        return resultObjectClass;
    }

    /**
     * Gets the correlation id from the server response.
     *
     * @return the correlation id from the server response.
     */
    public String getCorrelationId() {
        return correlationId;
    }

    public void debug_setEndpointTailProvider(EndpointTailProvider endpointTailProvider) {
        // ensureAlways is passed the debuggable flag, so these debug accessors are meant to be
        // used only in debuggable builds.
        DesignByContract.ensureAlways(FoundationCore.appInfo().isDebuggable(), "!!! Invocation of this method is only " +
                "allowed in debug mode !!!");
        this.endpointTailProvider = endpointTailProvider;
    }

    public EndpointTailProvider debug_getEndpointTailProvider() {
        DesignByContract.ensureAlways(FoundationCore.appInfo().isDebuggable(), "!!! Invocation of this method is only allowed in debug mode !!!");
        return endpointTailProvider;
    }

    public void debug_setSecurityContextProvider(SecurityContextProvider securityContextProvider) {
        DesignByContract.ensureAlways(FoundationCore.appInfo().isDebuggable(), "!!! Invocation of this method is only " +
                "allowed in debug mode !!!");
        this.mSecurityContextProvider = securityContextProvider;
    }

    public SecurityContextProvider debug_getSecurityContextProvider() {
        DesignByContract.ensureAlways(FoundationCore.appInfo().isDebuggable(), "!!! Invocation of this method is only " +
                "allowed in debug mode !!!");
        return mSecurityContextProvider;
    }

    public void debug_setBaseUrlProvider(BaseUrlProvider baseUrlProvider) {
        DesignByContract.ensureAlways(FoundationCore.appInfo().isDebuggable(), "!!! Invocation of this method is only allowed in debug mode !!!");
        this.mBaseUrlProvider = baseUrlProvider;
    }

    public BaseUrlProvider debug_getBaseUrlProvider() {
        DesignByContract.ensureAlways(FoundationCore.appInfo().isDebuggable(), "!!! Invocation of this method is only allowed in debug mode !!!");
        return mBaseUrlProvider;
    }

    /**
     * Returns absolute or relative endpoint.
     *
     * @return the endpoint for this operation.
     */
    protected abstract String getEndpoint();

    public String debug_getEndpoint() {
        DesignByContract.ensureAlways(FoundationCore.appInfo().isDebuggable(), "!!! Invocation of this method is only allowed in debug mode !!!");
        return getEndpoint();
    }

    /**
     * Subclasses must create a subclass of {@link DataRequest} with the given path and return it.
     *
     * @return new {@link DataRequest}
     */
    protected abstract DataRequest getDataRequestWithPath(String path, Map<String, String> headers, Map<String, String> postParams);

    @Override
    public void operate(OperationListener<TResult> operationListener) {
        // A cancelled operation is still completed, with OperationCancelled, so the listener
        // always hears back.
        if (isCancelled()) {
            logger.debug("Operation already cancelled, a cancelled operation cannot be executed.");
            completeWithMessage(ClientMessage.messageWithCode(ClientMessage.Code.OperationCancelled, null), operationListener);
            return;
        }
        if (Reachability.isConnectedToNetwork()) {
            // Headers are built before params, and both exist before the subclass builds the
            // request from them.
            Map<String, String> requestHeaders = createHeaders();
            Map<String, String> requestParams = new HashMap<>();

            updateParams(requestParams);

            // getPathWithEndpoint requires a non-empty endpoint, so an empty getEndpoint fails its
            // contract here, before anything is queued.
            DataRequest dataRequest = getDataRequestWithPath(getPathWithEndpoint(), requestHeaders, requestParams);
            dataRequest.setSanitizationKeys(getSanitizationKeys());
            // Stored so that a later cancel can abort this transaction.
            dataTransaction = queueDataRequest(dataRequest, operationListener);
        } else {
            // With no network nothing is queued and dataTransaction keeps any earlier value.
            completeWithMessage(ClientMessage.messageWithCode(ClientMessage.Code.NetworkUnavailable, null), operationListener);
        }
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    DataTransaction queueDataRequest(DataRequest dataRequest, final OperationListener<TResult> operationListener) {
        // The response deserializer is checked before queueing because both callbacks depend on
        // it.
        CommonContracts.ensureNonNull(responseDeserializer());
        CommonContracts.requireNonNull(operationListener);

        return DataTransceiver.getInstance().queueJsonRequest(dataRequest, new DataListener() {
            @Override
            public void onSuccess(DataTransaction transaction) {
                logger.debug("onSuccess transaction: %s", transaction);
                CommonContracts.ensureNonNull(transaction);
                CommonContracts.ensureNonNull(transaction.getJson());

                // The response object must be set first, because extractCorrelationId and
                // extractResultObjectFromTransaction both read it from the transaction.
                transaction.setResponseObject(responseDeserializer().deserialize(transaction.getJson()));

                ServiceOperation.this.extractCorrelationId(transaction);
                IDataObject resultObject = ServiceOperation.this.extractResultObjectFromTransaction(transaction);

                // Challenges are only diverted when the operation expects a non-challenge type; an
                // operation whose result type is a Challenge gets it through the normal result
                // path.
                if (ServiceOperation.this.shouldHandleChallenge(resultObject)) {
                    logger.debug("Challenge identified: %s", resultObject);

                    Challenge challenge = (Challenge) resultObject;

                    // StepUp and CipKyc challenges go to the global risk mitigation manager, and
                    // any other challenge goes to the overridable handleChallenge.
                    if (ServiceOperation.this.isRiskOrComplianceChallenge(challenge)) {
                        ServiceOperation.this.handleRiskMitigationChallenge(challenge, operationListener);
                    } else {
                        ServiceOperation.this.handleChallenge(challenge, operationListener);
                    }
                } else if (ServiceOperation.this.isValidResult(resultObject) && ServiceOperation.this.processResult((TResult) resultObject)) {
                    logger.debug("Operation succeeded: %s", resultObject);
                    ServiceOperation.this.handleResult((TResult) resultObject, operationListener);
                } else {
                    logger.error("unable to get object [%s] from service response", resultObjectClass);
                    ServiceOperation.this.completeWithMessage(ClientMessage.messageWithCode(ClientMessage.Code.ServiceUnacceptableResult, null), operationListener);
                }
            }

            @Override
            public void onFailure(DataTransaction transaction) {
                logger.debug("onFailure transaction: %s", transaction);
                CommonContracts.requireNonNull(transaction);
                // With no JSON body, no response object is set here, and the correlation id is
                // kept only if one was already set on the transaction.
                if (transaction.getJson() != null) {
                    JSONObject jsonObject = transaction.getJson();
                    IDataObject responseObject = null;
                    ErrorDeserializer errorDeserializer = errorDeserializer();
                    if (errorDeserializer != null) {
                        // The error deserializer receives the HTTP status code and response
                        // headers as well as the JSON. If it returns null, the generic response
                        // deserializer is used instead.
                        responseObject = errorDeserializer.deserialize(transaction.getResponse().getStatusCode(), transaction.getResponse().getHeaders(), jsonObject);
                    }
                    transaction.setResponseObject(responseObject == null ? responseDeserializer().deserialize(jsonObject) : responseObject);
                }
                ServiceOperation.this.extractCorrelationId(transaction);
                FailureMessage failureMessage = transaction.getAnyFailureMessage();
                // Transactions that failed because they were cancelled are not reported to
                // tracking.
                if (failureMessage != null && !ClientMessage.Code.DataTransactionCanceled.toString().equals(failureMessage.getErrorCode())) {
                    // The tracked URL is a plain concatenation of base URL and endpoint, without
                    // the slash handling of getPathWithEndpoint or the debug tail.
                    PaypalCoreTrackingUtil.trackServiceFailure(transaction, correlationId, getBaseUrl() + getEndpoint());
                }
                ServiceOperation.this.handleTransactionFailure(transaction, operationListener);
            }
        });
    }

    /**
     * Null by default, so the failure path uses the response deserializer unless a subclass
     * supplies one.
     */
    protected ErrorDeserializer errorDeserializer() {
        return null;
    }

    @Override
    public void cancel() {
        super.cancel();
        // super.cancel runs first to mark the operation cancelled; the in-flight transaction, if
        // any, is then aborted as well.
        if (dataTransaction != null) {
            dataTransaction.cancel();
        }
    }

    /**
     * Returning false turns an otherwise valid result into a ServiceUnacceptableResult completion.
     */
    protected boolean processResult(TResult result) {
        return true;
    }

    protected void handleTransactionFailure(DataTransaction transaction, OperationListener<TResult> operationListener) {
        completeWithMessage(transaction.getAnyFailureMessage(), operationListener);
    }

    /**
     * Subclasses can override this method to convert result object before invoking
     * the 'onSuccess' method of the listener.
     *
     * @param result            the result of type 'T'
     * @param operationListener the operation listener
     */
    @SuppressWarnings("unused")
    protected void handleResult(TResult result, OperationListener operationListener) {
        completeWithResult(result, operationListener);
    }

    private boolean isRiskOrComplianceChallenge(Challenge challenge) {
        CommonContracts.requireNonNull(challenge);
        // only StepUp and CipKyc challenges are risk/compliance challenges.
        return (challenge instanceof StepUpUriChallenge) || (challenge instanceof CipKycUriChallenge);
    }

    private void handleRiskMitigationChallenge(Challenge challenge, OperationListener<TResult> operationListener) {
        CommonContracts.requireNonNull(challenge);
        CommonContracts.requireNonNull(operationListener);

        boolean handled = false;
        // Without a registered presenter the manager is never consulted, and the operation fails
        // with UnhandledRiskMitigationChallenge.
        RiskMitigationChallengePresenter challengePresenter = FoundationPayPalCore.getRiskMitigationChallengePresenter();

        if (challengePresenter != null) {
            RiskMitigationChallengeManager challengeManager = FoundationPayPalCore.getRiskMitigationChallengeManager();
            CommonContracts.ensureNonNull(challengeManager);
            // The manager receives this operation and its listener, so it becomes responsible for
            // completing the operation when it reports the challenge as handled.
            handled = challengeManager.processChallenge(this, operationListener, challenge, challengePresenter);
        }

        if (!handled) {
            logger.warning("Unable to process challenge, failing operation(%s). Challenge=%s", this, challenge);
            completeWithMessage(ClientMessage.messageWithCode(ClientMessage.Code.UnhandledRiskMitigationChallenge, null), operationListener);
        }
    }

    /**
     * Called only after shouldHandleChallenge returned true, so the base version's requirement
     * cannot hold. Operations that may receive non-risk challenges override this method.
     */
    @SuppressWarnings("unused")
    protected void handleChallenge(Challenge challenge, OperationListener<TResult> operationListener) {
        //noinspection ConstantConditions
        DesignByContract.require(!shouldHandleChallenge(challenge), "Must implement handleChallenge() if shouldHandleChallenge() returns true");
    }

    /**
     * Subclasses can override this method to add request parameters.
     *
     * @param params request parameters
     */
    protected void updateParams(Map<String, String> params) {
        // does nothing
    }

    protected Map<String, String> createHeaders() {
        // Order matters: generic headers first, then subclass updateHeaders can override them,
        // then the debug security context header is added last so it wins.
        Map<String, String> headers = createGenericHeaders();
        updateHeaders(headers);

        // DEBUG INSPECTION ONLY!!!!
        // Add jsonObject in header for securityContext if one is specified
        if (this.mSecurityContextProvider != null) {
            // The provider can be set only through the debug-only setter.
            JSONObject securityContextJsonObject = this.mSecurityContextProvider.debug_jsonObjectForSecurityContext(this);
            if (securityContextJsonObject != null) {
                headers.put(SecurityContextProvider.debug_SecurityContextHeaderKey, securityContextJsonObject.toString());
            }
        }
        return headers;
    }

    /**
     * Subclasses can override this method to add request headers
     *
     * @param headers request headers
     */
    protected void updateHeaders(Map<String, String> headers) {
        // do nothing
    }

    private Map<String, String> createGenericHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        // Context headers go in before the FPTI headers, so an FPTI entry with the same key
        // replaces them.
        addContextHeadersTo(headers);
        headers.putAll(FoundationServiceRequestHelper.headers().getPayPalFPTIHeader());
        String dysonPairingId = FoundationPayPalCore.risk().getDysonPairingId();
        headers.put("paypal-client-metadata-id", dysonPairingId);
        // A new id is generated on every call, so each operate run sends a different
        // paypal-request-id.
        headers.put("paypal-request-id", this.generatePayPalRequestId());

        if (FoundationCore.appInfo().isDebuggable()) {
            // Marks requests coming from debuggable builds.
            headers.put("x-paypal-mobileapp", "debug-build");
        }
        return headers;
    }

    protected void addContextHeadersTo(Map<String, String> headers) {
        headers.putAll(FoundationServiceRequestHelper.headers().getPayPalConsumerAppContextHeader(flowContextProvider));
    }

    private String generatePayPalRequestId() {
        String uuid = UUID.randomUUID().toString();
        // A 36-character UUID with four hyphens becomes 32 lowercase hex characters.
        return uuid.replace("-", "").toLowerCase();
    }

    private IDataObject extractResultObjectFromTransaction(DataTransaction transaction) {
        // A response that is not a ServiceResponse is returned unchanged as the result.
        IDataObject resultObject = transaction.getResponseObject();
        if (transaction.getResponseObject() instanceof ServiceResponse) {
            ServiceResponse serviceResponse = (ServiceResponse) transaction.getResponseObject();
            JSONObject resultJSON = serviceResponse.getResult();
            if (resultJSON != null) {
                // A subclass result deserializer takes precedence over the server-reported result
                // type.
                if (resultDeserializer() != null) {
                    resultObject = resultDeserializer().deserialize(resultJSON);
                } else {
                    Class resultType = serviceResponse.getResultType();
                    Class<TResult> expectedClazz = this.resultObjectClass;
                    // A Challenge type reported by the server is always deserialized as that type,
                    // even when it does not match the expected class, so it can reach
                    // shouldHandleChallenge.
                    if (resultType != null && Challenge.class.isAssignableFrom(resultType)) {
                        resultObject = DataObject.deserialize(resultType, resultJSON, null);
                    } else if (resultType != null && expectedClazz != null && expectedClazz.isAssignableFrom(resultType)) {
                        resultObject = DataObject.deserialize(resultType, resultJSON, null);
                    } else if (expectedClazz != null) {
                        resultObject = DataObject.deserialize(expectedClazz, resultJSON, null);
                    } else {
                        resultObject = null;
                    }
                }
            } else {
                // A ServiceResponse with no result JSON yields null, which isValidResult accepts
                // only for Void operations.
                resultObject = null;
            }
        }

        return resultObject;
    }

    @SuppressWarnings("SameParameterValue")
    private boolean shouldHandleChallenge(Object resultObject) {
        CommonContracts.requireAny(resultObject);

        // Both conditions are required: for example, when Foo is expected and a StepUpUriChallenge
        // arrives this returns true, but when a Challenge subtype is expected it returns false.
        boolean expectedResultIsNotChallenge = resultObjectClass != null && !Challenge.class.isAssignableFrom(resultObjectClass);
        boolean receivedObjectIsChallenge = resultObject != null && Challenge.class.isAssignableFrom(resultObject.getClass());

        return expectedResultIsNotChallenge && receivedObjectIsChallenge;
    }

    private boolean isValidResult(IDataObject resultObject) {
        CommonContracts.requireAny(resultObject);

        // There are four cases for this method.
        //
        //      expectedType    resultObject    isValidResult
        //
        //      Void            nil             true
        //      nonVoid         nil             false
        //      Void            nonNil          true
        //      nonVoid         nonNil          true

        boolean valid;

        if (resultObject == null) {
            // Compared with equals, so only the exact Void class passes, not a subclass.
            valid = com.paypal.android.foundation.core.model.Void.class.equals(resultObjectClass);
        } else {
            valid = resultObjectClass != null;
        }
        if (!valid) {
            logger.warning("Invalid result. expectedType: %s receivedObject: %s", resultObjectClass, resultObject);
        }
        logger.debug("isValidResult: %s", valid);
        return valid;
    }

    private void extractCorrelationId(DataTransaction dataTransaction) {
        // The correlation id is taken from the ServiceResponse
        CommonContracts.requireNonNull(dataTransaction);
        IDataObject responseObject = dataTransaction.getResponseObject();
        if (responseObject instanceof ServiceResponse) {
            ServiceResponse serviceResponse = (ServiceResponse) responseObject;
            this.correlationId = serviceResponse.getCorrelationId();
        }
    }

    /**
     * Returns the full path (identifies endpoint + base URL) for this operation.
     *
     * @return the full path for this operation
     */
    private String getPathWithEndpoint() {
        // The endpoint must be non-empty before any URL is built.
        CommonContracts.requireNonEmptyString(getEndpoint());

        // Example: endpoint "/v1/users" is appended as "v1/users" and a debug tail "/mock" as
        // "mock". appendEncodedPath inserts the separators, giving the base path followed by
        // /v1/users/mock.
        Uri.Builder pathBuilder = Uri.parse(getBaseUrl()).buildUpon();
        pathBuilder.appendEncodedPath(removeBeginningForwardSlashIfExist(getEndpoint()));
        if (endpointTailProvider != null) {
            //Stripping leading slashes so the final path is not malformed.
            String endpointTail = removeBeginningForwardSlashIfExist(endpointTailProvider.debug_getEndpointTailForOperation(this));
            if (!TextUtils.isEmpty(endpointTail)) {
                pathBuilder.appendEncodedPath(endpointTail);
            }
        }
        return pathBuilder.build().toString();
    }

    /**
     * Removes beginning forward slash if it exists.
     *
     * @param value string value
     * @return original string value if not empty or not contains beginning '/'. string value without leading '/' otherwise.
     */
    private String removeBeginningForwardSlashIfExist(String value) {
        // Strips at most one slash: "/v1" becomes "v1" and "//a" becomes "/a", while "/", "" and
        // null are returned unchanged.
        return TextUtils.isEmpty(value) || value.length() <= 1 || !value.startsWith("/")
                ? value : value.substring(1);
    }

    /**
     * Returns the base URL that this service uses.
     *
     * @return the base URL
     */
    @Deprecated
    protected String getBaseUrl() {
        // A non-null debug override wins; it is requested twice, once to test and once to return.
        if (mBaseUrlProvider != null && mBaseUrlProvider.debug_overrideBaseURL(this) != null) {
            return mBaseUrlProvider.debug_overrideBaseURL(this);
        }
        // Without an override, the base URL comes from the PayPal core service configuration.
        return FoundationPayPalCore.serviceConfig().getBaseUrl();
    }

    /**
     * Subclasses can override this method to provide a deserializer for the result JSON.
     *
     * @return the deserializer for result JSON
     */
    protected Deserializer resultDeserializer() {
        // Null by default, so extractResultObjectFromTransaction picks the class from the reported
        // result type and the expected class.
        return null;
    }

}
