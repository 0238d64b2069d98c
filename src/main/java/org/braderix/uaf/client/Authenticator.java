/*
 * Carries one authenticator's description as a Parcelable so it can cross Android component or
 * process boundaries. writeToParcel writes the fields in a fixed order, and the private Parcel
 * constructor reads them back in that same order. CREATOR is the entry point Android uses to
 * rebuild instances, and the supported versions list travels as nested Version parcels.
 */
package org.braderix.uaf.client;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Authenticator implements Parcelable {

    public String AAID;

    public String description;

    public String logo;

    public long userVerification;

    public long keyProtection;

    public long attachmentHint;

    public long secureDisplay;

    public long authenticationSuite;

    public String scheme;

    public long additionalInfo;

    public List<Version> supportedUAFVersions;

    public Authenticator() {
    }

    /**
     * Reads strictly in the order writeToParcel writes, with strings and longs interleaved exactly
     * as there. Any field added, removed or moved must change in both methods, or every later
     * value is read from the wrong position.
     */
    private Authenticator(Parcel parcel) {
        AAID = parcel.readString();
        description = parcel.readString();
        logo = parcel.readString();
        userVerification = parcel.readLong();
        keyProtection = parcel.readLong();
        attachmentHint = parcel.readLong();
        secureDisplay = parcel.readLong();
        authenticationSuite = parcel.readLong();
        scheme = parcel.readString();
        additionalInfo = parcel.readLong();
        // Each element is rebuilt through Version.CREATOR. A null list written by writeTypedList
        // comes back as null rather than empty.
        supportedUAFVersions =
                parcel.createTypedArrayList(Version.CREATOR);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(AAID);
        dest.writeString(description);
        dest.writeString(logo);
        dest.writeLong(userVerification);
        dest.writeLong(keyProtection);
        dest.writeLong(attachmentHint);
        dest.writeLong(secureDisplay);
        dest.writeLong(authenticationSuite);
        dest.writeString(scheme);
        dest.writeLong(additionalInfo);
        dest.writeTypedList(supportedUAFVersions);

    }

    public static final Creator<Authenticator> CREATOR = new Creator<Authenticator>() {
        @Override
        public Authenticator createFromParcel(Parcel in) {
            return new Authenticator(in);
        }

        @Override
        public Authenticator[] newArray(int size) {
            return new Authenticator[size];
        }
    };
}
