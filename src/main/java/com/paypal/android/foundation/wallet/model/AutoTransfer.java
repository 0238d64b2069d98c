package com.paypal.android.foundation.wallet.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.core.model.ModelObject;
import com.paypal.android.foundation.core.model.ModelObjectPropertySet;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertyTraits;
import com.paypal.android.foundation.core.model.UniqueId;

import org.json.JSONObject;

/**
 * This Object holds the auto transfer details of the user
 */
public class AutoTransfer extends ModelObject {

    /**
     * Property set for AutoTransfer. It extends the model object set and names AutoTransfer.Id as
     * the id class.
     */
    static class SelectedArtifactPropertySet extends ModelObjectPropertySet {

        private static final String Key_FiDetails = "fiDetails";
        private static final String Key_IsValid   = "valid";

        @Override
        protected void defineProperties() {
            super.defineProperties();

            // The FI details object is required. The "valid" flag is declared with no traits.
            addProperty(Property.modelProperty(Key_FiDetails, AutoTransferFIDetails.class, PropertyTraits.traits().required(), null));
            // This flag backs only the deprecated isValid().
            addProperty(Property.booleanProperty(Key_IsValid, null));
        }

        @Override
        protected Class uniqueIdClass() {
            return AutoTransfer.Id.class;
        }
    }

    /** The id. */
    public static class Id extends UniqueId {
        /**
         * The Constant CREATOR.
         */
        public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
            public AutoTransfer.Id createFromParcel(Parcel in) {
                return new AutoTransfer.Id(in);
            }

            public AutoTransfer.Id[] newArray(int size) {
                return new AutoTransfer.Id[size];
            }
        };

        /**
         * Instantiates a new id.
         * @param id the id
         */
        protected Id(String id) {
            super(id);
        }

        /**
         * Instantiates a new id.
         * @param in the in
         */
        public Id(Parcel in) {
            super(in);
        }
    }

    private final AutoTransferFIDetails autoTransferFIDetails;
    private final boolean isValid; // Use of this variable is deprecated; validity should be derived from the FI details

    @Override
    protected Class propertySetClass() {
        return SelectedArtifactPropertySet.class;
    }

    /**
     * Instantiates a new auto transfer
     * @param source the details from which the object will be built
     * @param context the context of the object being built allowing an explicit link to the parent
     */
    protected AutoTransfer(JSONObject source, ParsingContext context) {
        super(source, context);
        this.autoTransferFIDetails = (AutoTransferFIDetails) getObject(SelectedArtifactPropertySet.Key_FiDetails);

        // Read into a primitive boolean from the "valid" key.
        this.isValid = getBoolean(SelectedArtifactPropertySet.Key_IsValid);
    }

    /**
     * Gets the id
     *
     * @return the id
     */
    @Override
    public Id getUniqueId() {
        return (Id) super.getUniqueId();
    }

    /**
     * Gets the AutoTransferFIDetails object which contains auto transfer details
     *
     * @return the AutoTransferFIDetails
     */
    public AutoTransferFIDetails getDetails() {
        // Returns the parsed details object itself. Going by the deprecation note on isValid,
        // validity should come from its transfer type and status.
        return autoTransferFIDetails;
    }

    /**
     * This method flag is deprecated. Logic needs to migrate to getDetails().getKeyTransferType() and getDetails().getStatus() while checking validity of the autoTransfer object
     * @return boolean type
     */
    @Deprecated
    public boolean isValid() {
        return this.isValid;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }
}
