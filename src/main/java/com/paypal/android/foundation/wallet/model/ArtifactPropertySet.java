package com.paypal.android.foundation.wallet.model;

import com.paypal.android.foundation.core.model.ModelObjectPropertySet;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertyTraits;
import com.paypal.android.foundation.core.model.UniqueId;

/**
 * The property set of an Artifact, which represents some actionables or info in the wallet,
 * such as an authorization, issue, alert etc.
 */
public abstract class ArtifactPropertySet<T extends UniqueId> extends ModelObjectPropertySet<T> {

    /** The Constant KEY_artifact_status. */
    public static final String KEY_artifact_status = "status";

    @Override
    protected void defineProperties() {
        // The inherited properties are registered first. Status is then added on top, marked
        // optional and sensitive, with no default value.
        super.defineProperties();
        addProperty(Property.stringProperty(KEY_artifact_status, PropertyTraits.traits().optional().sensitive(), null));
    }
}
