package com.paypal.android.foundation.core.util;

/**
 * Utility class for generic objects.
 */
public class ObjectUtil {
    /**
     * Less strict than equals(Object). Handles nulls.
     *
     * @param obj1 object 1
     * @param obj2 object 2
     * @return true if objects are semantically equivalent, false otherwise.
     */
    public static boolean nullSafeEquals(Object obj1, Object obj2) {
        // The same reference, including two nulls, is equal. Exactly one null is unequal.
        // Otherwise obj1.equals decides.
        boolean areEqual;
        if (obj1 == obj2) {
            areEqual = true;
        } else if ((obj1 != null && obj2 == null) || (obj1 == null && obj2 != null)) {
            areEqual = false;
        } else {
            areEqual = obj1.equals(obj2);
        }
        return areEqual;
    }

    /**
     * Less strict than hashCode(). Handles nulls.
     *
     * @param obj object
     * @return hash code of object, or 0 if null.
     */
    public static int nullSafeHashCode(Object obj) {
        // Null hashes to 0, consistent with two nulls being equal above.
        return obj != null ? obj.hashCode() : 0;
    }

}
