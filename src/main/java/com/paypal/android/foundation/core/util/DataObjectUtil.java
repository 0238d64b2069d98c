package com.paypal.android.foundation.core.util;

import android.os.Parcel;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.IDataObject;
import com.paypal.android.foundation.core.model.MutableDataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is for serializing/deserializing foundation model.
 */
public class DataObjectUtil {
    /**
     * Get logger.
     */
    private static final DebugLogger logger = DebugLogger.getLogger(DataObjectUtil.class);

    /**
     * Static helpers only; no instances.
     */
    private DataObjectUtil() {
    }

    /**
     * Builds a mutable copy through a constructor on the mutable class. That constructor must take
     * exactly the runtime class of the source, because getDeclaredConstructor matches exact
     * parameter types and a supertype parameter is not found. Any reflection or constructor
     * failure is logged and yields null.
     */
    @SuppressWarnings("unchecked")
    public static <MT extends MutableDataObject> MT mutableCopy(DataObject dataObject, Class<MT> mutableDataModelClass) {
        CommonContracts.requireNonNull(dataObject);
        CommonContracts.requireNonNull(mutableDataModelClass);
        MT model = null;
        try {
            Constructor<MT> ctor = mutableDataModelClass.getDeclaredConstructor(dataObject.getClass());
            // Lets non-public copy constructors be used.
            ctor.setAccessible(true);
            model = ctor.newInstance(dataObject);
        } catch (NoSuchMethodException nsme) {
            logger.logException(DebugLogger.LogLevel.ERROR, nsme);
        } catch (IllegalAccessException iae) { // security
            logger.logException(DebugLogger.LogLevel.ERROR, iae);
        } catch (InstantiationException ie) { // object construction failed
            logger.logException(DebugLogger.LogLevel.ERROR, ie);
        } catch (InvocationTargetException ite) { // exception thrown in constructor
            logger.logException(DebugLogger.LogLevel.ERROR, ite);
        } catch (RuntimeException rte) { // invalid arguments
            logger.logException(DebugLogger.LogLevel.ERROR, rte);
        }
        // Null when lookup or construction failed, so callers must check.
        return model;
    }

    /**
     * Fill a property set from a json object and validate it.
     *
     * @param propertySet property set
     * @param jso         json object
     * @param context     parsing context
     */
    public static void deserializeIntoPropertySet(PropertySet propertySet, JSONObject jso, ParsingContext context) {
        CommonContracts.requireNonNull(propertySet);
        CommonContracts.requireNonNull(jso);
        CommonContracts.requireNonNull(context);
        // Fill first, then validate, so validation sees the deserialized values. Either failure
        // throws IllegalStateException.
        if (!propertySet.deserialize(jso, context)) {
            throw new IllegalStateException("Failed to deserialize PropertySet");
        }

        if (!propertySet.hasValidProperties(context)) {
            throw new IllegalStateException("PropertySet contains invalid property values");
        }
    }

    /**
     * Create Parcelable.CREATOR.createFromParcel.
     *
     * @param source      parcel
     * @param dataModelClass Model class
     * @param <T>         Specific Model type
     * @return Specific Model instance
     */
    @SuppressWarnings("unchecked")
    public static <T extends IDataObject> T createFromParcel(Parcel source, Class<T> dataModelClass) {
        CommonContracts.requireNonNull(source);
        CommonContracts.requireNonNull(dataModelClass);
        // The next parcel entry must be a string holding the model's JSON. Malformed JSON is
        // logged and then fails the ensureNonNull check below.
        JSONObject jso = null;
        try {
            jso = new JSONObject(source.readString());
        } catch (JSONException je) {
            logger.logException(DebugLogger.LogLevel.ERROR, je);
        }

        CommonContracts.ensureNonNull(jso);
        // Parcels carry no parsing context, so none is passed.
        IDataObject dataModel = DataObject.deserialize(dataModelClass, jso, null);
        CommonContracts.ensureNonNull(dataModel);
        return (T) dataModel;
    }

