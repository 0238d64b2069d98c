package com.paypal.android.foundation.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;

import java.lang.reflect.Constructor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base class for mutable data model objects.
 */
public abstract class MutableDataObject<T extends IDataObject, MT extends IMutableDataObject> implements Parcelable, IMutableDataObject<T, MT> {
    private static DebugLogger logger = DebugLogger.getLogger(MutableDataObject.class);

    // MARK: - IMutableDataObject protocol

    @Override
    public MT mutableCopy() {
        // Looks up a constructor whose single parameter is exactly the runtime class, so every
        // subclass needs a copy constructor of its own type. setAccessible lets it be non-public.
        // Any failure is logged and null is returned.
        MT result = null;

        try {
            Constructor<? extends MutableDataObject> declaredConstructor = getClass().getDeclaredConstructor(getClass());
            declaredConstructor.setAccessible(true);
            result = (MT) declaredConstructor.newInstance(this);
        } catch (Exception e) {
            logger.logException(DebugLogger.LogLevel.ERROR, e);
        }

        return result;
    }

    // MARK: - Var Private

    private PropertySet propertySet;
    private T baselineObject;

    // MARK: - Init

    /**
     * Create an empty instance.
     */
    public MutableDataObject() {
        try {
            // This runs from the base constructor before subclass fields are initialised, so
            // propertySetClass() must not depend on instance state. The property set class needs a
            // no-argument constructor. If creating it fails, propertySet stays null.
            Constructor<? extends PropertySet> declaredConstructor = propertySetClass().getDeclaredConstructor();
            declaredConstructor.setAccessible(true);
            propertySet = declaredConstructor.newInstance();
        } catch (Exception e) {
            logger.logException(DebugLogger.LogLevel.ERROR, e);
        }
    }

    /**
     * Instantiate with values read from a baseline object, which is also kept as the baseline.
     *
     * @param baselineObject - a baselineObject read from the SDK.
     */
    public MutableDataObject(T baselineObject) {
        // this() must run first so the property set exists before baseline values are copied into
        // it.
        this();
        assignMembersFromBaseline(baselineObject);
    }

    /**
     * Instantiate with values read from another instance of this class.
     * The baseline object of that instance (if any) is taken over as well.
     *
     * @param mutableObject the instance from which values should be copied (if any)
     */
    public MutableDataObject(MT mutableObject) {
        this();
        assignMembersFrom(mutableObject);
    }

    /**
     * for re-creating an IMutableDataObject from a parcel.
     *
     * @param in the parcel to read
     */
    public MutableDataObject(Parcel in) {
        this();
        // The parcel holds two strings in this order: the object's JSON, then the baseline's JSON,
        // matching writeToParcel. An empty string means nothing was written. The second string is
        // still read when the first is empty or unparseable, so the read position stays in step.
        String jsonData = in.readString();
        if (TextUtils.isEmpty(jsonData)) {
            logger.error("no json read from parcel for mutable object; will not assign");
        } else {
            JSONObject json = null;
            try {
                json = new JSONObject(jsonData);
            } catch (JSONException e) {
                logger.logException(DebugLogger.LogLevel.ERROR, e);
            }
            if (json == null) {
                logger.error("json read but not parsed for mutable object; will not assign (read: %s)", jsonData);
            } else {
                assignMembersFromData(json);
            }
        }
        // restore baseline object
        String baselineJsonData = in.readString();
        if (TextUtils.isEmpty(baselineJsonData)) {
            logger.debug("no json read from parcel for baseline object (this is fine if no MDO was never associated or disassociated from baseline object prior to parceling)");
        } else {
            JSONObject baselineJson = null;
            try {
                baselineJson = new JSONObject(baselineJsonData);
            } catch (JSONException e) {
                logger.logException(DebugLogger.LogLevel.ERROR, e);
            }
            if (baselineJson == null) {
                logger.error("json read for baseline object but not parsed; will not assign");
            } else {
                // The baseline is only kept if it deserializes to immutableObjectClass or a
                // subclass of it. Anything else is dropped and logged.
                IDataObject baselineObject = DataObject.deserialize(immutableObjectClass(), baselineJson, null);
                if ((baselineObject == null) || !immutableObjectClass().isAssignableFrom(baselineObject.getClass())) {
                    logger.debug("incorrect object deserialized for baseline object; will not assign (expected: %s; parsed: %s; deserialized: %s)",
                                 immutableObjectClass(),
                                 baselineJson,
                                 baselineObject);
                } else {
                    setBaselineObject((T) baselineObject);
                }
            }
        }
    }

    // MARK: - Public Methods

