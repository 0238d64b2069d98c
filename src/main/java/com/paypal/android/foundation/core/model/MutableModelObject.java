package com.paypal.android.foundation.core.model;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

/**
 * Editable counterpart of a ModelObject.
 */
public abstract class MutableModelObject<T extends ModelObject, MT extends MutableModelObject> extends MutableDataObject<T, MT> {

    public MutableModelObject() {
        super();
        makeUniqueIdOptional();
    }

    public MutableModelObject(T baselineObject) {
        super(baselineObject);
        makeUniqueIdOptional();
    }

    public MutableModelObject(MT mutableObject) {
        super(mutableObject);
        makeUniqueIdOptional();
    }

    public MutableModelObject(Parcel in) {
        super(in);
        makeUniqueIdOptional();
    }

    /**
     * A new object gets its id from the service, so an editable copy may have none.
     */
    private void makeUniqueIdOptional() {
        Property uniqueId = getPropertySet() != null ? getPropertySet().getProperty(ModelObjectPropertySet.KEY_modelObject_uniqueId) : null;
        if (uniqueId != null) {
            uniqueId.getTraits().setOptional();
        }
    }

    public UniqueId getUniqueId() {
        return (UniqueId) getObject(ModelObjectPropertySet.KEY_modelObject_uniqueId);
    }

    /**
     * The keys of the sensitive properties, whose values are kept out of logs.
     */
    public List<String> getSanitizationKeys() {
        List<String> keys = new ArrayList<>();
        for (Property property : getPropertySet().getProperties()) {
            if (property.getTraits().isSensitive()) {
                keys.add(property.getKey());
            }
        }
        return keys;
    }
}
