/*
 * Editable counterpart of GeneralNotificationPreference, built empty, from the immutable object,
 * from another mutable one, or from a Parcel. It keeps the delivery method as the enum's name
 * string and the target as a NotificationTarget object, and, like the immutable form, drops the
 * inherited "type" property. When copying from the immutable object, assignMembersFromPropertySet
 * turns a copied DeliveryMethod enum into its name, so getDeliveryMethod can cast the stored value
 * to String and parse it with valueOf.
 */
package com.paypal.android.foundation.notifications.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

public class MutableGeneralNotificationPreference extends BaseMutableNotificationPreference<GeneralNotificationPreference, MutableGeneralNotificationPreference> {

    @Override
    protected Class propertySetClass() {
        return MutableGeneralNotificationPreferencePropertySet.class;
    }

    @Override
    public Class immutableObjectClass() {
        return GeneralNotificationPreference.class;
    }

    public MutableGeneralNotificationPreference() {
        super();
    }

    public MutableGeneralNotificationPreference(GeneralNotificationPreference immutableObject) {
        super(immutableObject);
    }

    public MutableGeneralNotificationPreference(MutableGeneralNotificationPreference mutableObject) {
        super(mutableObject);
    }

    /**
     * Package-private; CREATOR below uses it to rebuild an instance from a Parcel.
     */
    MutableGeneralNotificationPreference(Parcel in) {
        super(in);
    }

    /**
     * Parcelable factory that rebuilds instances through the Parcel constructor and sizes arrays
     * for them.
     */
    public static final Parcelable.Creator<MutableGeneralNotificationPreference> CREATOR = new Parcelable.Creator<MutableGeneralNotificationPreference>() {

        @Override
        public MutableGeneralNotificationPreference createFromParcel(Parcel source) {
            return new MutableGeneralNotificationPreference(source);
        }

        @Override
        public MutableGeneralNotificationPreference[] newArray(int size) {
            return new MutableGeneralNotificationPreference[size];
        }
    };

    @Override
    protected void assignMembersFromPropertySet(PropertySet propertySet) {
        // Runs after the superclass, so the property set already holds the copied values,
        // including the inherited status conversion.
        super.assignMembersFromPropertySet(propertySet);

        Property deliveryMethod = getPropertySet().getProperty("deliveryMethod");
        if(deliveryMethod != null) {
            // Only an enum value is converted; a value that is already a string is left as it is.
            if (deliveryMethod.getObject() instanceof GeneralNotificationPreference.DeliveryMethod) {
                GeneralNotificationPreference.DeliveryMethod dm = (GeneralNotificationPreference.DeliveryMethod) deliveryMethod.getObject();
                if(dm != null) {
                    Property deliveryMethodProp = getPropertySet().getProperty("deliveryMethod");
                    if (deliveryMethodProp != null) {
                        deliveryMethodProp.setObject(dm.toString());
                    }
                }
            }
        }
    }

    public void setDeliveryMethod(GeneralNotificationPreference.DeliveryMethod deliveryMethod) {
        CommonContracts.requireNonNull(deliveryMethod);
        // Stores the constant's name, matching the string property defined below.
        setObject(deliveryMethod.toString(), "deliveryMethod");
    }

    public GeneralNotificationPreference.DeliveryMethod getDeliveryMethod() {
        // If nothing is stored this returns null; a name matching no constant throws
        // IllegalArgumentException inside valueOf and goes to the contract call.
        String deliveryMethod = (String) getObject("deliveryMethod");
        if (deliveryMethod != null) {
            try {
                return GeneralNotificationPreference.DeliveryMethod.valueOf(deliveryMethod);
            } catch (Exception ex) {
                CommonContracts.requireShouldNeverReachHere();
            }
        }
        return null;
    }

    public void setNotificationTarget(final String notificationTarget) {
        // The raw string must be non-empty, and the NotificationTarget built from it must be
        // non-null, before anything is stored under "target".
        CommonContracts.requireNonEmptyString(notificationTarget);
        final NotificationTarget bifrostNotificationTarget = NotificationTarget.createNotificationTarget(notificationTarget);
        CommonContracts.requireNonNull(bifrostNotificationTarget);
        setObject(bifrostNotificationTarget, "target");
    }

    public NotificationTarget getNotificationTarget() {
        return (NotificationTarget) getObject("target");
    }

    public static class MutableGeneralNotificationPreferencePropertySet extends BaseMutableNotificationPreferencePropertySet {

        @Override
        protected void defineProperties() {
            super.defineProperties();

            // Only the type is removed; status and its string handling stay from the base class.
            removeProperty(BaseMutableNotificationPreferencePropertySet.KEY_notificationPreferenceType);
            addProperty(Property.modelProperty("target", NotificationTarget.class, PropertyTraits.traits().required(), null));
            // Here deliveryMethod is a required, non-empty string, while the immutable form keeps
            // it as a translated enum.
            addProperty(Property.stringProperty("deliveryMethod", PropertyTraits.traits().required().nonEmpty(), null));
        }
    }
}