    /**
     *  @see Parcelable#writeToParcel(Parcel, int)
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     *              May be 0 or Parcelable#PARCELABLE_WRITE_RETURN_VALUE
     */
    public void writeToParcel(Parcel dest, int flags) {
        CommonContracts.requireNonNull(dest);
        CommonContracts.requireAny(flags);

        // Lenient mode skips the validity check, so incomplete or invalid objects are still
        // parceled. An empty string stands for no data, which the parcel constructor treats as "do
        // not assign".
        JSONObject data = serialize(null, Property.ValidationMode.Lenient);
        dest.writeString(data != null ? data.toString() : "");

        JSONObject baselineData = null;
        if (baselineObject != null) {
            baselineData = baselineObject.serialize(null);
        }
        // Writes an empty string when there is no baseline, so the reader always finds two
        // strings.
        dest.writeString(baselineData != null ? baselineData.toString() : "");
    }

    /**
     * Serialize the receiver to JSON.
     *
     * @param parentParsingContext the context which owns <code>self</code>
     * @param mode                 permissiveness of deserialization, which may be higher than <code>validationMode</code> in <code>parentParsingContext</code> (if any).
     * @return a JSON object on successful serialization, otherwise <code>null</code>.
     */
    protected JSONObject serialize(ParsingContext parentParsingContext, Property.ValidationMode mode) {
        CommonContracts.requireAny(parentParsingContext);
        // A null parent context is replaced by a local context for this class.
        final ParsingContext context = ParsingContext.makeLocalParsingContextIfNull(parentParsingContext, getClass());
        CommonContracts.requireAny(mode);

        // Only Strict mode refuses invalid properties. Lenient serializes whatever is set.
        if (mode == Property.ValidationMode.Strict && !propertySet.hasValidProperties(context)) {
            logger.error("hasValidProperties: NO; will not serialize");
            return null;
        }

        final JSONObject data = propertySet.serialize(mode, context);

        CommonContracts.ensureNonNull(data);

        try {
            // Subclass hook, run after the properties are serialized. If it throws, the exception
            // is logged and the data is returned with whatever the hook already wrote.
            updateData(data);
        } catch (JSONException e) {
            logger.logException(DebugLogger.LogLevel.ERROR, e);
        }

        return data;
    }

    /**
     * @see IMutableDataObject#serialize(ParsingContext)
     */
    public JSONObject serialize(ParsingContext parentParsingContext) {
        // The public entry point always validates strictly.
        return serialize(parentParsingContext, Property.ValidationMode.Strict);
    }

    /**
     * Returns only the properties that differ from the baseline. serializeEditable uses the same
     * path with the editable flag set.
     */
    public JSONObject serializeDifference(ParsingContext serializationContext) {
        return serializeDifference(serializationContext, false);
    }

    public JSONObject serializeEditable(ParsingContext serializationContext) {
        return serializeDifference(serializationContext, true);
    }

    private JSONObject serializeDifference(ParsingContext parentParsingContext, boolean editableDifference) {
        CommonContracts.requireAny(parentParsingContext);
        final ParsingContext context = ParsingContext.makeLocalParsingContextIfNull(parentParsingContext, getClass());

        final PropertySet basePropertySet;
        // The difference is validated before the baseline is checked. Either failure returns null.
        if (!propertySet.hasValidPropertiesDifference(context)) {
            logger.error("hasValidProperties: NO; will not serialize difference");
            return null;
        }

        CommonContracts.requireNonNull(baselineObject);
        // The explicit check keeps the method returning null when the contract check does not
        // throw.
        if (baselineObject == null) {
            logger.error("baselineObject null; will not serialize difference");
            return null;
        }

        // Values are compared against a mutable copy of the baseline.
        basePropertySet = baselineObject.mutableCopy().getPropertySet();

        CommonContracts.requireNonNull(basePropertySet);
        if (basePropertySet == null) {
            logger.error("baselineObject null; will not serialize difference");
            return null;
        }

        if (editableDifference) {
            return propertySet.serializeEditable(basePropertySet, context);
        } else {
            return propertySet.serializeDifference(basePropertySet, context);
        }
    }

    /**
     * @see MutableDataObject#assignMembersFrom()
     */
    protected void assignMembersFromBaseline(T baselineObject) {
        CommonContracts.requireNonNull(baselineObject);
        // The baseline is set before values are copied. If setBaselineObject rejects it for its
        // class, the values are still copied.
        setBaselineObject(baselineObject);
        assignMembersFromPropertySet(baselineObject.getPropertySet());
    }

    /**
     * Assigns values from an existing instance of <code>MutableDataObject</code> to  the receiving object.
     * This also assigns the '<code>baselineObject</code>' reference (a reference to the original object passed in).
     *
     * @param mutableObject the mutable object to assign members from
     */
    protected void assignMembersFrom(MT mutableObject) {
        CommonContracts.requireNonNull(mutableObject);
        // Shares the other object's baseline reference. If that baseline is null, this object's
        // baseline is cleared.
        setBaselineObject((T) mutableObject.getBaselineObject()); // cast to workaround cast in base-class
        assignMembersFromPropertySet(mutableObject.getPropertySet());
    }

