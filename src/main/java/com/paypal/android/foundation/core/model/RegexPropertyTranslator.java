/*
 * Converts a regex property between its JSON string and a compiled java.util.regex.Pattern. A
 * string that fails to compile is logged and gives null instead of throwing. Writing back returns
 * the Pattern's source through pattern(). Input that passes the type check but has the wrong type
 * gives null in both directions.
 */
package com.paypal.android.foundation.core.model;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Translates a regular expression string into a compiled Pattern and back.
 */
public class RegexPropertyTranslator implements PropertyTranslator {
    private static final DebugLogger logger = DebugLogger.getLogger(RegexPropertyTranslator.class);

    @Override
    public Class getSimpleType() {
        return String.class;
    }

    @Override
    public Class getComplexType() {
        return Pattern.class;
    }

    @Override
    public Object translateToComplexObject(Object simpleObject) {
        CommonContracts.requireTypeRelated(simpleObject, String.class);
        if (!(simpleObject instanceof String)) {
            return null;
        }
        try {
            // Compiled with no flags, so pattern() on the way back returns the same source string.
            // A malformed string such as "[a-z" throws PatternSyntaxException, which the catch
            // below handles.
            return Pattern.compile((String) simpleObject);
        } catch (PatternSyntaxException e) {
            logger.logException(DebugLogger.LogLevel.ERROR, e);
            return null;
        }
    }

    @Override
    public Object translateToSimpleObject(Object complexObject) {
        CommonContracts.requireTypeRelated(complexObject, Pattern.class);
        return complexObject instanceof Pattern ? ((Pattern) complexObject).pattern() : null;
    }
}
