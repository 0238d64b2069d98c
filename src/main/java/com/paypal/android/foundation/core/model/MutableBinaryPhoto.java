package com.paypal.android.foundation.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.core.CommonContracts;

/**
 * A mutable user profile photo binary
 *
 */
public class MutableBinaryPhoto extends MutableDataObject<Photo, MutableBinaryPhoto> {
    /**
     * Leaves the image data unset, which the optional property allows.
     */
    public MutableBinaryPhoto() {
        super();
    }

    @Override
    protected Class propertySetClass() {
        return MutableBinaryPhotoPropertySet.class;
    }

    /**
     * Constructor with the BASE64 encoded byte stream containing photo's data
     *
     * @param encodedByteStream BASE64 encoded byte stream holding photo's data
     */
    public MutableBinaryPhoto(String encodedByteStream) {
        super();
        setEncodedByteStream(encodedByteStream);
    }

    public MutableBinaryPhoto(Parcel in) {
        super(in);
    }

    /**
     * Getter for encoded byte stream containing binary photo data
     *
     * @return encoded byte stream
     */
    public String getEncodedByteStream() {
        return (String) getObject(MutableBinaryPhotoPropertySet.KEY_MutablePhoto_base64EncodedImage);
    }

    /**
     * Setter for encoded byte stream containing binary photo
     *
     * @param encodedByteStream data comprising binary photo encoded as BASE64 byte stream
     */
    public void setEncodedByteStream(String encodedByteStream) {
        // Null or empty input is rejected before storing, matching the property's non-empty trait.
        // The String constructor also goes through this check.
        CommonContracts.requireNonEmptyString(encodedByteStream);
        setObject(encodedByteStream, MutableBinaryPhotoPropertySet.KEY_MutablePhoto_base64EncodedImage);
    }

    @Override
    public Class immutableObjectClass() {
        return null;
    }

    public static final Parcelable.Creator<MutableBinaryPhoto> CREATOR = new Parcelable.Creator<MutableBinaryPhoto>() {
        public MutableBinaryPhoto createFromParcel(Parcel source) {
            return new MutableBinaryPhoto(source);
        }

        public MutableBinaryPhoto[] newArray(int size) {
            return new MutableBinaryPhoto[size];
        }
    };
}
