/*
 * Represents a major and minor number pair that can be sent in a Parcel and read back through
 * CREATOR in the order written.
 */
package org.braderix.uaf.client;

import android.os.Parcel;
import android.os.Parcelable;

public class Version implements Parcelable {

    public int major;

    public int minor;

    public Version(int maj, int min) {
        major = maj;
        minor = min;
    }

    /**
     * Reads major before minor, matching writeToParcel. Swapping one order but not the other would
     * exchange the numbers, so 1.2 would come back as 2.1.
     */
    private Version(Parcel parcel) {
        major = parcel.readInt();
        minor = parcel.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(major);
        dest.writeInt(minor);
    }

    public static final Creator<Version> CREATOR = new Creator<Version>() {
        @Override
        public Version createFromParcel(Parcel in) {
            return new Version(in);
        }

        @Override
        public Version[] newArray(int size) {
            return new Version[size];
        }
    };
}
