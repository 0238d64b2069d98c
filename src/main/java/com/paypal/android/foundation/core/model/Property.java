/*
 * Describes one keyed field of a model and moves its value between JSON-level data and model
 * objects. A property holds either a simple Class or a PropertyTranslator, plus traits and
 * validators. deserialize checks raw data with isValidData, converts it (building registered
 * IDataObject subtypes by reflection or calling the translator), rechecks the result with
 * isValidObject and stores it. serialize runs the reverse conversion, validating on both sides
 * unless the mode is Strict. Both directions pass each value through enumerate, the hook for
 * element-wise subclasses, and a static map shared by all properties resolves "objectType" names
 * to classes.
 */
package com.paypal.android.foundation.core.model;

import android.text.TextUtils;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.DesignByContract;
import com.paypal.android.foundation.core.log.DebugLogger;

import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class Property
{
    private static final DebugLogger logger = DebugLogger.getLogger(Property.class);

    // Map strings to class names
    private static final HashMap<String, String> objectClassMap = new HashMap<>();

    /**
     * JSON key this property binds to; also the first thing compared by equalsProperty besides the
     * class.
     */
    private String key;
    // Either type or translator is set
    private Class type;
    /**
     * Set only when the constructor receives a PropertyTranslator; in that case getType reports
     * the translator's complex type.
     */
    private PropertyTranslator translator;
    /**
     * Converted value set by deserialize, or null when deserialization failed; setObject writes it
     * with no validation.
     */
    private Object object;
    /**
     * Required and nonEmpty flags consulted by both validation passes.
     */
    private PropertyTraits traits;
    /**
     * Run in order by isValidObject only, after the type check; the first failure stops the loop.
     */
    private List<PropertyValidator> validators;


    //
    // Factory methods
    //
    public static Property intProperty(String key, List<PropertyValidator> v)
    {
        // The int, long, float and double factories all declare Number.class, so each accepts any
        // Number instance; the forms without traits make the property required.
        return new Property(key, Number.class, PropertyTraits.traits().required(), v);
    }

    public static Property intProperty(String key, PropertyTraits traits, List<PropertyValidator> v)
    {
        return new Property(key, Number.class, traits, v);
    }

    public static Property longProperty(String key, List<PropertyValidator> v)
    {
        return new Property(key, Number.class, PropertyTraits.traits().required(), v);
    }

    public static Property floatProperty(String key, List<PropertyValidator> v)
    {
        return new Property(key, Number.class, PropertyTraits.traits().required(), v);
    }

    public static Property doubleProperty(String key, List<PropertyValidator> v)
    {
        return new Property(key, Number.class, PropertyTraits.traits().required(), v);
    }

    public static Property booleanProperty(String key, List<PropertyValidator> v)
    {
        return new Property(key, Boolean.class, PropertyTraits.traits().required(), v);
    }

    public static Property booleanProperty(String key, PropertyTraits traits, List<PropertyValidator> v)
    {
        return new Property(key, Boolean.class, traits, v);
    }

    public static Property numberProperty(String key, PropertyTraits traits, List<PropertyValidator> v)
    {
        return new Property(key, Number.class, traits, v);
    }

    public static Property stringProperty(String key, PropertyTraits traits, List<PropertyValidator> v)
    {
        return new Property(key, String.class, traits, v);
    }

    public static <T extends IDataObject> Property modelProperty(String key, Class<T> propertyType, PropertyTraits traits, List<PropertyValidator> validators)
    {
        // The class still has to pass isSupportedType in the constructor, so a model type that is
        // not a PropertySetContainer (or a String, Number or Boolean) fails the contract.
        return new Property(key, propertyType, traits, validators);
    }

    public static <T extends IMutableDataObject> Property mutableModelProperty(String key, Class<T> propertyType, PropertyTraits traits, List<PropertyValidator> validators)
    {
        return new Property(key, propertyType, traits, validators);
    }

    public static Property translatorProperty(String key, PropertyTranslator translator, PropertyTraits traits, List<PropertyValidator> validators)
    {
        return new Property(key, translator, traits, validators);
    }

    public static ListProperty listProperty(String key, Class listTranslator, PropertyTraits traits, List<PropertyValidator> validators)
    {
        // Returns a ListProperty built with a Class instead of a PropertyTranslator, so its type
        // rules are decided by that subclass.
        return new ListProperty(key, listTranslator, traits, validators);
    }


    protected Property() {}


    // Either typeOrTranslator is Class (for simple types) or PropertyTranslator (for complex types).
    protected Property(String key, Object typeOrTranslator, PropertyTraits traits, List<PropertyValidator> validators)
    {
        // Simple types e.g. String.class, require a valid Class.
        // Complex types and lists thereof e.g. Address.deserialize() and ModelList<Address> require a valid PropertyTranslator.
        CommonContracts.requireNonEmptyString(key);
        // Traits must be present because isSupportedTraits and both validation passes read them
        // unconditionally.
        CommonContracts.requireNonNull(typeOrTranslator);
        CommonContracts.requireNonNull(traits);
        CommonContracts.requireAny(validators);

        Class type = null;
        if(typeOrTranslator != null)
        {
            if(typeOrTranslator instanceof Class)
            {
                type = (Class)typeOrTranslator;
                // A Class argument is limited to the JSON-native types and PropertySetContainer;
                // anything else has to come in through a translator.
                DesignByContract.require(isSupportedType(type), String.format("Type %s is not supported type for this Property constructor. Use Property constructor with PropertyTranslator param instead.", type.getSimpleName()));
            }
        }
        PropertyTranslator translator = null;
        if(typeOrTranslator instanceof PropertyTranslator)
        {
            translator = (PropertyTranslator)typeOrTranslator;
        }

        // Fields are assigned before the traits check below, because isSupportedTraits reads
        // this.type and this.translator.
        this.key = key;
        this.type = type;
        this.traits = traits;
        this.validators = validators;
        this.translator = translator;

        //
        // Insure that the traits are valid for the type
        //
        DesignByContract.ensure(this.isSupportedTraits(traits), String.format("Traits are not supported for this type or translator (%s)", traits));
    }


    /**
     * Accepts String, Number, Boolean, PropertySetContainer or any subclass of them, using
     * isAssignableFrom.
     */
    private static boolean isSupportedType(Class type)
    {
        CommonContracts.requireNonNull(type);

        if(type == null)
        {
            return false;
        }

        return type.equals(JSONObject.NULL)||
               String.class.isAssignableFrom(type) ||
               Number.class.isAssignableFrom(type) ||
               Boolean.class.isAssignableFrom(type) ||
               PropertySetContainer.class.isAssignableFrom(type);
    }


    /**
     * Without the nonEmpty trait any traits are accepted; with it, a simple type must be String,
     * and a translator must map from String. For example, booleanProperty with nonEmpty traits
     * logs an error and returns false.
     */
    protected boolean isSupportedTraits(PropertyTraits traits)
    {
        CommonContracts.requireNonNull(traits);

        // if we have check for nonEmpty trait check supported Class: only String is allowed
        boolean supported = !traits.isNonEmpty();
        if(traits.isNonEmpty())
        {
            if(this.type != null)
            {
                supported = String.class.isAssignableFrom(this.type); //this can't be a String subclass
                if(!supported)
                {
                    logger.error("nonEmpty trait not allowed for type %s", this.type);
                }
            }
            else
            {
                supported = true;
            }
            if(supported)
            {
                // Reached only when type is null, since a non-null type has already decided the
                // result.
                if(this.translator != null)
                {
                    supported = String.class.isAssignableFrom(this.translator.getSimpleType()); //this can't be a String subclass
                    if(!supported)
                    {
                        logger.error("nonEmpty trait not allowed for translator %s", this.translator);
                    }
                }
            }

        }

        return supported;
    }


    /**
     * Rechecks the stored traits, which setTraits can replace after construction.
     */
    boolean hasValidTraits()
    {
        return this.isSupportedTraits(this.traits);
    }


    //
    // Sub-classes (IE: Property and ListProperty) override and enumerate with their specific types
    //
    protected boolean enumerate(Object data, ValidationBlock validationBlock, ParsingContext context)
    {
        // The base version applies the block once to the whole value and returns its result.
        return validationBlock.doBlock(data, context);
    }


    protected Object enumerate(Object data, ObjectBlock objectBlock, ParsingContext context)
    {
        return objectBlock.doBlock(data, context);
    }


    /**
     * Decides emptiness for the value kinds that support it: a String or a UniqueId whose value is
     * non-empty, or any Date.
     */
    protected boolean isNonEmpty(Object data, ParsingContext context)
    {
        CommonContracts.requireNonNull(data);
        CommonContracts.requireNonNull(context);

        boolean passed;
        if(data instanceof String)
        {
            String stringValue = (String) data;
            passed = !TextUtils.isEmpty(stringValue);
        }
        else if(data instanceof UniqueId)
        {
            String idValue = ((UniqueId) data).getValue();
            passed = !TextUtils.isEmpty(idValue);
        }
        else
        {
            // A Date has no empty form, so it always passes.
            if(data instanceof Date)
            {
                return true;
            }
            else
            {
                // Any other kind of value cannot be checked for emptiness and is logged as
                // invalid.
                context.logInvalidPropertyValue(this, data);
                passed = false;
            }
        }

        return passed;
    }


    //
    // Validation methods
    //
    enum ValidationMode
    {
        /**
         * serialize only tests for Strict, so Unk and Lenient both run the validation passes.
         */
        Unk,
        Lenient,
        Strict
    }


    //Here be dragons. Data of Property is considered ready for translation and/or further use.
    //Check whether the value is valid
    //If this a list, check all list elements
    //Note that this present call does not check whether JSON values are translatable into actual objects
    boolean isValidData(Object data, final ParsingContext context)
    {
        // data may be null; a null value passes when the property is not required.
        CommonContracts.requireAny(data);
        CommonContracts.requireNonNull(context);

        boolean valid = true;

        // A null means the key was absent, while JSONObject.NULL means the key was present with a
        // JSON null; each is logged differently.
        if(this.traits.isRequired())
        {
            valid = data != null;
            if(!valid)
            {
                context.logMissingRequiredPropertyKey(this);
            }
            else if(JSONObject.NULL.equals(data))
            {
                valid = false;
                context.logMissingRequiredPropertyValue(this);
            }
        }

        // The emptiness check runs only after the required check has passed.
        if(valid && this.traits.isNonEmpty() && data != null)
        {
            valid = this.isNonEmpty(data, context);
            if(!valid)
            {
                context.logEmptyProperty(this);
            }
        }

        if(valid && data != null)
        {
            valid = this.enumerate(data, new ValidationBlock()
                    {
                        @Override
                        public boolean doBlock(Object data, ParsingContext context)
                        {

                            // The type check is done per element, so a null element fails even for
                            // a property that is not required.
                            if (data == null)
                                return false;

                            boolean valid;

                            Class validationType;
                            // A PropertySetContainer property arrives in JSON as an object, so its
                            // raw data is checked against JSONObject rather than the model class.
                            if(Property.this.type != null && PropertySetContainer.class.isAssignableFrom(Property.this.type))
                            {
                                //special case : property of type PropertySetContainer is meant to be deserialized in a JSONObject
                                validationType = JSONObject.class;
                            }
                            else
                            {
                                if (Property.this.translator != null) {
                                    //complex type Property
                                    validationType = Property.this.translator.getSimpleType();
                                } else {
                                    //simple type property
                                    validationType = Property.this.type;
                                }
                            }

                            // Uses isInstance, so subclasses pass: for a stringProperty, data
                            // "abc" passes while Integer 42 is logged and fails; for
                            // numberProperty, both Integer and Double pass.
                            valid = validationType != null && validationType.isInstance(data);

                            if(!valid)
                            {
                                context.logInvalidPropertyValue(Property.this, data);
                            }

                            return valid;
                        }
                    }, context);
        }

        return valid;
    }


    //Here be dragons. Data of Property is considered ready for translation and/or further use.
    //Check whether the value is valid
    //If this a list, check all list elements
    public boolean isValidObject(Object obj, final ParsingContext context)
    {
        // Checks a converted model value, in contrast to isValidData, which checks raw JSON data.
        CommonContracts.requireAny(obj);
        CommonContracts.requireNonNull(context);

        boolean valid = true;

        if(this.traits.isRequired())
        {
            // Unlike isValidData, a missing key and a JSON null are both logged as a missing value
            // here.
            valid = obj != null && !JSONObject.NULL.equals(obj);
            if(!valid)
            {
                context.logMissingRequiredPropertyValue(this);
            }
        }

        if(valid && this.traits.isNonEmpty() && obj != null)
        {
            valid = this.isNonEmpty(obj, context);
            if(!valid)
            {
                context.logEmptyProperty(this);
            }
        }

        if(valid && obj != null)
        {
            valid = this.enumerate(obj, new ValidationBlock()
            {
                @Override
                public boolean doBlock(Object data, ParsingContext context)
                {

                    if(data == null)
                    {
                        return false;
                    }

                    boolean valid;
                    // getType returns the translator's complex type when a translator is set, so
                    // converted values are checked against the model class, not the JSON type.
                    valid = Property.this.getType().isAssignableFrom(data.getClass());
                    if(!valid)
                    {
                        context.logInvalidPropertyValue(Property.this, data);
                    }

                    // Custom validators run only after the type check passes.
                    if(valid && Property.this.validators != null && !Property.this.validators.isEmpty())
                    {
                        for(PropertyValidator v: Property.this.validators)
                        {
                            valid = v.isValidObject(data, context);

                            if (!valid)
                            {
                                context.logFailedPropertyValidator(Property.this, v, data);
                                break;
                            }
                        }
                    }

                    //if complex (=PropertySetContainer) type, call recursively
                    if(valid && PropertySetContainer.class.isAssignableFrom(data.getClass()))
                    {
                        // Nested models are validated through their own property set, so one
                        // invalid inner property fails this whole property.
                        PropertySetContainer complexContainer = (PropertySetContainer) data;
                        PropertySet complexTypePropertySet = complexContainer.getPropertySet();
                        valid = complexTypePropertySet.hasValidProperties(context);
                        if(!valid)
                        {
                            context.logInvalidPropertyValue(Property.this, data);
                        }

                    }

                    return valid;
                }
            }, context);
        }

        return valid;
    }


    /**
     * Validates the value currently stored in this property.
     */
    public boolean isValidObject(ParsingContext context)
    {
        CommonContracts.requireNonNull(context);

        return isValidObject(this.getObject(), context);
    }


    //
    // Binding
    //
    public boolean deserialize(Object data, ParsingContext context)
    {
        // A null value is allowed; it is rejected only when the property is required.
        CommonContracts.requireAny(data);
        CommonContracts.requireNonNull(context);

        // make sure the data is valid
        boolean valid = isValidData(data, context);

        // Conversion happens only for data that passed the raw checks; invalid data skips straight
        // to storing null.
        if(valid && data != null)
        {
            data = enumerate(data, new ObjectBlock()
                    {
                        @Override
                        public Object doBlock(Object data, ParsingContext context)
                        {
                            Object result = null;
                            // Starts as the declared type and may be narrowed to a registered
                            // subtype below.
                            Class t = Property.this.type; // may be null

                            // if it's IDataObject then deserialize the subclass
                            // PropertyTranslator types are covered below
                            if(t != null && IDataObject.class.isAssignableFrom(t))
                            {
                                // A model-typed property needs a JSON object; any other value
                                // converts to null, which the later isValidObject check rejects.
                                if(!(data instanceof JSONObject))
                                {
                                    context.logMessage("expected JSONObject; found: " + data.getClass());
                                    return null;
                                }

                                JSONObject json = (JSONObject)data;


                                // Get the object type and instantiate this specific instance.
                                String objectType = Property.getObjectTypeName(json);
                                // Without an objectType name, or with an unregistered one, the
                                // declared type itself is instantiated.
                                if(objectType != null)
                                {
                                    Class subclass = Property.getRegisteredObjectType(objectType);
                                    if(subclass != null)
                                    {
                                        // make sure we have a valid subtype
                                        if(t == subclass || t.isAssignableFrom(subclass))
                                        {
                                            // change the class type here
                                            t = subclass;
                                        }
                                        else
                                        {
                                            // A registered class that is not the declared type or
                                            // one of its subclasses is rejected instead of being
                                            // built.
                                            logger.error("unable to assign propertyType: %s; objectType: %s", t, subclass);
                                            context.logInvalidPropertyType(Property.this, t);
                                            return null;
                                        }
                                    }
                                }

                                // The push is matched by the pop in the finally block, so the
                                // context stack stays balanced even when the factory throws.
                                context.pushContext(Property.this, t);  // Tell the context about property that's being deserialized

                                try
                                {
                                    // Grab the factory method and invoke it
                                    Method method = t.getMethod("deserialize", Class.class, JSONObject.class, ParsingContext.class);
                                    // Looks up a public static deserialize(Class, JSONObject,
                                    // ParsingContext) on the chosen class and passes that class as
                                    // the first argument, so a shared factory knows which subtype
                                    // to build.
                                    method.setAccessible(true);
                                    result = method.invoke(null, t, json, context);
                                }
                                catch (Exception e)
                                {
                                    context.logPropertyException(Property.this, e);
                                    return null;
                                }
                                finally
                                {
                                    // Runs on success, on exception and on the early return from
                                    // the catch block.
                                    context.popContext();
                                }
                            }
                            else
                            {
                                result = data;
                                // Simple values pass through unchanged; translator properties are
                                // converted here into their complex form.
                                if(Property.this.translator != null)
                                {
                                    result = Property.this.translator.translateToComplexObject(data);
                                }
                            }

                            return result;
                        }
                    }, context);
        }

        // The converted value is validated again with the type check, validators and nested checks
        // that isValidData does not run.
        if(valid)
        {
            valid = isValidObject(data, context);
        }

        // Set to null if invalid
        object = valid ? data : null;

        // A failed property leaves its stored object null, and so does a property that is not
        // required whose value was null.
        return valid;
    }


    /**
     * Returns the JSON-ready form of obj, or null when either validation pass fails.
     */
    public Object serialize(Object obj, ValidationMode mode, ParsingContext context)
    {
        CommonContracts.requireAny(obj);
        CommonContracts.requireAny(mode);
        CommonContracts.requireNonNull(context);

        // if mode is not strict then validate the object
        boolean valid = true;
        // In Strict mode neither validation pass runs, so the object is converted as it is.
        if(mode != ValidationMode.Strict)
        {
            valid = isValidObject(obj, context);
        }

        // A null object is returned unchanged rather than converted.
        if(valid && obj != null)
        {
            obj = enumerate(obj, new ObjectBlock()
                    {
                        @Override
                        public Object doBlock(Object data, ParsingContext context)
                        {
                            // Nested models serialize themselves through their own property set.
                            if(Property.this.type != null && PropertySetContainer.class.isAssignableFrom(Property.this.type))
                            {
                                data = ((PropertySetContainer) data).serialize(context);
                            }
                            else if(Property.this.translator != null)
                            {
                                // Translator properties map the complex value back to its simple
                                // form; simple types pass through unchanged.
                                data = Property.this.translator.translateToSimpleObject(data);
                            }

                            return data;
                        }
                    }, context);
        }


        // if mode is not strict then validate the serialized data too
        if(mode != ValidationMode.Strict && valid)
        {
            valid = isValidData(obj, context);
        }

        // Validation failure yields null instead of partly converted data.
        return valid ? obj : null;
    }


    /**
     * Serializes the stored object with the given mode.
     */
    public Object serialize(ValidationMode mode, ParsingContext context)
    {
        CommonContracts.requireAny(mode);
        CommonContracts.requireNonNull(context);

        return serialize(this.object, mode, context);
    }


    /**
     * Uses Strict, so the stored object is serialized with no validation.
     */
    public Object serialize(ParsingContext context)
    {
        CommonContracts.requireNonNull(context);

        return serialize(this.object, Property.ValidationMode.Strict, context);
    }


    //
    // Type mapping... used for deserialization
    //
    public static void registerObject(Class c)
    {
        // Uses the simple class name as the key, which must then match the "objectType" string in
        // the JSON.
        registerObject(c.getSimpleName(), c);
    }


    /**
     * Stores the fully qualified class name instead of the Class; the class is loaded later by
     * getRegisteredObjectType. A second registration under the same key replaces the first.
     */
    public static void registerObject(String key, Class c)
    {
        CommonContracts.requireNonEmptyString(key);
        CommonContracts.requireNonNull(c);
        objectClassMap.put(key, c.getName());
    }

    /**
     * Associate a key with the class name into the object class map
     */
    public static void registerObject(String key, String className)
    {
        CommonContracts.requireNonEmptyString(key);
        CommonContracts.requireNonEmptyString(className);

        // The class name is not checked here; a name that cannot be loaded only shows up later,
        // when lookup returns null.
        objectClassMap.put(key, className);
    }

    /**
     * Associate keys with the class name into the object class map
     */
    public static void registerObjects(StringBuilder b, String packageName, String... names)
    {
        // The caller's builder is reused as scratch space and its previous contents are cleared.
        CommonContracts.requireNonNull(b);
        CommonContracts.requireNonEmptyString(packageName);
        CommonContracts.requireNonNull(names);

        b.setLength(0);
        b.append(packageName);
        b.append('.');
        // Length of "package." kept so each name can replace the previous one; for "com.x" with
        // names "A" and "B", the map gets A to com.x.A and B to com.x.B.
        int modLength = b.length();

        for(String name : names)
        {
            CommonContracts.requireNonEmptyString(name);

            // Chop off the old one if it's there
            b.setLength(modLength);
            // Each short name becomes both the key and the last part of the class name.
            b.append(name);

            objectClassMap.put(name, b.toString());
        }
    }


    static String getObjectTypeName(JSONObject obj)
    {
        CommonContracts.requireNonNull(obj);
        // optString returns an empty string when the key is absent, so absent and empty names both
        // become null.
        String s = obj.optString("objectType");
        if(TextUtils.isEmpty(s))
        {
            //noinspection ReturnOfNull
            return null;
        }
        return s;
    }


    /**
     * Returns null when the JSON has no objectType or the name is not registered.
     */
    static Class getRegisteredObjectType(JSONObject obj)
    {
        Class result = null;
        CommonContracts.requireNonNull(obj);
        String s = getObjectTypeName(obj);
        if(s != null)
        {
            result = getRegisteredObjectType(s);
        }

        return result;
    }


    /**
     * Returns null for an unregistered name and also for a registered name whose class cannot be
     * loaded.
     */
    static Class getRegisteredObjectType(String name)
    {
        Class result = null;
        CommonContracts.requireNonEmptyString(name);
        String className = objectClassMap.get(name);
        if(className != null)
        {
            try
            {
                // Loads the class each time it is looked up; the map holds names, not Class
                // objects.
                result = Class.forName(className);
            }
            catch (ClassNotFoundException e)
            {
                logger.debug("unable to find class named [%s]", className);
            }
        }

        return result;
    }

    /**
     * Public access to the same lookup by objectType name.
     */
    public static Class getObjectType(String name) {
        return getRegisteredObjectType(name);
    }


    //
    // isEqual support - objects handle this in very different ways, so equalsObject is
    //   protected and expected to be overridden when appropriate.
    //
    boolean equalsProperty(Property p)
    {
        // null is never equal; the same instance is equal without any further checks.
        boolean isEquals = p != null;

        if(isEquals && this != p)
        {
            // Compares exact runtime classes, so a ListProperty never equals a plain Property.
            if(this.getClass() != p.getClass())
            {
                isEquals = false;
            }

            if(isEquals && !this.key.equals(p.getKey()))
            {
                isEquals = false;
            }

            // Types are compared by identity, which for Class objects means the same class.
            if(isEquals && (this.getType() != p.getType()))
            {
                isEquals = false;
            }

            // The stored values are compared last, through the overridable equalsObject.
            if(isEquals && !equalsObject(p.getObject()))
            {
                isEquals = false;
            }
        }
        return isEquals;
    }


    /**
     * Two null values are equal, one null and one non-null are not, and otherwise equals decides.
     */
    protected boolean equalsObject(Object otherValue)
    {
        Object myValue = getObject();
        if(myValue != null && otherValue != null)
        {
            return myValue.equals(otherValue);
        }
        else
        {
            return myValue == null && otherValue == null;
        }
    }


    @Override

    public String toString()
    {
        // Calls getType, so a property with neither a type nor a translator fails the contract
        // here.
        return "Property {" +
                "key: " + this.getKey() +
                ", type: " + this.getType() +
                ", translator: " + this.getTranslator() +
                '}';
    }

    //
    // Getters and setters
    //
    public String getKey()
    {
        return key;
    }

    /**
     * Exactly one of type and translator must be set, which the public constructor guarantees and
     * the no-argument constructor does not.
     */
    public Class getType()
    {
        DesignByContract.require((this.type != null && this.translator == null) || (this.type == null && this.translator != null),
                "exactly one of type, translator should be set");
        return (this.translator != null) ? this.translator.getComplexType() : this.type;
    }


    PropertyTranslator getTranslator()
    {
        return translator;
    }


    public PropertyTraits getTraits()
    {
        return traits;
    }


    /**
     * Replaced traits are not rechecked against the type; hasValidTraits can be used to check
     * them.
     */
    public void setTraits(PropertyTraits traits)
    {
        CommonContracts.requireNonNull(traits);
        this.traits = traits;
    }


    public Object getObject()
    {
        return object;
    }


    /**
     * Stores the value with no type check or validation; call isValidObject(context) to check it
     * afterwards.
     */
    public void setObject(Object object)
    {
        this.object = object;
    }

}
