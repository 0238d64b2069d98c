/*
 * Parcelable holder for a button's label, action and tracker key, which are written and read back
 * as three strings in the same order.
 */
package com.paypal.android.foundation.presentationcore.utils;

import android.os.Parcel;
import android.os.Parcelable;

public class ButtonAttributes implements Parcelable {
    private String mLabel;
    private String mAction;
    private String mTrackerKey;

    public String getLabel() {
        return mLabel;
    }

    public void setLabel(String label) {
        mLabel = label;
    }

    public String getAction() {
        return mAction;
    }

    public void setAction(String action) {
        mAction = action;
    }

    public String getTrackerKey() {
        return mTrackerKey;
    }

    public void setTrackerKey(String trackerKey) {
        mTrackerKey = trackerKey;
    }

    /**
     * Read order must match writeToParcel: label, action, then tracker key.
     */
    private ButtonAttributes(Parcel in) {
        mLabel = in.readString();
        mAction = in.readString();
        mTrackerKey = in.readString();
    }

    private ButtonAttributes() {
    }

    /**
     * The tracker key stays null until setTrackerKey is called.
     */
    public ButtonAttributes(String label, String action) {
        mLabel = label;
        mAction = action;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mLabel);
        dest.writeString(mAction);
        dest.writeString(mTrackerKey);
    }

    /**
     * Rebuilds instances through the private Parcel constructor.
     */
    public static final Creator<ButtonAttributes> CREATOR = new Creator<ButtonAttributes>() {
        @Override
        public ButtonAttributes createFromParcel(Parcel in) {
            return new ButtonAttributes(in);
        }

        @Override
        public ButtonAttributes[] newArray(int size) {
            return new ButtonAttributes[size];
        }
    };
}