    /**
     * Copies the non-null values of a <code>PropertySet</code> into the matching properties of the receiver.
     *
     * @param otherPropertySet the property set containing data to read
     */
    protected void assignMembersFromPropertySet(PropertySet otherPropertySet) {
        CommonContracts.requireNonNull(otherPropertySet);
        if (otherPropertySet == null) {
            return;
        }

        // Only keys defined on the receiver are visited, and keys present only in the other set
        // are ignored. Null values are skipped, so they never clear a value already set here.
        for (Property cur : getPropertySet().getProperties()) {
            final Property otherCur = otherPropertySet.getProperty(cur.getKey());
            if (otherCur == null) {
                continue;
            }
            final Object propValue = otherCur.getObject();
            if (propValue == null) {
                continue;
            }
            setObject(propValue, cur.getKey());
        }
    }

    /**
     * Reads values from a JSON dictionary into the matching properties of the receiver.
     *
     * @param properties  the data dictionary to read
     * @see <code>assignMembersFromPropertySet()<code>
     */
    protected void assignMembersFromData(JSONObject properties) {
        CommonContracts.requireNonNull(properties);
        if (properties == null) {
            return;
        }

        for (Property cur : getPropertySet().getProperties()) {
            // opt gives null for a missing key. A JSON null is JSONObject.NULL, which is not Java
            // null and is not skipped here.
            final Object propValue = properties.opt(cur.getKey());
            if (propValue == null) {
                continue;
            }

            // Nested immutable objects are rebuilt by their declared type. The value must be a
            // JSONObject for the cast to succeed.
            if (DataObject.class.isAssignableFrom(cur.getType())) {
                final IDataObject obj = (propValue instanceof JSONObject) ? DataObject.deserialize(cur.getType(), (JSONObject) propValue, null) : null;
                cur.setObject(obj);
            } else if (MutableDataObject.class.isAssignableFrom(cur.getType())) {
                Constructor mutableObjectConstructor = null;
                MutableDataObject mutableObj = null;
                try {
                    mutableObjectConstructor = cur.getType().getDeclaredConstructor();
                    mutableObjectConstructor.setAccessible(true);
                    mutableObj = (MutableDataObject) mutableObjectConstructor.newInstance();
                } catch (Exception e) {
                    logger.logException(DebugLogger.LogLevel.ERROR, e);
                }
                if (mutableObj != null && propValue instanceof JSONObject) {
                    mutableObj.assignMembersFromData((JSONObject) propValue);
                }
                cur.setObject(mutableObj);
            } else {
                // Other values are stored as parsed unless the property has a translator.
                if (cur.getTranslator() != null) {
                    cur.setObject(cur.getTranslator().translateToComplexObject(propValue));
                } else {
                    cur.setObject(propValue);
                }
            }
        }
    }

    // MARK: - Protected

    protected abstract Class propertySetClass();

    protected Object getObject(String propertyKey) {
        CommonContracts.requireNonEmptyString(propertyKey);
        // An unknown key reads as null rather than failing.
        final Property matchingProperty = propertySet.getProperty(propertyKey);
        return (matchingProperty != null) ? matchingProperty.getObject() : null;
    }

    protected void setObject(Object object, String propertyKey) {
        CommonContracts.requireAny(object);
        CommonContracts.requireNonEmptyString(propertyKey);

        final Property matchingProperty = propertySet.getProperty(propertyKey);

        // Setting an unknown key is silently ignored.
        if (matchingProperty != null) {
            matchingProperty.setObject(object);
        }
    }

    /**
     * Subclass hook, which by default does nothing.
     */
    protected void updateData(JSONObject serializedData) throws JSONException {

    }

    // MARK: - Accessors and Mutators

    /**
     * Property set of this mutable object.
     */
    public PropertySet getPropertySet() {
        return propertySet;
    }

    /**
     * Baseline object.
     *
     * @return the baselineObject read from SDK APIs.
     */
    public T getBaselineObject() {
        return baselineObject;
    }

    /**
     * Disassociated the object returned from <code>baselineObject</code>.
     */
    public void disassociateBaselineObject() {
        // After this, serializeDifference returns null and writeToParcel writes an empty baseline.
        baselineObject = null;
    }

    protected void setBaselineObject(T baselineObject) {
        // A null baseline is accepted and clears the field. Otherwise the class must equal
        // immutableObjectClass exactly, which is stricter than the isAssignableFrom check in the
        // parcel constructor.
        if (baselineObject != null) {
            CommonContracts.requireTypeEqual(baselineObject, immutableObjectClass());
        }
        if (baselineObject != null && !baselineObject.getClass().equals(immutableObjectClass())) {
            logger.error("baselineObject not correct class (found: %s; required: %s); will not assign",
                            baselineObject.getClass(),
                            immutableObjectClass());
            return;
        }
        this.baselineObject = baselineObject;
    }

