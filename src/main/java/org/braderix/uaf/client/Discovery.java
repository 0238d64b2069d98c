/*
 * Bundles what a client reports about itself into a Parcelable: its supported versions, vendor,
 * its own version and the available authenticators. The write and read methods mirror each other
 * field by field.
 */
package org.braderix.uaf.client;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Discovery implements Parcelable {

    public List<Version> supportedUAFVersions;

    public String clientVendor;

    public Version clientVersion;

    public List<Authenticator> availableAuthenticators;

    /**
     * Starts both lists empty so callers can add to them directly. clientVendor and clientVersion
     * stay null until set.
     */
    public Discovery() {
        supportedUAFVersions = new ArrayList<>();
        availableAuthenticators = new ArrayList<>();
    }

    private Discovery(Parcel parcel) {
        supportedUAFVersions =
                parcel.createTypedArrayList(Version.CREATOR);
        clientVendor = parcel.readString();
        // writeParcelable and readParcelable record the class name, so a null clientVersion
        // survives the round trip. Version's class loader is passed so that class can be resolved
        // on read.
        clientVersion = parcel.readParcelable(Version.class.getClassLoader());
        availableAuthenticators =
                parcel.createTypedArrayList(Authenticator.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(supportedUAFVersions);
        dest.writeString(clientVendor);
        dest.writeParcelable(clientVersion, 0);
        dest.writeTypedList(availableAuthenticators);
    }


    public static final Creator<Discovery> CREATOR = new Creator<Discovery>() {
        @Override
        public Discovery createFromParcel(Parcel in) {
            return new Discovery(in);
        }

        @Override
        public Discovery[] newArray(int size) {
            return new Discovery[size];
        }
    };
}
