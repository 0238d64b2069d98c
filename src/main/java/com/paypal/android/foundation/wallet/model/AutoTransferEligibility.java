package com.paypal.android.foundation.wallet.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import java.util.List;

import org.json.JSONObject;

/**
 * This object represents autoTransfer eligibility
 */
public class AutoTransferEligibility extends DataObject {

    /**
     * This call represents the autoTransferEligibilityPropertySet
     */
    static class AutoTransferEligibilityPropertySet extends PropertySet {
        private static final String Key_AutoTransfers = "autoTransfers";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            // The "autoTransfers" list is required. Each element is parsed as an
            // AutoTransfersArtifact.
            addProperty(Property.listProperty(AutoTransferEligibilityPropertySet.Key_AutoTransfers, AutoTransfersArtifact.class, PropertyTraits.traits().required(), null));
        }
    }

    /**
     * This field represents the autoTransfer's artifact list
     */
    private final List<AutoTransfersArtifact> mAutoTransfersArtifactList;

    @Override
    protected Class propertySetClass() {
        return AutoTransferEligibilityPropertySet.class;
    }

    /**
     * This call represents autoTransferEligibility object
     *
     * @param source  the details from which the object will be built
     * @param context the context of the object being built
     */
    protected AutoTransferEligibility(JSONObject source, ParsingContext context) {
        super(source, context);
        // The parsed list is stored as is.
        mAutoTransfersArtifactList = (List<AutoTransfersArtifact>) getObject(AutoTransferEligibilityPropertySet.Key_AutoTransfers);
    }

    /**
     * This call returns the autoTransfersArtifactList
     *
     * @return autoTransfersArtifactList.
     */
    public List<AutoTransfersArtifact> getAutoTransfersArtifactList() {

        // Returns the stored list itself, not a copy, so changes by a caller are seen by every
        // holder of this object.
        return mAutoTransfersArtifactList;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }
}
