/*
 * Editable government id record made of a type and a value. It converts to and from the immutable
 * GovtIdNumberInfo or is restored from a Parcel. The property set reads the type through
 * GovtIdNumberTypePropertyTranslator and keeps the value as a sensitive string, and both are
 * required. MutableAccountIdentificationInfo holds one of these under its govtIdNumberInfo key.
 */
package com.paypal.android.foundation.account.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.core.model.MutableDataObject;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

/**
 * Mutable govt id number info.
 */
public class MutableGovtIdNumberInfo extends MutableDataObject<GovtIdNumberInfo, MutableGovtIdNumberInfo> {

    @Override
    protected Class propertySetClass() {
        return MutableGovtIdNumberInfoPropertySet.class;
    }

    @Override
    public Class immutableObjectClass() {
        return GovtIdNumberInfo.class;
    }

    /**
     * Both required fields stay unset until setType and setValue are called.
     */
    public MutableGovtIdNumberInfo() {
    }

    public MutableGovtIdNumberInfo(GovtIdNumberInfo other) {
        super(other);
    }

    public MutableGovtIdNumberInfo(MutableGovtIdNumberInfo other) {
        super(other);

    }

    public MutableGovtIdNumberInfo(Parcel src) {
        super(src);
    }

    public static final Parcelable.Creator<MutableGovtIdNumberInfo> CREATOR = new Parcelable.Creator<MutableGovtIdNumberInfo>() {

        @Override
        public MutableGovtIdNumberInfo createFromParcel(Parcel src) {
            return new MutableGovtIdNumberInfo(src);
        }

        @Override
        public MutableGovtIdNumberInfo[] newArray(int size) {
            return new MutableGovtIdNumberInfo[size];
        }
    };

    public void setType(GovtIdNumberType.Type type) {
        // Unlike the setters in MutableAccountIdentificationInfo, these accept null without a
        // check.
        setObject(type, "type");
    }

    public GovtIdNumberType.Type getType() {
        return (GovtIdNumberType.Type) getObject("type");
    }

    public void setValue(String value) {
        setObject(value, "value");
    }

    public String getValue() {
        return (String) getObject("value");
    }

    public static class MutableGovtIdNumberInfoPropertySet extends PropertySet {

        @Override
        protected void defineProperties() {
            super.defineProperties();

            // The translator converts between the stored form and GovtIdNumberType.Type, the type
            // that getType casts to.
            addProperty(Property.translatorProperty("type",
                            new GovtIdNumberTypePropertyTranslator(),
                            PropertyTraits.traits().required(),
                            null
                    )
            );

            addProperty(Property.stringProperty("value",
                            PropertyTraits.traits().required().sensitive(),
                            null
                    )
            );
        }
    }
}
