/*
 * Models a money box summary parsed from JSON. It holds a required display name under "name" and a
 * required product under "product", which is read as a MoneyBoxProduct. The nested property set
 * declares both keys and names MoneyBoxInfoId as the id class. The fields are read from the parsed
 * properties once the superclass constructor has run. MoneyBoxInfoId can be written to an Android
 * Parcel and rebuilt from one through its CREATOR.
 */
package com.paypal.android.foundation.activity.model;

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
 * The class is a grouping of information about a {@link MoneyBoxDetails}.
 */
public class MoneyBoxInfo extends ModelObject {

    /**
     * MoneyBox display name.  This is provided to Mobile Clients exactly as entered by the user
     * and must not be used as primary key to identify a MoneyBox.
     */
    private final String name = getString(MoneyBoxInfoPropertySet.KEY_MoneyBoxInfo_Name);

    /**
     * Type of money box product associated with this identifier.
     */
    private final MoneyBoxProduct productType = (MoneyBoxProduct) getObject(MoneyBoxInfoPropertySet.KEY_MoneyBoxInfo_Product);

    /**
     * @exclude
     */
    public MoneyBoxInfo(JSONObject jsonObject, ParsingContext parsingContext) {
        // The field initializers for name and productType run only after this super call returns,
        // so the property set must already be applied by then for getString and getObject to
        // return values.
        super(jsonObject, parsingContext);
    }

    @Override
    public MoneyBoxInfoId getUniqueId() {
        // The cast holds when the stored id was built from uniqueIdClass below; an id of any other
        // type would throw ClassCastException here.
        return ((MoneyBoxInfoId) super.getUniqueId());
    }

    public String getName() {
        return name;
    }

    public MoneyBoxProduct getProductType() {
        return productType;
    }

    @Override
    protected Class propertySetClass() {
        return MoneyBoxInfoPropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    static class MoneyBoxInfoPropertySet extends ModelObjectPropertySet {
        static final String KEY_MoneyBoxInfo_Name = "name";
        static final String KEY_MoneyBoxInfo_Product = "product";

        @Override
        protected void defineProperties() {
            super.defineProperties();

            addProperty(Property.stringProperty(KEY_MoneyBoxInfo_Name, PropertyTraits.traits().required(), null));
            addProperty(Property.modelProperty(KEY_MoneyBoxInfo_Product, MoneyBoxProduct.class, PropertyTraits.traits().required(), null));
        }

        @Override
        protected Class uniqueIdClass() {
            return MoneyBoxInfoId.class;
        }
    }

    static class MoneyBoxInfoId extends UniqueId {
        protected MoneyBoxInfoId(String uniqueId) {
            super(uniqueId);
        }

        public MoneyBoxInfoId(Parcel in) {
            super(in);
        }

        /**
         * Adds nothing beyond the UniqueId state, so the parcel holds exactly what the Parcel
         * constructor reads back.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
        }

        public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

            @Override
            public MoneyBoxInfoId createFromParcel(Parcel in) {
                return new MoneyBoxInfoId(in);
            }

            @Override
            public MoneyBoxInfoId[] newArray(int size) {
                return new MoneyBoxInfoId[size];
            }
        };
    }
}
