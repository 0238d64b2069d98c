/*
 * Builds change requests for the profile, each with an action (ADD, UPDATE or DELETE), a fresh
 * random closure id, a lowercase data-type name and a JSON payload. The static factories pick the
 * action and type, turn their argument into the payload and pass all three to create, which
 * returns null when the payload is null. For add and update the payload is the whole serialized
 * object, and for delete it is a lone uniqueId entry. Action, closure id and type are declared
 * properties. The payload is kept in its own field and only joins the output in updateData, after
 * the base type has written the declared properties.
 */
package com.paypal.android.foundation.account.model;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.model.Address;
import com.paypal.android.foundation.core.model.Email;
import com.paypal.android.foundation.core.model.MutableAddress;
import com.paypal.android.foundation.core.model.MutableBinaryPhoto;
import com.paypal.android.foundation.core.model.MutableDataObject;
import com.paypal.android.foundation.core.model.MutableEmail;
import com.paypal.android.foundation.core.model.MutablePhone;
import com.paypal.android.foundation.core.model.Phone;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;
import com.paypal.android.foundation.core.model.UniqueId;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One request to change the profile: add, update or delete an address, phone, e-mail or the
 * photo. Each request gets its own closure id, which the answer's ProfileItem carries back. The
 * item's data is the serialized object (for a delete, only its unique id).
 */
public class MutableProfileItem extends MutableDataObject<ProfileItem, MutableProfileItem> {
    private static final DebugLogger L = DebugLogger.getLogger(MutableProfileItem.class);

    /**
     * Action strings written under the action key; each factory passes exactly one of them to
     * create.
     */
    private static final String ACTION_ADD = "ADD";
    private static final String ACTION_UPDATE = "UPDATE";
    private static final String ACTION_DELETE = "DELETE";

    /**
     * Payload written under the profileItemData key. It is not a declared property, so updateData
     * adds it by hand. It stays null unless create set it or it was copied from an item that had
     * one.
     */
    private JSONObject itemData;

    /**
     * Data-type names sent under profileItemDataType; Type.Phone, for example, is stored as
     * "phone".
     */
    public enum Type {
        Address("address"),
        Phone("phone"),
        Email("email"),
        Photo("photo"),
        Unknown("unknown");

        private final String value;

        Type(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /**
         * @return the type whose value equals the string, ignoring case; Unknown for null or any
         * other string
         */
        public static Type fromString(String value) {
            // Scans all five constants in turn. Unknown itself matches the string "unknown", so
            // that input gives the same result as a miss.
            for (Type type : values()) {
                if (type.value.equalsIgnoreCase(value)) {
                    return type;
                }
            }
            return Unknown;
        }
    }

    public MutableProfileItem() {
    }

    /**
     * Shares the same payload JSONObject instead of copying it, so a change made to that object
     * through one item shows in the other.
     */
    public MutableProfileItem(MutableProfileItem other) {
        super(other);
        this.itemData = other.itemData;
    }

    /**
     * A null argument, or one whose serialize(null) returns null, makes the factory return null
     * instead of an item.
     */
    public static MutableProfileItem createProfileItemForAddAction(MutableAddress address) {
        return create(ACTION_ADD, Type.Address, serialized(address));
    }

    public static MutableProfileItem createProfileItemForAddAction(MutablePhone phone) {
        return create(ACTION_ADD, Type.Phone, serialized(phone));
    }

    public static MutableProfileItem createProfileItemForAddAction(MutableEmail email) {
        return create(ACTION_ADD, Type.Email, serialized(email));
    }

    public static MutableProfileItem createProfileItemForUpdateAction(MutableAddress address) {
        return create(ACTION_UPDATE, Type.Address, serialized(address));
    }

    public static MutableProfileItem createProfileItemForUpdateAction(MutablePhone phone) {
        return create(ACTION_UPDATE, Type.Phone, serialized(phone));
    }

    public static MutableProfileItem createProfileItemForUpdateAction(MutableEmail email) {
        return create(ACTION_UPDATE, Type.Email, serialized(email));
    }

    /**
     * Photo is the only Type with an update factory but no add or delete factory here.
     */
    public static MutableProfileItem createProfileItemForUpdateAction(MutableBinaryPhoto photo) {
        return create(ACTION_UPDATE, Type.Photo, serialized(photo));
    }

