/*
 * Holds four strings that default to the shared "None" sentinel and are written to and read from a
 * Parcel in one fixed order.
 */
package org.braderix.uaf.client;

import android.os.Parcel;
import android.os.Parcelable;

public class TLSData implements Parcelable {
    public String serverEndPoint;

    public String tlsServerCertificate;

    public String tlsUnique;

    public String cid_pubkey;

    /**
     * The no-argument constructor puts this value in every field, so a fresh instance carries
     * "None" rather than null. The parcel constructor takes whatever was written, which may be
     * null.
     */
    public final static String none = "None";

    public TLSData() {
        serverEndPoint = none;
        tlsServerCertificate = none;
        tlsUnique = none;
        cid_pubkey = none;
    }

    private TLSData(Parcel parcel) {
        serverEndPoint = parcel.readString();
        tlsServerCertificate = parcel.readString();
        tlsUnique = parcel.readString();
        cid_pubkey = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(serverEndPoint);
        dest.writeString(tlsServerCertificate);
        dest.writeString(tlsUnique);
        dest.writeString(cid_pubkey);

    }

    public static final Creator<TLSData> CREATOR = new Creator<TLSData>() {
        @Override
        public TLSData createFromParcel(Parcel in) {
            return new TLSData(in);
        }

        @Override
        public TLSData[] newArray(int size) {
            return new TLSData[size];
        }
    };
}
