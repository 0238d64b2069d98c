/*
 * Immutable group of general notification preferences under one category, parsed from JSON. The
 * category arrives as a dotted string and is turned into a GeneralNotificationCategory once, in
 * the constructor. The preferences list is never null: an absent optional list becomes an empty
 * one. mutableObjectClass ties it to MutableGeneralNotificationPreferenceCollection.
 */
package com.paypal.android.foundation.notifications.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GeneralNotificationPreferenceCollection extends DataObject<MutableGeneralNotificationPreferenceCollection> {

    private final GeneralNotificationCategory mGeneralNotificationCategory;
    private final List<GeneralNotificationPreference> mGeneralNotificationPreferenceList;

    protected GeneralNotificationPreferenceCollection(final JSONObject json, final ParsingContext context) {
        super(json, context);

        // Can be null even though the string is required: createCategoryFromString returns null
        // for malformed text or unknown codes, such as "3.3.18".
        mGeneralNotificationCategory = GeneralNotificationCategory.createCategoryFromString(getString(GeneralNotificationPreferenceCollectionPropertySet.KEY_GeneralNotificationPreferenceCollection_category));
        final List<GeneralNotificationPreference> list = (List<GeneralNotificationPreference>) getObject(GeneralNotificationPreferenceCollectionPropertySet.KEY_GeneralNotificationPreferenceCollection_preferences);
        // Preferences are optional, so a missing list is replaced with an empty one and callers
        // can iterate without a null check.
        mGeneralNotificationPreferenceList = list == null ? new ArrayList<>() : list;
    }

    @Override
    protected Class propertySetClass() {
        return GeneralNotificationPreferenceCollectionPropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        return MutableGeneralNotificationPreferenceCollection.class;
    }

    public GeneralNotificationCategory getGeneralNotificationCategory() {
        return mGeneralNotificationCategory;
    }

    public List<GeneralNotificationPreference> getGeneralNotificationPreferenceList() {
        // Returns the field itself rather than a copy.
        return mGeneralNotificationPreferenceList;
    }

    public static class GeneralNotificationPreferenceCollectionPropertySet extends PropertySet {
        public static final String KEY_GeneralNotificationPreferenceCollection_category = "category";
        public static final String KEY_GeneralNotificationPreferenceCollection_preferences = "preferences";

        @Override
        protected void defineProperties() {
            super.defineProperties();

            // Category must be present and non-empty; the list elements are parsed as
            // GeneralNotificationPreference.
            addProperty(Property.stringProperty(KEY_GeneralNotificationPreferenceCollection_category, PropertyTraits.traits().required().nonEmpty(), null));
            addProperty(Property.listProperty(KEY_GeneralNotificationPreferenceCollection_preferences, GeneralNotificationPreference.class, PropertyTraits.traits().optional(), null));
        }
    }
}
