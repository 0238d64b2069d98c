/*
 * Editable counterpart of NotificationPreference that keeps the base type and status properties
 * unchanged. It adds the links to its immutable and property-set classes, the four constructors,
 * and the Parcelable CREATOR.
 */
package com.paypal.android.foundation.notifications.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MutableNotificationPreference extends BaseMutableNotificationPreference<NotificationPreference, MutableNotificationPreference> {

    @Override
    protected Class propertySetClass() {
        return MutableNotificationPreferencePropertySet.class;
    }

    @Override
    public Class immutableObjectClass() {
        // Names the immutable type this mutable preference mirrors.
        return NotificationPreference.class;
    }

    public MutableNotificationPreference() {
        super();
    }

    public MutableNotificationPreference(NotificationPreference immutableObject) {
        super(immutableObject);
    }

    public MutableNotificationPreference(MutableNotificationPreference mutableObject) {
        super(mutableObject);
    }

    /**
     * Public, unlike the general preference's Parcel constructor; CREATOR uses it to rebuild
     * instances from a Parcel.
     */
    public MutableNotificationPreference(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<MutableNotificationPreference> CREATOR = new Parcelable.Creator<MutableNotificationPreference>() {

        @Override
        public MutableNotificationPreference createFromParcel(Parcel source) {
            return new MutableNotificationPreference(source);
        }

        @Override
        public MutableNotificationPreference[] newArray(int size) {
            return new MutableNotificationPreference[size];
        }
    };

    /**
     * Adds nothing, so type and status are defined exactly as in the base property set;
     * propertySetClass names this concrete class.
     */
    public static class MutableNotificationPreferencePropertySet extends BaseMutableNotificationPreferencePropertySet {

    }

}
