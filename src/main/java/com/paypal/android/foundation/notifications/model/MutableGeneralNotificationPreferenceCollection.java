/*
 * Editable counterpart of GeneralNotificationPreferenceCollection, holding the category as its
 * dotted string and the preferences as a list of MutableGeneralNotificationPreference. When built
 * from an immutable collection, assignMembersFromPropertySet replaces the copied list of immutable
 * preferences with a list of their mutable copies, so the list getter's cast matches its elements.
 * setCategory and getGeneralNotificationCategory convert through getCategoryString and
 * createCategoryFromString.
 */
package com.paypal.android.foundation.notifications.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.model.ListProperty;
import com.paypal.android.foundation.core.model.MutableDataObject;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import java.util.ArrayList;
import java.util.List;

public class MutableGeneralNotificationPreferenceCollection extends MutableDataObject<GeneralNotificationPreferenceCollection, MutableGeneralNotificationPreferenceCollection> {

    public MutableGeneralNotificationPreferenceCollection() {
        super();
    }

    public MutableGeneralNotificationPreferenceCollection(final GeneralNotificationPreferenceCollection immutableObject) {

        super(immutableObject);
    }

    public MutableGeneralNotificationPreferenceCollection(final MutableGeneralNotificationPreferenceCollection mutableObject) {
        super(mutableObject);
    }

    MutableGeneralNotificationPreferenceCollection(final Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<MutableGeneralNotificationPreferenceCollection> CREATOR = new Parcelable.Creator<MutableGeneralNotificationPreferenceCollection>() {
        @Override
        public MutableGeneralNotificationPreferenceCollection createFromParcel(final Parcel source) {
            return new MutableGeneralNotificationPreferenceCollection(source);
        }

        @Override
        public MutableGeneralNotificationPreferenceCollection[] newArray(final int size) {
            return new MutableGeneralNotificationPreferenceCollection[size];
        }
    };

    @Override
    protected void assignMembersFromPropertySet(final PropertySet propertySet) {

        // Runs first so this object's own property set holds the copied values before the list is
        // replaced.
        super.assignMembersFromPropertySet(propertySet);

        // Reads from the source property set passed in; the replacement list is written into this
        // object's own property set below.
        Property property = propertySet.getProperty("preferences");

        if (property != null && property instanceof ListProperty) {
            List<GeneralNotificationPreference> generalNotificationPreferenceList = (List<GeneralNotificationPreference>) property.getObject();

            if (generalNotificationPreferenceList != null) {
                // Make a mutable copy.
                Property prop = getPropertySet().getProperty("preferences");

                if (prop != null) {
                    List<MutableGeneralNotificationPreference> mutableList = new ArrayList<>();
                    // Each immutable preference becomes its mutableCopy in the same order, so
                    // three entries give three mutable entries and an empty list stays empty.
                    for (final GeneralNotificationPreference generalNotificationPreference : generalNotificationPreferenceList) {
                        mutableList.add(generalNotificationPreference.mutableCopy());
                    }
                    prop.setObject(mutableList);
                }
            }
        }
    }

    @Override
    protected Class propertySetClass() {
        return MutableGeneralNotificationPreferenceCollectionPropertySet.class;
    }

    @Override
    public Class immutableObjectClass() {
        return GeneralNotificationPreferenceCollection.class;
    }

    public void setCategory(final GeneralNotificationCategory category) {
        CommonContracts.requireNonNull(category);
        // Stores the dotted form, e.g. "3.3.16", as the required category string.
        setObject(category.getCategoryString(), "category");
    }

    public GeneralNotificationCategory getGeneralNotificationCategory() {
        // Parses the stored string again on each call, giving a new instance, or null if the
        // string does not map to known codes.
        return GeneralNotificationCategory.createCategoryFromString((String)getObject("category"));
    }

    public void setPreferenceList(List<MutableGeneralNotificationPreference> preferenceList) {
        // A null or empty list is rejected; the list passed in is stored as given.
        CommonContracts.requireNonEmptyCollection(preferenceList);
        setObject(preferenceList, "preferences");
    }

    public List<MutableGeneralNotificationPreference> getMutableGeneralNotificationPreferenceList() {
        // Cast without checking; the elements are mutable only because of the conversion above or
        // setPreferenceList.
        return (List<MutableGeneralNotificationPreference>) getObject("preferences");
    }

    public static class MutableGeneralNotificationPreferenceCollectionPropertySet extends PropertySet {

        @Override
        protected void defineProperties() {
            super.defineProperties();

            addProperty(Property.stringProperty("category", PropertyTraits.traits().required().nonEmpty(), null));
            // Element class is the mutable preference here, while the immutable collection lists
            // GeneralNotificationPreference.
            addProperty(Property.listProperty("preferences", MutableGeneralNotificationPreference.class, PropertyTraits.traits().optional(), null));
        }
    }
}
