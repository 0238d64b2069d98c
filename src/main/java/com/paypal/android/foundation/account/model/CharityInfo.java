/*
 * Parses one boolean flag, "registered_charity", and carries it across Android Parcels. The JSON
 * constructor copies the flag into a plain field once the superclass has parsed. On the Parcel
 * side, writeToParcel writes the flag as a single byte. setMembersAndPropertySet reads that byte
 * back and pushes the value into the property set, so the field and the property agree.
 */
package com.paypal.android.foundation.account.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

public class CharityInfo extends DataObject implements Parcelable {

    /**
     * Non-final and without an initializer, so both the JSON constructor and
     * setMembersAndPropertySet can assign it. Because there is no initializer, a value set while
     * the superclass constructor runs is not reset afterwards.
     */
    private boolean registeredCharity;

    //region DataObject

    @Override protected Class propertySetClass() {
        return CharityInfoPropertySet.class;
    }


    public CharityInfo(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
        // Read only after super returns, once the property set holds the parsed values.
        registeredCharity = getBoolean(CharityInfoPropertySet.KEY_CHARITY_INFO_REGISTERED_CHARITY);
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    //endregion


    //region Public Accessors

    /**
     * Return boolean whether the receiver represents a charity.
     */
    public boolean isRegisteredCharity() { return this.registeredCharity; }

    //endregion


    //region Parcelable

    @Override
    protected void setMembersAndPropertySet(Parcel in) {
        // Byte 1 means true and any other byte, including 0, means false. This must stay in step
        // with writeToParcel, which writes exactly this one byte.
        this.registeredCharity = in.readByte() == 1;
        // Stores the restored flag back into the property so that property lookups give the same
        // answer as the field.
        getPropertySet().getProperty(CharityInfoPropertySet.KEY_CHARITY_INFO_REGISTERED_CHARITY)
                .setObject(this.registeredCharity);
    }

    protected CharityInfo(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only this byte is written, matching the single readByte in setMembersAndPropertySet.
        dest.writeByte((byte) (registeredCharity ? 1 : 0));
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<CharityInfo> CREATOR = new Creator<CharityInfo>() {
        @Override
        public CharityInfo createFromParcel(Parcel in) {
            return new CharityInfo(in);
        }

        @Override
        public CharityInfo[] newArray(int size) {
            return new CharityInfo[size];
        }
    };

    //endregion


    private static class CharityInfoPropertySet extends PropertySet {

        private static final String KEY_CHARITY_INFO_REGISTERED_CHARITY = "registered_charity";

        @Override
        protected void defineProperties() {
            super.defineProperties();

            // Declared optional and sensitive.
            addProperty(Property.booleanProperty(KEY_CHARITY_INFO_REGISTERED_CHARITY, PropertyTraits.traits().optional().sensitive(), null));
        }
    }

}
