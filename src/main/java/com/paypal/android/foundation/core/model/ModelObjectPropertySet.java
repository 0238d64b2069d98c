package com.paypal.android.foundation.core.model;

/**
 * Property set of a model object: every model object carries a required, non-empty "uniqueId"
 * of its own id class.
 */
public abstract class ModelObjectPropertySet<T extends UniqueId> extends PropertySet {
    public static final String KEY_modelObject_uniqueId = "uniqueId";

    protected abstract Class<T> uniqueIdClass();

    @Override
    protected void defineProperties() {
        super.defineProperties();
        addProperty(Property.translatorProperty(KEY_modelObject_uniqueId,
                new UniqueIdPropertyTranslator<>(uniqueIdClass()), PropertyTraits.traits().required().nonEmpty(), null));
    }
}
