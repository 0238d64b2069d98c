/*
 * Top-level parsed response holding a list of GeneralNotificationPreferenceCollection under
 * "preferenceCollection". It has no mutable form, because mutableObjectClass returns null. The
 * list is read once from the property set in the constructor.
 */
package com.paypal.android.foundation.notifications.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import java.util.List;

import org.json.JSONObject;

public class GeneralNotificationPreferenceResult extends DataObject {

    private final List<GeneralNotificationPreferenceCollection> preferenceCollectionList;

    @Override
    protected Class propertySetClass() {
        return GeneralNotificationPreferenceResultPropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        // Null here means there is no mutable class to copy this result into.
        return null;
    }

    protected GeneralNotificationPreferenceResult(JSONObject json, ParsingContext context) {
        super(json, context);
        // Unlike the collection's list, this one is not replaced with an empty list when absent;
        // the property is declared required.
        preferenceCollectionList = (List<GeneralNotificationPreferenceCollection>) getObject(GeneralNotificationPreferenceResultPropertySet.KEY_GeneralNotificationPreferenceResult_preferenceCollection);
    }

    public List<GeneralNotificationPreferenceCollection> getPreferenceCollectionList() {
        return preferenceCollectionList;
    }

    public static class GeneralNotificationPreferenceResultPropertySet extends PropertySet {
        public static final String KEY_GeneralNotificationPreferenceResult_preferenceCollection = "preferenceCollection";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            addProperty(Property.listProperty(KEY_GeneralNotificationPreferenceResult_preferenceCollection, GeneralNotificationPreferenceCollection.class, PropertyTraits.traits().required(), null));
        }
    }
}
