package com.paypal.android.foundation.core.model;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.util.DateUtil;

import java.util.Date;

/**
 * @paypal.ignore
 *
 * User-defined translator
 * Provides a way to convert a complex object (in this case a Date object)
 * to a simple object and vice versa. The simple object is used in the
 * propertyset for serialization and the complex object is what's handed
 * back to the Data object when getObject is called.
 */


public class DatePropertyTranslator implements PropertyTranslator {

    /**
     * Parses through DateUtil. A string that does not give a Date fails the ensure check instead
     * of returning null.
     */
    public static Date dateFromString(String dateString){
        CommonContracts.requireNonEmptyString(dateString);
        Date date =  DateUtil.dateFromString(dateString);
        CommonContracts.ensureNonNull(date);
        return date;
    }

    public static String stringFromDate(Date date) {
        CommonContracts.requireNonNull(date);
        String string = DateUtil.getISO8601String(date);
        CommonContracts.ensureNonEmptyString(string);
        return string;
    }

    /**
     * The simple type, a String, is what the property set stores and serializes. Date is what
     * getObject() returns.
     */
    @Override
    public Class getSimpleType() {
        return String.class;
    }

    @Override
    public Class getComplexType() {
        return Date.class;
    }

    @Override
    public Object translateToComplexObject(Object simpleObject) {
        CommonContracts.requireNonNull(simpleObject);
        CommonContracts.requireTypeRelated(simpleObject, getSimpleType());
        Date date = null;
        // Input that is not a String leaves the date null, so the ensure check below fails.
        if ( (simpleObject != null) &&  (getSimpleType().isAssignableFrom(simpleObject.getClass()))) {
            String string = (String)simpleObject;
            if (string != null) {
                date = dateFromString(string);
            }
        }
        CommonContracts.ensureNonNull(date);
        return date;
    }

    @Override
    public Object translateToSimpleObject(Object complexObject) {
        CommonContracts.requireNonNull(complexObject);
        CommonContracts.requireTypeRelated(complexObject, getComplexType());
        String string = null;
        if ((complexObject != null) &&  (Date.class.isAssignableFrom(complexObject.getClass()))) {
            Date date = (Date) complexObject;
            if (date != null) {
                // Produces an ISO 8601 string, which dateFromString() reads back.
                string = stringFromDate(date);
            }
        }
        CommonContracts.ensureNonEmptyString(string);
        return string;
    }
}