    // MARK: - Get/Set Requiring Boxing

    protected Number getNumber(String propertyKey) {
        Number result = null;
        final Object obj = getObject(propertyKey);
        // Non-numeric values are treated as absent.
        if (obj != null && obj instanceof Number) {
            result = (Number) obj;
        }
        return result;
    }

    public int getInt(String propertyKey) {
        final Number number = getNumber(propertyKey);
        // Missing or non-numeric values read as 0, the same as a stored 0. Wider values are
        // narrowed; for example, a Long of 4294967297 reads as 1.
        return number != null ? number.intValue() : 0;
    }

    public long getLong(String propertyKey) {
        final Number number = getNumber(propertyKey);
        return number != null ? number.longValue() : 0L;
    }

    public float getFloat(String propertyKey) {
        final Number number = getNumber(propertyKey);
        return number != null ? number.floatValue() : 0.0f;
    }

    public double getDouble(String propertyKey) {
        final Number number = getNumber(propertyKey);
        return number != null ? number.doubleValue() : 0.0;
    }

    public void setInt(int value, String propertyKey) {
        // The int is boxed to Integer. The getters accept any Number.
        setObject(value, propertyKey);
    }

    public void setLong(long value, String propertyKey) {
        setObject(value, propertyKey);
    }

    public void setFloat(float value, String propertyKey) {
        setObject(value, propertyKey);
    }

    public void setDouble(double value, String propertyKey) {
        setObject(value, propertyKey);
    }

    /**
     * Attempt to match properties across the receiver and a given instance of this class.
     * A comparison is performed for every proeprty <em>in this object</em>, which have
     * otherwise been defined with a <code>PropertySet</code>
     *
     * @param other instance to compare against this one
     * @return <code>true</code> if all properties match, else <code>false</code>
     */
    public boolean equals(Object other) {
        // The classes must be identical, and properties are looked up by key from this object's
        // set only.
        boolean matches = (other != null);
        if (matches && this == other) { // if pointers equal they must be logically equivalent
            return true;
        }

        if (matches && !getClass().equals(other.getClass())) {
            matches = false;
        }
        PropertySet myPropertySet = null;
        PropertySet thatPropertySet = null;

        if (matches && (other instanceof MutableDataObject)) {
            myPropertySet = getPropertySet();
            thatPropertySet = ((MutableDataObject) other).getPropertySet();
            CommonContracts.requireNonNull(myPropertySet);
            CommonContracts.requireNonNull(thatPropertySet);
            if (matches && (myPropertySet == null || thatPropertySet == null)) {
                matches = false;
            }
        }

        // each property of this object is looked up by key in the other one
        if (matches && myPropertySet != null && thatPropertySet != null) {
            // Every property here must exist in the other set. The first mismatch ends the loop.
            for (Property cur : myPropertySet.getProperties()) {
                Property thatProperty = null;
                CommonContracts.requireNonNull(cur);
                if (cur != null) {
                    thatProperty = thatPropertySet.getProperty(cur.getKey());
                }
                CommonContracts.requireNonNull(thatProperty);
                if (matches && (cur == null || thatProperty == null)) {
                    matches = false;
                    break;
                } else {
                    matches = cur.equalsProperty(thatProperty);
                    if (!matches) {
                        break;
                    }
                }
            }
        }
        return matches;
    }

    public int hashCode() {
        // Sums the key and value hashes, so the result does not depend on property order. Unset
        // values add nothing.
        int result = 7;
        for (Property cur : propertySet.getProperties()) {
            final String key = cur.getKey();
            if (key != null) {
                result += key.hashCode();
            }
            final Object value = cur.getObject();
            if (value != null) {
                result += value.hashCode();
            }
        }
        return result;
    }

    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append(getClass().getSimpleName()); // append as sanity-check/confidence-boost
        builder.append("{");

        if (getBaselineObject() != null) {
            builder.append("\"baseline\": ");
            builder.append(getBaselineObject().toString());
            builder.append("\",");
        }

        if (propertySet != null) {
            for (Property cur : propertySet.getProperties()) {
                builder.append("\"");
                builder.append(cur.getKey());
                builder.append("\": \"");
                builder.append(cur.getObject());
                builder.append("\",");
            }
            // Drops the comma after the last entry.
            if (builder.charAt(builder.length() - 1) == ',') {
                builder.deleteCharAt(builder.length() - 1); // remove trailing comma
            }
        } else {
            builder.append("Empty property set");
        }

        builder.append("}");

        return builder.toString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are parceled.
        return 0;
    }
}
