package com.paypal.android.foundation.core.model;

import android.os.Parcel;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.util.DataObjectUtil;

import java.lang.reflect.Modifier;
import java.util.Date;

import org.json.JSONObject;

/**
 * @paypal.public
 *
 * Base class for all data object classes for the PayPal services REST API.
 */
public abstract class DataObject<MT extends IMutableDataObject> implements IDataObject<MT> {
    private static final DebugLogger logger = DebugLogger.getLogger(DataObject.class);

    private PropertySet propertySet;

    @SuppressWarnings("unused")
    protected abstract Class mutableObjectClass();

    /**
     * Walks the superclasses. It returns true only if an abstract class sits between this class
     * and DataObject or ModelObject. For example, Address, whose parent is ModelObject, returns
     * false at once. A class under an abstract class that extends DataObject returns true.
     */
    protected boolean requiresPropertyRegistrationCheck() {
        Class<?> theClass = this.getClass();

        do {
            // Walk up the superclasses; reaching DataObject or ModelObject means no check is needed.
            theClass = theClass.getSuperclass();
            // This test comes before the abstract check. DataObject and ModelObject therefore end
            // the walk with false instead of counting as the abstract class found.
            if (theClass.equals(DataObject.class) || theClass.equals(ModelObject.class)) {
                return false;
            }
        } while (!Modifier.isAbstract(theClass.getModifiers()));

        // An abstract superclass was found below DataObject/ModelObject.
        return true;
    }

    /**
     * @paypal.ignore
     *
     * Creates the property set and fills it from the given JSON object.
     * <p/>
     * This may be called from any constructor that doesn't take a Parcel parameter.
     * It should be one of the first things called from that subclass constructor.
     */
    protected DataObject(JSONObject jsonObject, ParsingContext parsingContext) {
        // Construction either completes with a deserialized, validated property set or throws
        // IllegalStateException. No half-filled object escapes.
        CommonContracts.requireNonNull(jsonObject);
        CommonContracts.requireAny(parsingContext);

        // A null parsing context gets a local one tied to this class.
        ParsingContext localParsingContext = ParsingContext.makeLocalParsingContextIfNull(parsingContext, this.getClass());

        // This calls propertySetClass() before any subclass field is initialised. Implementations
        // must return a constant class and must not read instance state.
        createPropertySet();

        if (!getPropertySet().deserialize(jsonObject, localParsingContext)) {
            throw new IllegalStateException("Failed to deserialize PropertySet");
        }

        if (!getPropertySet().hasValidProperties(localParsingContext)) {
            throw new IllegalStateException("PropertySet contains invalid property values");
        }
    }

    /**
     * @paypal.ignore
     *
     * This is a convenience method for subclasses that can be CREATE'ed from a Parcel.
     * This is usually called directly from the CREATOR class.
     * <p/>
     * This may be invoked from any subclass that is Parcelable from within its own CREATOR class.
     * In this case, it should be invoked preferrably as the only statement in the body of the constructor.
     *
     * @param in The parcel to deserialize
     */
    protected DataObject(Parcel in) {
        CommonContracts.requireNonNull(in);

        // A fresh local context is always used, because a Parcel carries none.
        ParsingContext parsingContext = ParsingContext.makeLocalParsingContext(this.getClass());

        createPropertySet();
        // Subclasses built from a Parcel must override setMembersAndPropertySet(). The base
        // version only signals a contract failure.
        setMembersAndPropertySet(in);

        if (!getPropertySet().hasValidProperties(parsingContext)) {
            throw new IllegalStateException("PropertySet contains invalid property values");
        }
    }

    private void createPropertySet() {
        propertySet = PropertySet.createFromPropertySetClass(propertySetClass());
    }

    @SuppressWarnings("unused")
    protected void setMembersAndPropertySet(Parcel in) {
        CommonContracts.requireShouldImplement();
    }

    //--------------------------------------------------------------------------------------------------------
    // Subclassing methods
    /**
     * @paypal.ignore
     *
     * Returns the <code>PropertySet</code> class that this object uses to store data. By returning
     * the correct <code>PropertySet</code> class, this data object's property types can be strongly
     * enforced and standard methods from the PropertySet class can be used, such as
     * deserialize().
     *
     * @return the property set class to use for this DataObject.
     */
    protected abstract Class propertySetClass();

    /**
     * @param parcel The Parcel containing this object.
     * @param classT The class of this object.
     * @paypal.ignore Use to deserialize a data object from a Parcel.
     */
    public static <T extends IDataObject> T createFromParcel (Parcel parcel, Class<T> classT) {
        return DataObjectUtil.createFromParcel(parcel, classT);
    }

    public static <T extends IDataObject> T deserialize (Class<T> classT, JSONObject jsonObject, ParsingContext parsingContext) {
        return DataObjectUtil.deserialize(classT, jsonObject, parsingContext);
    }

    /**
     * @paypal.ignore
     *
     * Creates a JSONObject representation of this data object. Use this method
     * to retrieve a serialized representation of the current state of your
     * data object.
     *
     * @param parsingContext A reference to the parsing context
     * @return A JSONObject representation of this data object
     */
    @Override
    public JSONObject serialize (ParsingContext parsingContext) {
        return DataObjectUtil.serialize(getClass(), getPropertySet(), parsingContext);
    }

    /**
     * Returns the PropertySet object that belongs to this data object.
     * You may need to use this method if you need direct access to
     * the <code>Property</code> or <code>PropertySet</code> classes.
     *
     * @return The property set for this data object.
     */
    @Override
    public final PropertySet getPropertySet() {
        CommonContracts.ensureNonNull(propertySet);
        return propertySet;
    }

    public final Object getObject (String key) {
        CommonContracts.requireNonEmptyString(key);
        return getPropertySet().getObject(key);
    }

    protected final Date getDate (String key) {
        return getPropertySet().getDate(key);
    }

    protected final String getString (String key) {
        return getPropertySet().getString(key);
    }

    protected final boolean getBoolean (String key) {
        return getPropertySet().getBoolean(key);
    }

    protected final boolean getBoolean (String key, boolean defaultValue) {
        return getPropertySet().getBoolean(key, defaultValue);
    }

    protected final Number getNumber (String key) {
        return getPropertySet().getNumber(key);
    }

    protected final int getInt (String key) {
        return getPropertySet().getInt(key);
    }

    protected final long getLong (String key) {
        return getPropertySet().getLong(key);
    }

    protected final float getFloat (String key) {
        return getPropertySet().getFloat(key);
    }

    protected final double getDouble (String key) {
        return getPropertySet().getDouble(key);
    }


    @Override
    public MT mutableCopy() {
        return (MT) DataObjectUtil.mutableCopy(this, mutableObjectClass());
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(getClass().getSimpleName()).append("{");
        if(propertySet != null) {
            for(Property property : propertySet.getProperties()) {
                sb.append("\"").append(property.getKey()).append("\": ");
                Object value = property.getObject();
                if(value instanceof CharSequence) {
                    sb.append("\"").append(value).append("\"");
                } else {
                    sb.append(value);
                }
                sb.append(",");
            }
            // Drops the trailing comma, e.g. Name{"a": 1,"b": "x"}.
            if (sb.charAt(sb.length()-1) == ',') sb.deleteCharAt(sb.length()-1);
        } else {
            sb.append("Empty property set");
        }
        sb.append("}");
        return sb.toString();
    }
}
