/*
 * Holds one target id class, fixed at construction, and serves as a property translator for it:
 * JSON strings become instances of that class built by reflection, and instances turn back into
 * their value string.
 */
package com.paypal.android.foundation.core.model;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;

import java.lang.reflect.Constructor;

/**
 * Translates a JSON string into a typed UniqueId (through the id class's String constructor) and
 * back.
 */
public class UniqueIdPropertyTranslator<T extends UniqueId> implements PropertyTranslator {
    private static final DebugLogger logger = DebugLogger.getLogger(UniqueIdPropertyTranslator.class);

    private final Class<T> mUniqueIdClass;

    public UniqueIdPropertyTranslator(Class<T> uniqueIdClass) {
        CommonContracts.requireNonNull(uniqueIdClass);
        mUniqueIdClass = uniqueIdClass;
    }

    @Override
    public Class getSimpleType() {
        return String.class;
    }

    @Override
    public Class getComplexType() {
        return mUniqueIdClass;
    }

    @Override
    public Object translateToComplexObject(Object simpleObject) {
        CommonContracts.requireTypeRelated(simpleObject, String.class);
        if (!(simpleObject instanceof String)) {
            return null;
        }
        try {
            // getDeclaredConstructor finds only a one-String constructor declared on the target
            // class itself, and setAccessible lets protected or private constructors of id
            // subclasses be called.
            Constructor<T> constructor = mUniqueIdClass.getDeclaredConstructor(String.class);
            constructor.setAccessible(true);
            return constructor.newInstance(simpleObject);
        } catch (Exception e) {
            // Any failure, such as a missing constructor or one that rejects the value, is logged
            // and turned into a null result instead of propagating.
            logger.logException(DebugLogger.LogLevel.ERROR, e);
            return null;
        }
    }

    @Override
    public Object translateToSimpleObject(Object complexObject) {
        CommonContracts.requireTypeRelated(complexObject, UniqueId.class);
        return complexObject instanceof UniqueId ? ((UniqueId) complexObject).getValue() : null;
    }
}