    /**
     * A null object or a null unique id leaves no payload, so the factory returns null and create
     * logs an error.
     */
    public static MutableProfileItem createProfileItemForDeleteAction(Address address) {
        return create(ACTION_DELETE, Type.Address, uniqueIdData(address == null ? null : address.getUniqueId()));
    }

    public static MutableProfileItem createProfileItemForDeleteAction(Phone phone) {
        return create(ACTION_DELETE, Type.Phone, uniqueIdData(phone == null ? null : phone.getUniqueId()));
    }

    public static MutableProfileItem createProfileItemForDeleteAction(Email email) {
        return create(ACTION_DELETE, Type.Email, uniqueIdData(email == null ? null : email.getUniqueId()));
    }

    /**
     * @return null when there is no data, e.g. because the object failed its validation
     */
    private static MutableProfileItem create(String action, Type type, JSONObject data) {
        if (data == null) {
            L.error("no data for profile item %s %s", action, type);
            return null;
        }
        // Each call draws a new random UUID, so two items built from the same object still get
        // different closure ids. Each id is a 36-character string of the 8-4-4-4-12 hex form.
        MutableProfileItem item = new MutableProfileItem();
        item.setObject(action, MutableProfileItemPropertySet.KEY_profileRequestObject_action);
        item.setObject(UUID.randomUUID().toString(), MutableProfileItemPropertySet.KEY_profileRequestObject_closureId);
        // The type is stored by its lowercase value, not as the enum constant; Type.Address, for
        // example, is stored as "address".
        item.setObject(type.getValue(), MutableProfileItemPropertySet.KEY_profileRequestObject_profileItemDataType);
        item.itemData = data;
        return item;
    }

    private static JSONObject serialized(MutableDataObject object) {
        return object == null ? null : object.serialize(null);
    }

    private static JSONObject uniqueIdData(UniqueId uniqueId) {
        if (uniqueId == null) {
            return null;
        }
        JSONObject data = new JSONObject();
        // The key is a fixed non-null string, so put is not expected to throw here. The catch only
        // asserts that this branch is unreachable, and the object is returned either way.
        try {
            data.put("uniqueId", uniqueId.getValue());
        } catch (JSONException e) {
            CommonContracts.ensureShouldNeverReachHere();
        }
        return data;
    }

    /**
     * Null unless the item came from create or was copied from one that did, since only create
     * sets the closure id.
     */
    public String getClosureId() {
        return (String) getObject(MutableProfileItemPropertySet.KEY_profileRequestObject_closureId);
    }

    /**
     * Runs after the base type has written the declared properties into serializedData, then adds
     * the payload to the same object. With org.json, a null payload removes the key rather than
     * writing a JSON null.
     */
    @Override
    protected void updateData(JSONObject serializedData) throws JSONException {
        super.updateData(serializedData);
        serializedData.put(MutableProfileItemPropertySet.KEY_profileRequestObject_profileItemData, itemData);
    }

    @Override
    protected Class propertySetClass() {
        return MutableProfileItemPropertySet.class;
    }

    @Override
    public Class immutableObjectClass() {
        return ProfileItem.class;
    }

    /**
     * Takes ProfileItem's key names, so the request and the answer use the same field names. The
     * profileItemData key is listed but not added as a property, because updateData writes the
     * payload.
     */
    public static class MutableProfileItemPropertySet extends PropertySet {
        public static final String KEY_profileRequestObject_action = ProfileItem.ProfileItemPropertySet.KEY_profileRequestObject_action;
        public static final String KEY_profileRequestObject_closureId = ProfileItem.ProfileItemPropertySet.KEY_profileRequestObject_closureId;
        public static final String KEY_profileRequestObject_profileItemDataType = ProfileItem.ProfileItemPropertySet.KEY_profileRequestObject_profileItemDataType;
        public static final String KEY_profileRequestObject_profileItemData = ProfileItem.ProfileItemPropertySet.KEY_profileRequestObject_profileItemData;

        @Override
        protected void defineProperties() {
            super.defineProperties();
            addProperty(Property.stringProperty(KEY_profileRequestObject_action, PropertyTraits.traits().required().nonEmpty(), null));
            addProperty(Property.stringProperty(KEY_profileRequestObject_closureId, PropertyTraits.traits().required().nonEmpty(), null));
            addProperty(Property.stringProperty(KEY_profileRequestObject_profileItemDataType, PropertyTraits.traits().required().nonEmpty(), null));
        }
    }
}
