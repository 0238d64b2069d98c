package com.paypal.android.foundation.wallet.model;

import com.paypal.android.foundation.core.model.ModelObject;
import com.paypal.android.foundation.core.model.MutableModelObject;
import com.paypal.android.foundation.core.model.ParsingContext;

import org.json.JSONObject;

/**
 * Artifact represents some actionables or info in the wallet, such as an authorization, issue, alert etc.
 */
public abstract class Artifact<MT extends MutableModelObject> extends ModelObject<MT> {

    /** The status. */
    String status;

    /**
     * Gets the status.
     *
     * @return the status
     */
    public String getStatus() {
        return status;
    }

    @Override
    protected Class propertySetClass() {
        return ArtifactPropertySet.class;
    }

    /**
     * Runs after the base constructor has parsed the source. It reads status from the "status"
     * key, which the property set declares optional.
     */
    protected Artifact(JSONObject source, ParsingContext context) {
        super(source, context);
        this.status = getString(ArtifactPropertySet.KEY_artifact_status);
    }

    /**
     * Artifacts supply no mutable counterpart class.
     */
    @Override
    public Class mutableObjectClass() {
        return null;
    }
}
