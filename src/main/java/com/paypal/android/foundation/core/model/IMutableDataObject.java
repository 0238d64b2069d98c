package com.paypal.android.foundation.core.model;

/**
 * An editable model object, optionally tied to the immutable object it was copied from.
 */
public interface IMutableDataObject<T extends IDataObject, MT extends IMutableDataObject> extends PropertySetContainer {
    MT mutableCopy();

    Class immutableObjectClass();

    /**
     * The immutable object this one was copied from, if any.
     */
    T getBaselineObject();
}
