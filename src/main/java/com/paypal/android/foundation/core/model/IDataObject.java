package com.paypal.android.foundation.core.model;

/**
 * An immutable model object read from JSON.
 */
public interface IDataObject<MT extends IMutableDataObject> extends PropertySetContainer {
    MT mutableCopy();
}
