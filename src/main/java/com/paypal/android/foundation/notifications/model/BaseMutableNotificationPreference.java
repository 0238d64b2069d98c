/*
 * Keeps a notification preference's type and status as plain strings in a property set, and gives
 * typed accessors over them. setType and setStatus check their argument and store a string;
 * getStatus turns the stored name back into a NotificationPreferenceStatus.Status with valueOf.
 * After the superclass fills the members, assignMembersFromPropertySet rewrites any type or status
 * value held as a model object into its string form, so the String casts in the getters hold.
 * Subclasses name the concrete property set and immutable class; the nested property set defines
 * both keys as required, editable string properties.
 */
package com.paypal.android.foundation.notifications.model;

import android.os.Parcel;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.model.MutableDataObject;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

/**
 * T is the immutable preference this object mirrors and MT the concrete mutable subclass, both
 * passed through to MutableDataObject.
 */
public abstract class BaseMutableNotificationPreference<T extends BaseNotificationPreference, MT extends BaseMutableNotificationPreference> extends MutableDataObject<T, MT> {
 
    public BaseMutableNotificationPreference() {
        super();
    }

    public BaseMutableNotificationPreference(T immutableObject) {
        super(immutableObject);
    }

    public BaseMutableNotificationPreference(MT mutableObject) {
        super(mutableObject);
    }

    public BaseMutableNotificationPreference(Parcel in) {
        super(in);
    }

    public String getType() {
        // Casts whatever is stored under "type" to String, so a non-String value left there would
        // throw ClassCastException.
        return (String) getObject(BaseMutableNotificationPreferencePropertySet.KEY_notificationPreferenceType);
    }

    public void setType(String type) {
        // A null or empty type is rejected before anything is stored; toString on a String gives
        // back the same string.
        CommonContracts.requireNonEmptyString(type);
        setObject(type.toString(), BaseMutableNotificationPreferencePropertySet.KEY_notificationPreferenceType);
    }

    public NotificationPreferenceStatus.Status getStatus() {
        // setStatus stores the constant's name, so valueOf maps it back to the same constant; a
        // name matching no constant ends up in the catch.
        String status = (String) getObject(BaseMutableNotificationPreferencePropertySet.KEY_notificationPreferenceStatus);
        final NotificationPreferenceStatus.Status statusEnum;
        try {
            statusEnum = NotificationPreferenceStatus.Status.valueOf(status);
        } catch (IllegalArgumentException e) {
            // Should never reach here
            CommonContracts.requireShouldNeverReachHere();
            // Reached only if the contract call above returns normally.
            return null;
        }
        return statusEnum;
    }

    public void setStatus(NotificationPreferenceStatus.Status status) {
        CommonContracts.requireNonNull(status);
        // Stores the enum's name rather than the enum, which keeps the value a string, as the
        // property set defines it.
        setObject(status.toString(), BaseMutableNotificationPreferencePropertySet.KEY_notificationPreferenceStatus);
    }

    @Override
    protected void assignMembersFromPropertySet(PropertySet propertySet) {
        // The superclass runs first so the property set holds the copied values before they are
        // converted below.
        super.assignMembersFromPropertySet(propertySet);

        Property type = getPropertySet().getProperty(BaseMutableNotificationPreferencePropertySet.KEY_notificationPreferenceType);
        if(type != null) {
            // Only a NotificationPreferenceType object is converted, to the string from its
            // getType(); a value that is already a string skips this branch unchanged.
            if (type.getObject() instanceof NotificationPreferenceType) {
                NotificationPreferenceType preferenceType = (NotificationPreferenceType) type.getObject();
                if(preferenceType != null) {
                    Property typeProp = getPropertySet().getProperty(BaseMutableNotificationPreferencePropertySet.KEY_notificationPreferenceType);
                    if(typeProp != null) {
                        typeProp.setObject(preferenceType.getType().toString());
                    }
                }
            }
        }

        Property status = getPropertySet().getProperty(BaseMutableNotificationPreferencePropertySet.KEY_notificationPreferenceStatus);
        if(status != null) {
            // Same conversion for status: a NotificationPreferenceStatus object becomes the string
            // of its getStatus(), so getStatus above can cast and parse it.
            if (status.getObject() instanceof NotificationPreferenceStatus) {
                NotificationPreferenceStatus preferenceStatus = (NotificationPreferenceStatus) status.getObject();
                if(preferenceStatus != null) {
                    Property statusProp = getPropertySet().getProperty(BaseMutableNotificationPreferencePropertySet.KEY_notificationPreferenceStatus);
                    if(statusProp != null) {
                        statusProp.setObject(preferenceStatus.getStatus().toString());
                    }
                }
            }
        }
    }

    public static class BaseMutableNotificationPreferencePropertySet extends PropertySet {
        /**
         * These keys are package-private; MutableGeneralNotificationPreferencePropertySet uses the
         * type key to remove that property again.
         */
        static final String KEY_notificationPreferenceType = "type";
        static final String KEY_notificationPreferenceStatus = "status";

        @Override
        protected void defineProperties() {
            super.defineProperties();

            // Both properties are required and editable, with a null default.
            addProperty(Property.stringProperty(KEY_notificationPreferenceType, PropertyTraits.traits().required().editable(), null));
            addProperty(Property.stringProperty(KEY_notificationPreferenceStatus, PropertyTraits.traits().required().editable(), null));
        }
    }
}
