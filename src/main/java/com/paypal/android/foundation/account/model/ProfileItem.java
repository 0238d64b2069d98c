/*
 * Read-only result of one profile request, parsed from JSON into a property set. Its getters fetch
 * each value from that set on every call instead of caching it in fields. The mutable counterpart
 * is MutableProfileItem, whose Type enum is used to decode the stored item type string.
 */
package com.paypal.android.foundation.account.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ModelObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;

import org.json.JSONObject;

import static com.paypal.android.foundation.core.model.PropertyTraits.traits;

public class ProfileItem extends DataObject<MutableProfileItem> {

    public ProfileItem(JSONObject jsonObject, ParsingContext context) {
        super(jsonObject, context);
    }

    public boolean getSuccess() {
        // Unboxing the stored Boolean requires the success entry to hold a non-null value.
        return (Boolean) getObject(ProfileItemPropertySet.KEY_profileRequestObject_success);
    }

    public String getFailureMessage() {
        return (String) getObject(ProfileItemPropertySet.KEY_profileRequestObject_failureMessage);
    }

    public String getClosureId() {
        return (String) getObject(ProfileItemPropertySet.KEY_profileRequestObject_closureId);
    }

    public MutableProfileItem.Type getItemType() {
        // Converts the stored type string through MutableProfileItem.Type.fromString on each call.
        // The string is optional, so the result for a missing value is whatever fromString returns
        // for it.
        return MutableProfileItem.Type.fromString((String) getObject(ProfileItemPropertySet.KEY_profileRequestObject_profileItemDataType));
    }

    public ModelObject getItemData() {
        // Item data is declared with the base ModelObject class, so its concrete type is not fixed
        // by this property.
        return (ModelObject) getObject(ProfileItemPropertySet.KEY_profileRequestObject_profileItemData);
    }

    @Override
    protected Class mutableObjectClass() {
        return MutableProfileItem.class;
    }

    @Override
    protected Class propertySetClass() {
        return ProfileItemPropertySet.class;
    }

    public static class ProfileItemPropertySet extends PropertySet {
        /**
         * JSON keys for a profile request. Action and closureId are required and must be
         * non-empty, while the item data, its type and the failure message are optional.
         */
        public static final String KEY_profileRequestObject_action = "action";
        public static final String KEY_profileRequestObject_closureId = "closureId";
        public static final String KEY_profileRequestObject_profileItemData = "profileItemData";
        public static final String KEY_profileRequestObject_profileItemDataType = "profileItemType";
        public static final String KEY_profileRequestObject_success = "success";
        public static final String KEY_profileRequestObject_failureMessage = "failureMessage";

        @Override
        protected void defineProperties() {
            super.defineProperties();

            addProperty(Property.stringProperty(KEY_profileRequestObject_action, traits().required().nonEmpty().sensitive(), null));
            addProperty(Property.stringProperty(KEY_profileRequestObject_closureId, traits().required().nonEmpty().sensitive(), null));
            addProperty(Property.modelProperty(KEY_profileRequestObject_profileItemData, ModelObject.class, traits().optional(), null));
            addProperty(Property.stringProperty(KEY_profileRequestObject_profileItemDataType, traits().optional(), null));
            addProperty(Property.booleanProperty(KEY_profileRequestObject_success, null));
            addProperty(Property.stringProperty(KEY_profileRequestObject_failureMessage, traits().optional(), null));
        }
    }

}
