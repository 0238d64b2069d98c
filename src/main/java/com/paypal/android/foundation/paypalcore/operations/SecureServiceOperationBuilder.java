/*
 * Builds a SecureServiceOperation that wraps a delegate ServiceOperation obtained from the
 * inherited createOperationDelegate. The returned anonymous operation sends the endpoint, the
 * DataRequest construction and the extra params and headers to that delegate. Header creation,
 * queueing and the three deserializers come from builder-level settings when those are non-null,
 * and otherwise from the inherited defaults. The tier is read from the builder on every getTier
 * call, so changing it after build also changes operations already built. The challenge presenter
 * is copied once, at the end of build.
 */
package com.paypal.android.foundation.paypalcore.operations;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.HttpRequestMethod;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.DataTransaction;
import com.paypal.android.foundation.core.data.Deserializer;
import com.paypal.android.foundation.core.data.ErrorDeserializer;
import com.paypal.android.foundation.core.model.IDataObject;
import com.paypal.android.foundation.core.operations.ChallengePresenter;
import com.paypal.android.foundation.core.operations.Operation;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;

import java.util.Map;

/**
 * Builder for secure service operations.
 */

public class SecureServiceOperationBuilder<TResult extends IDataObject> extends ServiceOperationBuilder<TResult> {
    /**
     * Stays Unknown unless tier() is called.
     */
    private AuthenticationTier tier = AuthenticationTier.Unknown;
    private ChallengePresenter authenticationChallengePresenter;

    public SecureServiceOperationBuilder(HttpRequestMethod httpRequestMethod, String endpoint, Class<TResult> resultObjectClass) {
        super(httpRequestMethod, endpoint, resultObjectClass);
    }
    public SecureServiceOperationBuilder(String endpoint, Class<TResult> resultObjectClass) {super(endpoint, resultObjectClass);}

    /**
     * Rejects a null tier before replacing the default, and returns the builder so calls can be
     * chained.
     */
    public SecureServiceOperationBuilder<TResult> tier(AuthenticationTier tier) {
        CommonContracts.requireNonNull(tier);
        this.tier = tier;
        return this;
    }

    /**
     * The presenter is only stored here; build passes it to the operation, so it must be set
     * before build to take effect.
     */
    public SecureServiceOperationBuilder<TResult> authenticationChallengePresenter(ChallengePresenter authenticationChallengePresenter) {
        CommonContracts.requireAny(authenticationChallengePresenter);
        this.authenticationChallengePresenter = authenticationChallengePresenter;
        return this;
    }

    @Override
    public Operation<TResult> build() {

        // Each build call creates a fresh delegate, which the anonymous operation below captures
        // for endpoint, request, params and headers.
        final ServiceOperation operationDelegate = createOperationDelegate();
        Operation operation = new SecureServiceOperation<TResult>(getResultObjectClass()) {
            @Override
            protected DataRequest getDataRequestWithPath(String path, Map<String, String> headers, Map<String, String> params) {
                return operationDelegate.getDataRequestWithPath(path, headers, params);
            }

            @Override
            protected void updateParams(Map<String, String> params) {
                // Inherited params go in first, so a delegate entry with the same key overwrites
                // them.
                super.updateParams(params);
                operationDelegate.updateParams(params);
            }

            @Override
            protected Map<String, String> createHeaders() {
                // When the builder has a header creator, the inherited createHeaders is never
                // called, so any headers that path would build are absent unless the creator
                // supplies them.
                return SecureServiceOperationBuilder.this.requestHeaderCreator() != null
                        ? SecureServiceOperationBuilder.this.requestHeaderCreator().createHeaders()
                        : super.createHeaders();
            }

            @Override
            protected void updateHeaders(Map<String, String> headers) {
                // Inherited headers are added first and the delegate's second, so the delegate
                // wins on duplicate keys.
                super.updateHeaders(headers);
                operationDelegate.updateHeaders(headers);
            }

            @Override
            protected void addContextHeadersTo(Map<String, String> headers) {
                // When the builder flag is false, no consumer context headers are added at all.
                if (SecureServiceOperationBuilder.this.shouldSetContextHeaders) {
                    super.addContextHeadersTo(headers);
                }
            }

            @Override
            protected String getEndpoint() {
                return operationDelegate.getEndpoint();
            }

            @Override
            public AuthenticationTier getTier() {
                return SecureServiceOperationBuilder.this.tier;
            }

            @Override
            DataTransaction queueDataRequest(DataRequest dataRequest, OperationListener<TResult> operationListener) {
                // A builder queuer replaces the inherited queueDataRequest entirely, including its
                // response parsing, challenge routing and failure tracking.
                DataRequestQueuer queuer = SecureServiceOperationBuilder.this.dataRequestQueuer();
                return queuer != null
                        ? queuer.queueDataRequest(dataRequest, operationListener)
                        : super.queueDataRequest(dataRequest, operationListener);
            }

            @Override
            protected Deserializer responseDeserializer() {
                // The three deserializer overrides share one rule: a non-null builder value wins,
                // and null falls back to the inherited default.
                Deserializer responseDeserializer = SecureServiceOperationBuilder.this.responseDeserializer();
                return responseDeserializer == null
                        ? super.responseDeserializer()
                        : responseDeserializer;
            }

            @Override
            protected ErrorDeserializer errorDeserializer() {
                ErrorDeserializer errorDeserializer = SecureServiceOperationBuilder.this.errorDeserializer();
                return errorDeserializer == null ? super.errorDeserializer() : errorDeserializer;
            }

            @Override
            protected Deserializer resultDeserializer() {
                Deserializer resultDeserializer = SecureServiceOperationBuilder.this.resultDeserializer();
                return resultDeserializer == null ? super.resultDeserializer() : resultDeserializer;
            }
        };
        // Set after construction; if authenticationChallengePresenter() was never called, this
        // passes null.
        operation.setChallengePresenter(this.authenticationChallengePresenter);
        return operation;
    }
}
