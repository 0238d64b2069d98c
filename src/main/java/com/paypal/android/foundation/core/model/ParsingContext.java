/*
 * Tracks where parsing currently is inside nested data, so validation errors can be logged with a
 * readable path. The current position is a leaf made of a description, an id string and an index.
 * pushContext saves that leaf onto a stack and starts a new one, and popContext restores the saved
 * leaf, so each push must be matched by a pop once the nested value is done. toString joins the
 * saved components and the current leaf, and the log methods add that path to their messages. The
 * static factories build a root context from a path or from an object's class name.
 */
package com.paypal.android.foundation.core.model;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.DesignByContract;
import com.paypal.android.foundation.core.FoundationExtensions;
import com.paypal.android.foundation.core.log.DebugLogger;

import java.util.ArrayList;

/**
 * Provide rich context when building deserializable data objects.
 */
public class ParsingContext {
    // =========================================================================================
    // Internal constants
    // =========================================================================================

    private static final boolean PARSING_CONTEXT_ENABLED = true;
    /**
     * Written between path components by toString; ID_PREFIX and ID_SUFFIX wrap a non-empty id
     * string, and EMPTY_ID is written instead when the id string is empty.
     */
    static final String SEPARATOR = " | ";
    static final String ID_PREFIX = "{\"";
    static final String ID_SUFFIX = "\"}";
    static final String EMPTY_ID = "{<empty>}";


    // =========================================================================================
    // Internal variables
    // =========================================================================================

    private static final DebugLogger logger = DebugLogger.getLogger(ParsingContext.class);


    // =========================================================================================
    // Member variables
    // =========================================================================================

    private ArrayList<ParsingContextComponent> contextStack;
    /**
     * Together these fields describe the current leaf; a null idString and an index of -1 mean no
     * id or index is known yet, and toString then leaves them out.
     */
    private String leafDescription;
    private String idString;
    private int index;


    // =========================================================================================
    // Useful methods
    // =========================================================================================

    public static ParsingContextComponent makeParsingContextComponent(String leafDesc, String identifier,
                                                                      int objIndex) {
        return new ParsingContextComponent(leafDesc, identifier, objIndex);
    }

    public ArrayList<ParsingContextComponent> getContextStack() {
        // The stack is created on first access, so a context that never pushes holds no list;
        // isRootContext reads the field directly so it never creates one.
        if (contextStack == null) {
            contextStack = new ArrayList<ParsingContextComponent>();
        }
        return contextStack;
    }

    public static ParsingContext makeParsingContext(String path, Object object) {
        CommonContracts.requireAny(object);

        // The root leaf is the given path followed by the object's class name in parentheses.
        String detailedPath = path + " (" + FoundationExtensions.getClassName(object) + ")";
        return new ParsingContext(detailedPath);
    }

    public static ParsingContext makeLocalParsingContext(Object object) {
        CommonContracts.requireNonNull(object);

        if (object == null) {
            return null;
        }

        String className = FoundationExtensions.getClassName(object);
        ParsingContext ctx = null;

        // When no class name is available the method returns null instead of a context; otherwise
        // the root leaf reads local- followed by the class name.
        if (className != null) {
            String path = "local-" + className;
            ctx = new ParsingContext(path);
        }

        return ctx;
    }

    /**
     * @param ctx    context to check for null
     * @param object object to use for context if original is null
     * @return either the original context or a new context
     */
    public static ParsingContext makeLocalParsingContextIfNull(ParsingContext ctx, Object object) {
        CommonContracts.requireAny(ctx);
        CommonContracts.requireNonNull(object);

        ParsingContext result = ctx;

        // An existing context is returned unchanged, so the caller's path keeps growing; only a
        // null one is replaced by a fresh local context for the object.
        if (result == null) {
            result = makeLocalParsingContext(object);
        }

        return result;
    }

    // =========================================================================================
    // Initialization
    // =========================================================================================

    private ParsingContext() {}

    public ParsingContext(String initialDescription) {
        CommonContracts.requireNonEmptyString(initialDescription);

        // A new context starts at the root, with no saved components, no id and index -1.
        leafDescription = initialDescription;
        idString = null;
        index = -1;
    }


    // =========================================================================================
    // Methods
    // =========================================================================================

    /**
     * Push synthetic context.
     * @param property property to add to parsing context
     */
    public void pushContext(Property property) {
        CommonContracts.requireNonNull(property);

        // The leaf is the property key and the simple name of its type joined by a colon; for
        // example, key amount of type String gives amount:String.
        pushContext(property.getKey(), property.getType().getSimpleName());
    }

    /**
     * Push synthetic context.
     * @param property property to add to parsing context
     * @param clazz    class to report in parsing context
     */
    public void pushContext(Property property, Class clazz) {
        CommonContracts.requireNonNull(property);
        CommonContracts.requireNonNull(clazz);

        pushContext(property.getKey(), clazz.getSimpleName());
    }

    // From caller code, intended only to push a String comprised of key + type elements
    protected void pushContext(String key, String type) {
        CommonContracts.requireNonEmptyString(key);
        CommonContracts.requireNonEmptyString(type);

        if (key == null) {
            key = "(null)";
        }
        if (type == null) {
            type = "(null)";
        }

        // leaf = "key:type"
        pushContext(key + ":" + type);
    }

