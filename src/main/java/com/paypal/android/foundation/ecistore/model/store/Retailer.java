/*
 * Holds a retailer's id, name and minimum and maximum fee, parsed from JSON and read-only
 * afterwards. The JSON goes to the DataObject super constructor. The constructor then reads each
 * value using the key constants of RetailerPropertySet, which are also the keys used to declare
 * the properties. Only the id is required and non-empty; the name and both fees are optional, so
 * their getters may return null. RetailerId is a Parcelable UniqueId subtype, which keeps retailer
 * ids distinct from other id types.
 */
package com.paypal.android.foundation.ecistore.model.store;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.MoneyValue;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;
import com.paypal.android.foundation.core.model.UniqueId;
import com.paypal.android.foundation.core.model.UniqueIdPropertyTranslator;

import org.json.JSONObject;

public class Retailer extends DataObject  {

    private final RetailerId mId;
    private final String mName;
    private final MoneyValue mFeeMin;
    private final MoneyValue mFeeMax;

    public Retailer(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
        // The casts rely on the property declarations: the id is translated into a RetailerId, and
        // both fees are parsed as MoneyValue models.
        mId = (RetailerId) getObject(RetailerPropertySet.KEY_RETAILER_ID);
        mName = getString(RetailerPropertySet.KEY_RETAILER_NAME);
        mFeeMin = (MoneyValue) getObject(RetailerPropertySet.KEY_RETAILER_FEE_MIN);
        mFeeMax = (MoneyValue) getObject(RetailerPropertySet.KEY_RETAILER_FEE_MAX);
    }

    @Override
    protected Class propertySetClass() {
        return RetailerPropertySet.class;
    }

    public RetailerId getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public MoneyValue getFeeMin() {
        return mFeeMin;
    }

    public MoneyValue getFeeMax() {
        return mFeeMax;
    }

    /**
     * Returns null, so no mutable class is named for this model.
     */
    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    /**
     * The public key constants serve both for declaring the properties here and for reading them
     * in the constructor, which keeps the two in step.
     */
    public static class RetailerPropertySet extends PropertySet {
        public static final String KEY_RETAILER_ID = "id";
        public static final String KEY_RETAILER_NAME = "name";
        public static final String KEY_RETAILER_FEE_MIN = "feeMin";
        public static final String KEY_RETAILER_FEE_MAX = "feeMax";

        @Override
        protected void defineProperties() {
            super.defineProperties();

            // The id must be present and non-empty, and it is converted into a RetailerId.
            addProperty(Property.translatorProperty(KEY_RETAILER_ID,
                    new UniqueIdPropertyTranslator(RetailerId.class),
                    PropertyTraits.traits().required().nonEmpty(),
                    null));
            addProperty(Property.stringProperty(KEY_RETAILER_NAME,
                    PropertyTraits.traits().optional(),
                    null));
            // The minimum and maximum fees are independent optional MoneyValue objects. Nothing in
            // this class checks that the minimum is not greater than the maximum, or that both are
            // present together.
            addProperty(Property.modelProperty(KEY_RETAILER_FEE_MIN,
                    MoneyValue.class,
                    PropertyTraits.traits().optional(),
                    null));
            addProperty(Property.modelProperty(KEY_RETAILER_FEE_MAX,
                    MoneyValue.class,
                    PropertyTraits.traits().optional(),
                    null));
        }
    }

    /**
     * Unlike the id classes in PaydiantTransactionResult, its CREATOR is declared with a generic
     * type, so createFromParcel returns RetailerId directly.
     */
    public static class RetailerId extends UniqueId {

        public static final Parcelable.Creator<RetailerId> CREATOR = new Parcelable.Creator<RetailerId>() {
            @Override
            public RetailerId createFromParcel(Parcel in) {
                return new RetailerId(in);
            }

            @Override
            public RetailerId[] newArray(int size) {
                return new RetailerId[size];
            }
        };

        /**
         * Protected, so outside this package and its subclasses, instances come from parsing or
         * from a Parcel.
         */
        protected RetailerId(String id) {
            super(id);
        }

        public RetailerId(Parcel input) {
            super(input);
        }
    }
}