    /**
     * Deserialize to model.
     *
     * @param dataModelClass Model class
     * @param jso         json object
     * @param context     parsing context
     * @param <T>         specific data model type
     * @return DataModel
     */
    @SuppressWarnings("unchecked")
    public static <T extends IDataObject> T deserialize(Class<T> dataModelClass, JSONObject jso, ParsingContext context) {
        IDataObject deserializedModel = null;
        CommonContracts.requireNonNull(dataModelClass);
        CommonContracts.requireNonNull(jso);
        CommonContracts.requireAny(context);
        // A null context is replaced by a local one created for this model class.
        context = ParsingContext.makeLocalParsingContextIfNull(context, dataModelClass);
        // Only the root call pushes the model name, and it pops that name below. Nested calls
        // leave the context stack as it is.
        boolean isRootContext = context.isRootContext();

        if (isRootContext) {
            // If this is a root context, push on the name of this data model.
            context.pushContext(dataModelClass.getSimpleName());
        }
        // Create the data model.
        try {
            // The model class must declare a (JSONObject, ParsingContext) constructor. Exceptions
            // thrown inside it arrive wrapped as InvocationTargetException. Every failure is
            // logged and the method returns null.
            Constructor<T> ctor = dataModelClass.getDeclaredConstructor(JSONObject.class, ParsingContext.class);
            ctor.setAccessible(true); // Sets a flag to bypass any protections in place.
            deserializedModel = ctor.newInstance(jso, context);
        } catch (IllegalStateException ese) {
            logger.logException(DebugLogger.LogLevel.ERROR, ese);
        } catch (NoSuchMethodException nsme) {
            logger.logException(DebugLogger.LogLevel.ERROR, nsme);
        } catch (IllegalAccessException iae) { // security
            logger.logException(DebugLogger.LogLevel.ERROR, iae);
        } catch (InstantiationException ie) { // object construction failed
            logger.logException(DebugLogger.LogLevel.ERROR, ie);
        } catch (InvocationTargetException ite) { // exception thrown in constructor
            logger.logException(DebugLogger.LogLevel.ERROR, ite);
        } catch (RuntimeException rte) { // invalid arguments
            logger.logException(DebugLogger.LogLevel.ERROR, rte);
        }

        // Placed after the try so the pushed name is popped even when construction failed.
        if (isRootContext) {
            context.popContext();
        }

        return (T) deserializedModel;
    }

    /**
     * Serialize property set.
     *
     * @param dataModelClass model class
     * @param propertySet properties to be serialized
     * @param context         parsing context
     * @return json object
     */
    public static JSONObject serialize(Class<? extends IDataObject> dataModelClass, PropertySet propertySet,
                                       ParsingContext context) {
        CommonContracts.requireNonNull(dataModelClass);
        CommonContracts.requireAny(context);

        JSONObject jso;
        // The property set is not null-checked here. A null context gets a local one for the
        // class.
        jso = propertySet.serialize(ParsingContext.makeLocalParsingContextIfNull(context, dataModelClass));
        try {
            // Tags the output with the class simple name. JSONObject.put replaces any property
            // already serialized under "objectType".
            jso.put("objectType", dataModelClass.getSimpleName());
        } catch (JSONException e) {
            logger.logException(DebugLogger.LogLevel.ERROR, e);
        }

        return jso;
    }

    /**
     * Get the raw object of a property.
     *
     * @param propertySet   property set, may be null
     * @param attributeName property name
     * @return the property's object, or null if not found
     */
    public static Object getObject(PropertySet propertySet, String attributeName) {
        // An empty name is rejected even when the set is null. A null set or an unknown name gives
        // null.
        CommonContracts.requireNonEmptyString(attributeName);
        Object obj = null;

        if (propertySet != null) {
            Property property = propertySet.getProperty(attributeName);
            if (property != null) {
                obj = property.getObject();
            }
        }

        return obj;
    }

    /**
     * A value of another type gives null, the same as a missing value.
     */
    public static Date getDate(PropertySet propertySet, String attributeName) {
        Object obj = getObject(propertySet, attributeName);
        return (obj instanceof Date ? (Date) obj : null);
    }

    public static String getString(PropertySet propertySet, String attributeName) {
        Object obj = getObject(propertySet, attributeName);
        return (obj instanceof String ? (String) obj : null);
    }

    /**
     * Missing and non-Boolean values both give false, so callers cannot tell them from a stored
     * false.
     */
    public static boolean getBoolean(PropertySet propertySet, String attributeName) {
        Object obj = getObject(propertySet, attributeName);
        return (obj instanceof Boolean ? (Boolean) obj : false);
    }

    /**
     * Shared lookup for the numeric getters. Missing and non-numeric values both give null.
     */
    private static Number getNumber(PropertySet propertySet, String attributeName) {
        Object obj = getObject(propertySet, attributeName);
        return (obj instanceof Number ? (Number) obj : null);
    }

    /**
     * Missing values give 0. Other values are narrowed, e.g. a Long 4294967297 gives 1 and a
     * Double 3.9 gives 3.
     */
    public static int getInt(PropertySet propertySet, String attributeName) {
        Number num = getNumber(propertySet, attributeName);
        return (num != null ? num.intValue() : 0);
    }

    public static long getLong(PropertySet propertySet, String attributeName) {
        Number num = getNumber(propertySet, attributeName);
        return (num != null ? num.longValue() : 0);
    }

    /**
     * Missing values give 0. Larger or more precise numbers lose precision as float.
     */
    public static float getFloat(PropertySet propertySet, String attributeName) {
        Number num = getNumber(propertySet, attributeName);
        return (num != null ? num.floatValue() : 0.0F);
    }

    public static double getDouble(PropertySet propertySet, String attributeName) {
        Number num = getNumber(propertySet, attributeName);
        return (num != null ? num.doubleValue() : 0.0);
    }
}
