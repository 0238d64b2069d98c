/*
 * Builds an authenticated PUT that sends only what changed in a mutable model object, addressed by
 * its resource path plus unique id. The constructor computes the difference against the baseline
 * object. When nothing changed, it keeps the baseline as the result, and operate hands that
 * baseline to the listener without sending a request. With serializeMissingProperties set, a
 * non-empty difference is replaced by all editable properties.
 */
package com.paypal.android.foundation.wallet.operations;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.method.JsonObjectRequestMethod;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.model.ModelObject;
import com.paypal.android.foundation.core.model.MutableModelObject;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;

import java.util.Map;

import org.json.JSONObject;

class ArtifactUpdateOperation<TResult extends ModelObject> extends ArtifactOperation<TResult> {
    private static final DebugLogger L = DebugLogger.getLogger(ArtifactUpdateOperation.class);
    /**
     * Set only when the difference is empty; it is the result handed back without a network call.
     */
    private TResult baselineObject;
    private final String endpoint;
    private final JSONObject json;

    protected ArtifactUpdateOperation(String path, MutableModelObject mutableModelObject) {
        this(path, mutableModelObject, false);
    }

    protected ArtifactUpdateOperation(String path, MutableModelObject mutableModelObject, boolean serializeMissingProperties) {
        super(mutableModelObject.immutableObjectClass());
        CommonContracts.requireNonEmptyString(path);
        CommonContracts.requireNonNull(mutableModelObject);
        CommonContracts.requireNonNull(mutableModelObject.getBaselineObject());
        CommonContracts.requireNonNull(mutableModelObject.immutableObjectClass());
        // Same addressing as delete: base path, a slash, then the object's unique id value.
        this.endpoint = path + "/" + mutableModelObject.getUniqueId().getValue();
        JSONObject j = mutableModelObject.serializeDifference(null);
        setSanitizationKeys(mutableModelObject.getSanitizationKeys());
        if (j.length() == 0) {
            // The baseline is accepted as the result only when the result class is the baseline's
            // own class or a subclass of it; otherwise construction is treated as unreachable.
            if (mutableModelObject.getBaselineObject() == null || !mutableModelObject.getBaselineObject().getClass().isAssignableFrom(resultObjectClass())) {
                CommonContracts.requireShouldNeverReachHere();
            } else {
                this.baselineObject = (TResult) mutableModelObject.getBaselineObject();
            }
        } else if (serializeMissingProperties) {
            j = mutableModelObject.serializeEditable(null);
            CommonContracts.ensureNonNull(j);
        }
        this.json = j;
        CommonContracts.ensureNonEmptyString(this.endpoint);
        CommonContracts.ensureNonNull(this.json);
    }

    @Override
    public AuthenticationTier getTier() {
        return AuthenticationTier.UserAccessToken_AuthenticatedState;
    }

    @Override
    protected String getEndpoint() {
        return this.endpoint;
    }

    @Override
    protected DataRequest getDataRequestWithPath(String path, Map<String, String> headers, Map<String, String> queryParams) {
        CommonContracts.requireNonEmptyString(path);
        CommonContracts.requireNonEmptyMap(headers);
        CommonContracts.requireAny(queryParams);
        return DataRequest.createJsonObjectRequest(JsonObjectRequestMethod.Put(), path, headers, this.json);
    }

    @Override
    public void operate(OperationListener<TResult> completionListener) {
        // An empty body means the constructor stored a baseline, so the listener receives it
        // directly within this call and super.operate is never called.
        if (this.json.length() == 0) {
            L.debug("Looks like nothing has updated, update operation will return the original base object");
            CommonContracts.ensureNonNull(this.baselineObject);
            completionListener.onSuccess(this.baselineObject);
            return;
        }
        super.operate(completionListener);
    }
}
