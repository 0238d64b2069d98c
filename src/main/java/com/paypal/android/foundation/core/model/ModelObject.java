/*
 * Immutable DataObject whose property set carries a "uniqueId" entry. getUniqueId reads the value
 * stored under ModelObjectPropertySet's uniqueId key and casts it to UniqueId.
 */
package com.paypal.android.foundation.core.model;

import org.json.JSONObject;

/**
 * A DataObject with a unique id (see ModelObjectPropertySet).
 */
public abstract class ModelObject<MT extends MutableModelObject> extends DataObject<MT> {

    protected ModelObject(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
    }

    public UniqueId getUniqueId() {
        return (UniqueId) getObject(ModelObjectPropertySet.KEY_modelObject_uniqueId);
    }
}
