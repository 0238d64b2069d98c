package com.paypal.android.foundation.core;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Small helpers on plain Java types used by logging and parsing.
 */
public final class FoundationExtensions {
    private FoundationExtensions() {
    }

    /**
     * The simple name of a class, or of the class of an object; "(null)" for null.
     */
    public static String getClassName(Object object) {
        if (object == null) {
            return "(null)";
        }
        Class clazz = (object instanceof Class) ? (Class) object : object.getClass();
        return clazz.getSimpleName();
    }

    public static String stackTrace(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
