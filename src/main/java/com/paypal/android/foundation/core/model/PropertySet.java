package com.paypal.android.foundation.core.model;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The keyed properties of a model. Subclasses declare them in defineProperties() (called once, on
 * construction) and may adjust traits from parsed values in configureProperties(). The set reads
 * a JSON object into its properties, validates them and writes them back to JSON.
 */
public class PropertySet {
    private static final DebugLogger logger = DebugLogger.getLogger(PropertySet.class);

    private final Map<String, Property> mProperties = new LinkedHashMap<>();

    public PropertySet() {
        defineProperties();
    }

    /**
     * Creates an instance of the given PropertySet class through its no-argument constructor.
     */
    public static PropertySet createFromPropertySetClass(Class propertySetClass) {
        CommonContracts.requireNonNull(propertySetClass);
        PropertySet propertySet = null;
        try {
            Constructor constructor = propertySetClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            propertySet = (PropertySet) constructor.newInstance();
        } catch (Exception e) {
            logger.logException(DebugLogger.LogLevel.ERROR, e);
        }
        CommonContracts.ensureNonNull(propertySet);
        return propertySet;
    }

    /**
     * Subclass hook: add the properties with addProperty().
     */
    protected void defineProperties() {
    }

    /**
     * Subclass hook, run after deserialization and before validation, to adjust traits that
     * depend on other values.
     */
    protected void configureProperties() {
    }

    public void addProperty(Property property) {
        CommonContracts.requireNonNull(property);
        mProperties.put(property.getKey(), property);
    }

    public void removeProperty(String key) {
        CommonContracts.requireNonEmptyString(key);
        mProperties.remove(key);
    }

    public Property getProperty(String key) {
        return mProperties.get(key);
    }

    public Collection<Property> getProperties() {
        return new ArrayList<>(mProperties.values());
    }

    //
    // Binding
    //

    /**
     * Reads each property from its key in the JSON object (a missing key reads as null). Every
     * property is read, so all faults are logged; returns false when any of them failed.
     */
    public boolean deserialize(JSONObject jsonObject, ParsingContext context) {
        CommonContracts.requireNonNull(jsonObject);
        CommonContracts.requireNonNull(context);

        boolean valid = true;
        for (Property property : mProperties.values()) {
            Object data = jsonObject.opt(property.getKey());
            // An explicit JSON null on an optional property reads as absent.
            if (JSONObject.NULL.equals(data) && !property.getTraits().isRequired()) {
                data = null;
            }
            if (!property.deserialize(data, context)) {
                valid = false;
            }
        }
        configureProperties();
        return valid;
    }

    public boolean hasValidProperties(ParsingContext context) {
        CommonContracts.requireNonNull(context);
        configureProperties();
        boolean valid = true;
        for (Property property : mProperties.values()) {
            if (!property.isValidObject(context)) {
                valid = false;
            }
        }
        return valid;
    }

    /**
     * Like hasValidProperties, but only the properties that hold a value are checked.
     */
    public boolean hasValidPropertiesDifference(ParsingContext context) {
        CommonContracts.requireNonNull(context);
        configureProperties();
        boolean valid = true;
        for (Property property : mProperties.values()) {
            if (property.getObject() != null && !property.isValidObject(context)) {
                valid = false;
            }
        }
        return valid;
    }

    public JSONObject serialize(ParsingContext context) {
        return serialize(Property.ValidationMode.Strict, context);
    }

    public JSONObject serialize(Property.ValidationMode mode, ParsingContext context) {
        CommonContracts.requireNonNull(context);
        JSONObject json = new JSONObject();
        for (Property property : mProperties.values()) {
            if (property.getObject() != null) {
                put(json, property.getKey(), property.serialize(mode, context));
            }
        }
        return json;
    }

    /**
     * The properties whose values differ from the same keys in the base set.
     */
    public JSONObject serializeDifference(PropertySet basePropertySet, ParsingContext context) {
        return serializeDifference(basePropertySet, context, false);
    }

    /**
     * The properties that differ from the base set, plus every editable property that holds a
     * value.
     */
    public JSONObject serializeEditable(PropertySet basePropertySet, ParsingContext context) {
        return serializeDifference(basePropertySet, context, true);
    }

    private JSONObject serializeDifference(PropertySet basePropertySet, ParsingContext context, boolean includeEditable) {
        CommonContracts.requireNonNull(basePropertySet);
        CommonContracts.requireNonNull(context);
        JSONObject json = new JSONObject();
        for (Property property : mProperties.values()) {
            if (property.getObject() == null) {
                continue;
            }
            Property baseProperty = basePropertySet.getProperty(property.getKey());
            boolean changed = baseProperty == null || !property.equalsProperty(baseProperty);
            if (changed || (includeEditable && property.getTraits().isEditable())) {
                put(json, property.getKey(), property.serialize(Property.ValidationMode.Strict, context));
            }
        }
        return json;
    }

    private static void put(JSONObject json, String key, Object value) {
        if (value == null) {
            return;
        }
        try {
            json.put(key, value);
        } catch (JSONException e) {
            logger.logException(DebugLogger.LogLevel.ERROR, e);
        }
    }

    //
    // Typed getters
    //

    public Object getObject(String key) {
        Property property = getProperty(key);
        return property != null ? property.getObject() : null;
    }

    public String getString(String key) {
        Object object = getObject(key);
        return object instanceof String ? (String) object : null;
    }

    public Date getDate(String key) {
        Object object = getObject(key);
        return object instanceof Date ? (Date) object : null;
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Object object = getObject(key);
        return object instanceof Boolean ? (Boolean) object : defaultValue;
    }

    public Number getNumber(String key) {
        Object object = getObject(key);
        return object instanceof Number ? (Number) object : null;
    }

    public int getInt(String key) {
        Number number = getNumber(key);
        return number != null ? number.intValue() : 0;
    }

    public long getLong(String key) {
        Number number = getNumber(key);
        return number != null ? number.longValue() : 0L;
    }

    public float getFloat(String key) {
        Number number = getNumber(key);
        return number != null ? number.floatValue() : 0.0f;
    }

    public double getDouble(String key) {
        Number number = getNumber(key);
        return number != null ? number.doubleValue() : 0.0;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + mProperties.keySet();
    }
}
