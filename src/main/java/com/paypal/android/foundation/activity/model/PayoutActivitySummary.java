package com.paypal.android.foundation.activity.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.core.model.ModelObjectPropertySet;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.UniqueId;

import org.json.JSONObject;

/**
 * Activity summary item for payouts.
 */
public class PayoutActivitySummary extends MoneyActivity {

    /**
     * Instantiates a new Payout activity summary.
     *
     * @param serverJson json received from server representing a PayoutActivitySummary object.
     * @param context    context of object parsing.
     */
    protected PayoutActivitySummary(JSONObject serverJson, final ParsingContext context) {
        // Parsing happens in the super constructor. No fields are declared here, so all values are
        // read through the property set that propertySetClass names.
        super(serverJson, context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Class propertySetClass() {
        // This property set declares Id as the unique id class, which is what makes the cast in
        // getUniqueId hold.
        return PayoutActivitySummaryPropertySet.class;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Id getUniqueId() {
        // The cast holds because PayoutActivitySummaryPropertySet.uniqueIdClass returns Id.
        return (Id) super.getUniqueId();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Class mutableObjectClass() {
        return null;
    }


    /**
     * PayoutActivitySummary unique identifier.
     */
    public static class Id extends UniqueId {

        /**
         * Parcelable helper.
         */
        public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

            /**
             * {@inheritDoc}
             */
            @Override
            public Id createFromParcel(Parcel source) {
                return new Id(source);
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public Id[] newArray(int size) {
                // Returns an array of the given size with every slot null; the caller fills it.
                return new Id[size];
            }
        };

        protected Id(String rawId) {
            super(rawId);
        }

        /**
         * Instantiates a new Id.
         *
         * @param source parcel to read the id from
         */
        public Id(Parcel source) {
            super(source);
        }
    }

    /**
     * Description of Payout activity summary properties.
     */
    public static class PayoutActivitySummaryPropertySet extends ModelObjectPropertySet<Id> {

        /**
         * Ties the unique id of this model to Id, so ids built for it are of that class.
         */
        @Override
        protected Class uniqueIdClass() {
            return Id.class;
        }
    }
}
