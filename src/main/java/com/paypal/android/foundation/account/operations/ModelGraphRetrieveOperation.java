/*
 * Builds an authenticated GET on the model-graph path with a plan name appended, and parses the
 * answer into the result class. Subclasses choose the plan and may add a params helper. The
 * overrides supply the endpoint, the params and the request. When the gathered params are present
 * the GET carries them; otherwise a plain GET is built.
 */
package com.paypal.android.foundation.account.operations;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.method.ParamsRequestMethod;
import com.paypal.android.foundation.core.data.method.SimpleRequestMethod;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.operations.params.HttpParamsHelper;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;
import com.paypal.android.foundation.paypalcore.operations.SecureServiceOperation;

import java.util.Map;

/**
 * Retrieves one part of the account's model graph through a named retrieval plan: a GET on the
 * model-graph endpoint followed by the plan name, e.g. "wallet/artifacts". The result is parsed
 * into the given class.
 */
public class ModelGraphRetrieveOperation<TResult extends DataObject> extends SecureServiceOperation<TResult> {

    /**
     * Ends with a slash so the plan name appends directly, e.g. plan "account/profile" gives
     * "/v1/mfsconsumer/model-graph/account/profile".
     */
    private static final String PATH_ModelGraphRetrieveOperation = "/v1/mfsconsumer/model-graph/";

    private final String retrievalPlanName;
    /**
     * May be null: the two-argument constructor passes null, and updateParams then skips it.
     */
    private final HttpParamsHelper paramsHelper;

    protected ModelGraphRetrieveOperation(String retrievalPlanName, Class<TResult> resultClass) {
        // For plans that need no extra query params.
        this(retrievalPlanName, resultClass, null);
    }

    protected ModelGraphRetrieveOperation(String retrievalPlanName, Class<TResult> resultClass, HttpParamsHelper paramsHelper) {
        super(resultClass);
        // An empty plan name would leave the endpoint as the bare model-graph path with its
        // trailing slash.
        CommonContracts.requireNonEmptyString(retrievalPlanName);
        CommonContracts.requireAny(paramsHelper);
        this.retrievalPlanName = retrievalPlanName;
        this.paramsHelper = paramsHelper;
    }

    @Override
    protected String getEndpoint() {
        return PATH_ModelGraphRetrieveOperation + retrievalPlanName;
    }

    @Override
    protected void updateParams(Map<String, String> params) {
        // Base params go in first, so a helper param with the same key replaces the base value
        // through putAll.
        super.updateParams(params);
        // The helper's params travel as query parameters.
        if (paramsHelper != null && paramsHelper.getParams() != null) {
            params.putAll(paramsHelper.getParams());
        }
    }

    @Override
    protected DataRequest getDataRequestWithPath(String path, Map<String, String> headers, Map<String, String> params) {
        CommonContracts.requireNonEmptyString(path);
        CommonContracts.requireNonEmptyMap(headers);
        CommonContracts.requireAny(params);

        // Null or empty params give a plain GET. Any entry at all makes it a params GET.
        if (params != null && !params.isEmpty()) {
            return DataRequest.createParamsRequest(ParamsRequestMethod.Get(), path, headers, params);
        }
        return DataRequest.createSimpleRequest(SimpleRequestMethod.Get(), path, headers);
    }

    @Override
    public AuthenticationTier getTier() {
        // Same tier as ProfileModifyOperation: a user access token in the authenticated state.
        return AuthenticationTier.UserAccessToken_AuthenticatedState;
    }
}
