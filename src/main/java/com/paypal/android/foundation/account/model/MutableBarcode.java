/*
 * Editable barcode that holds a type and a value as strings and converts to and from the immutable
 * Barcode. It reuses Barcode.BarcodePropertySet instead of defining its own, so its barcodeType
 * and barcodeValue keys must match the names that set declares.
 */
package com.paypal.android.foundation.account.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.core.model.MutableDataObject;

public class MutableBarcode extends MutableDataObject<Barcode, MutableBarcode> {

    @Override
    protected Class propertySetClass() {
        return Barcode.BarcodePropertySet.class;
    }

    @Override
    public Class immutableObjectClass() {
        return Barcode.class;
    }

    public MutableBarcode() {
    }

    public MutableBarcode(Barcode other) {
        super(other);

    }

    public MutableBarcode(MutableBarcode other) {
        super(other);

    }

    public MutableBarcode(Parcel src) {
        super(src);
    }

    public static final Parcelable.Creator<MutableBarcode> CREATOR = new Parcelable.Creator<MutableBarcode>() {

        @Override
        public MutableBarcode createFromParcel(Parcel src) {
            return new MutableBarcode(src);
        }

        @Override
        public MutableBarcode[] newArray(int size) {
            return new MutableBarcode[size];
        }
    };

    public String getType() {
        return (String) getObject("barcodeType");
    }

    public void setType(String type) {
        // No argument check here, so null or empty strings are passed straight to setObject.
        setObject(type, "barcodeType");
    }

    public String getValue() {
        return (String) getObject("barcodeValue");
    }

    public void setValue(String value) {
        setObject(value, "barcodeValue");
    }
}