    // Push a description provided by the caller
    public void pushContext(String leaf) {
        CommonContracts.requireNonEmptyString(leaf);

        //==== Pre-condition values;

        int origStackSize = getContextStack().size();

        //==== Operation

        // Add current description as a stack component
        ParsingContextComponent pcc = makeParsingContextComponent(leafDescription, idString, index);
        // The current leaf is saved before it is replaced, so popContext can restore it exactly,
        // including any id and index already set on it.
        getContextStack().add(pcc);

        // Use new description for latest leaf entry
        leafDescription = leaf;
        idString = null;    // currently unknown and needs to be set by currently executing method
        index = -1;         // same

        //==== Post-condition verification

        DesignByContract.ensure((getContextStack().size() == (origStackSize + 1)),
                "Failed to push a context onto our stack.");
    }

    public void popContext() {
        // Popping needs at least one saved component, so the root leaf itself can never be popped.
        CommonContracts.requireNonEmptyCollection(getContextStack());

        //==== Pre-condition values;

        int origStackSize = getContextStack().size();

        //==== Operation

        // Retrieve the leaf component, set as our "current" description
        ParsingContextComponent pcc = getContextStack().get(getContextStack().size() - 1);

        // The last saved component becomes the current leaf again, which undoes the most recent
        // push and throws away the leaf that was current.
        leafDescription = pcc.getLeafDescription();
        idString = pcc.getIdString();
        index = pcc.getIndex();

        // Remove stack component
        getContextStack().remove(getContextStack().size() - 1);

        //==== Post-condition verification

        CommonContracts.ensureNonEmptyString(leafDescription);
        DesignByContract.ensure((getContextStack().size() == (origStackSize - 1)),
                "Failed to pop a context off our stack.");
    }


    public boolean isRootContext() {
        // True when nothing has been pushed, or when every push has been popped.
        return ((contextStack == null) || contextStack.isEmpty());
    }

    @Override
    public String toString() {
        final int AVG_COMPONENT_LEN = 40;
        // The capacity is only an estimate of 40 characters for each component plus the leaf; the
        // builder grows past it if needed.
        StringBuilder sb = new StringBuilder((getContextStack().size() + 1) * AVG_COMPONENT_LEN);

        for (ParsingContextComponent component : getContextStack()) {
            sb.append(component.toString());
            sb.append(SEPARATOR);
        }

        // The current leaf goes through a temporary component, so it is sanitized and formatted
        // like the saved ones. Example: after new ParsingContext("root"),
        // pushContext("items:List") and setIndex(2), the result is root | items:List[2].
        ParsingContextComponent pcc = makeParsingContextComponent(leafDescription, idString, index);
        sb.append(pcc.toString()); // leaf item last

        return sb.toString();
    }

    //==== Reporting

    public void logMessage(String message) {
        CommonContracts.requireNonEmptyString(message);

        // Logs at error level, with the message first and the full path from toString on the next
        // line.
        logger.error("%s\n...from \"%s\"", message, this.toString());
    }

    /**
     * These helpers only format a message naming the property's key and pass it to logMessage;
     * none of them change the context.
     */
    public void logMissingRequiredPropertyKey(Property property) {
        CommonContracts.requireNonNull(property);

        logMessage(String.format("missing required key '%s'", property.getKey()));
    }

    public void logMissingRequiredPropertyValue(Property property) {
        CommonContracts.requireNonNull(property);

        logMessage(String.format("missing required value for property '%s'", property.getKey()));
    }

    public void logInvalidPropertyType(Property property, String type) {
        CommonContracts.requireNonNull(property);
        CommonContracts.requireNonEmptyString(type);

        // Reports the type that was found next to the type the property declares.
        logMessage(String.format("property '%s' invalid or unsupported type ('%s'); expected '%s' or specialization"
                , property.getKey(), type, property.getType()));
    }

    public void logInvalidPropertyType(Property property, Class clazz) {
        CommonContracts.requireNonNull(property);
        CommonContracts.requireNonNull(clazz);

        logInvalidPropertyType(property, FoundationExtensions.getClassName(clazz));
    }

    public void logInvalidPropertyValue(Property property, Object value) {
        CommonContracts.requireNonNull(property);
        CommonContracts.requireAny(value);

        logMessage(String.format("value of property '%s' wrong type ('%s'); expected '%s'", property.getKey(),
                FoundationExtensions.getClassName(value), property.getType()));
    }

    public void logEmptyProperty(Property property) {
        CommonContracts.requireNonNull(property);

        logMessage(String.format("required property '%s' was empty (invalid)", property.getKey()));
    }

    public void logFailedPropertyValidator(Property candProp, PropertyValidator validator, Object anyObject) {
        CommonContracts.requireNonNull(candProp);
        CommonContracts.requireNonNull(validator);
        CommonContracts.requireAny(anyObject);

        // A null value is printed as (null), and the validator is named by its class.
        logMessage(String.format("property '%s' validator '%s' failed [%s]", candProp.getKey(), validator.getClass(),
                anyObject == null ? "(null)" : anyObject));
    }

    public void logPropertyException(Property property, Exception e) {
        CommonContracts.requireNonNull(property);

        // Exceptions skip logMessage and go to the logger with the exception attached, naming only
        // the property key, so no context path is logged.
        logger.logException(DebugLogger.LogLevel.ERROR, e, "property '%s", property.getKey());
    }

    /**
     * toString passes this value to the ParsingContextComponent constructor, which requires a
     * non-empty string.
     */
    public void setLeafDescription(String leafDescription) {
        this.leafDescription = leafDescription;
    }

    public String getLeafDescription() {
        return leafDescription;
    }

    /**
     * pushContext clears the id, so the code handling the current leaf sets it here; null hides
     * it, and an empty string is shown as the empty-id marker.
     */
    public void setIdString(String idString) {
        this.idString = idString;
    }

    public String getIdString() {
        return idString;
    }

    /**
     * pushContext resets this to -1; any other value, including other negatives, is shown as
     * [index].
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

}
