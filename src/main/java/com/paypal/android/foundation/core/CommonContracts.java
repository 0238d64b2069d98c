/*
 * Each check is one boolean test handed to DesignByContract.require or ensure, so whether a failed
 * check throws or is only logged is decided there, not here; the require and ensure forms differ
 * only in which of the two they call and which exception they can raise.
 */
package com.paypal.android.foundation.core;

import android.os.Looper;
import android.text.TextUtils;

import java.util.Collection;
import java.util.Map;

/**
 * The contract checks used across the library, built on DesignByContract. "require" checks
 * arguments (pre-conditions), "ensure" checks results (post-conditions). The "Any" forms accept
 * every value and only document that null is allowed.
 */
public final class CommonContracts {
    /**
     * Static helpers only; no instances.
     */
    private CommonContracts() {
    }

    /**
     * Empty body: no test runs and nothing is logged, whatever is passed.
     */
    public static void requireAny(Object object) {
    }

    public static void ensureAny(Object object) {
    }

    public static void requireNull(Object object) {
        DesignByContract.require(object == null, "value must be null");
    }

    public static void requireNonNull(Object object) {
        DesignByContract.require(object != null, "value must not be null");
    }

    public static void ensureNonNull(Object object) {
        DesignByContract.ensure(object != null, "value must not be null");
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both fail; a string of spaces such as " "
     * passes.
     */
    public static void requireNonEmptyString(String string) {
        DesignByContract.require(!TextUtils.isEmpty(string), "string must not be null or empty");
    }

    public static void ensureNonEmptyString(String string) {
        DesignByContract.ensure(!TextUtils.isEmpty(string), "string must not be null or empty");
    }

    public static void requireNonEmptyCollection(Collection collection) {
        DesignByContract.require(collection != null && !collection.isEmpty(), "collection must not be null or empty");
    }

    public static void ensureNonEmptyCollection(Collection collection) {
        DesignByContract.ensure(collection != null && !collection.isEmpty(), "collection must not be null or empty");
    }

    public static void requireNonEmptyMap(Map map) {
        DesignByContract.require(map != null && !map.isEmpty(), "map must not be null or empty");
    }

    public static void ensureNonEmptyMap(Map map) {
        DesignByContract.ensure(map != null && !map.isEmpty(), "map must not be null or empty");
    }

    /**
     * Exact class match: a FidoResult checked against BiometricResult.class fails here, though it
     * passes requireTypeRelated below; a null object or a null class fails too.
     */
    public static void requireTypeEqual(Object object, Class clazz) {
        DesignByContract.require(object != null && clazz != null && clazz.equals(object.getClass()),
                "type of %s must be %s", object, clazz);
    }

    public static void ensureTypeEqual(Object object, Class clazz) {
        DesignByContract.ensure(object != null && clazz != null && clazz.equals(object.getClass()),
                "type of %s must be %s", object, clazz);
    }

    public static void requireTypeRelated(Object object, Class clazz) {
        DesignByContract.require(object != null && clazz != null && clazz.isInstance(object),
                "type of %s must be %s or a subtype", object, clazz);
    }

    /**
     * Like requireTypeRelated, except that null passes.
     */
    public static void requireNullOrTypeRelated(Object object, Class clazz) {
        DesignByContract.require(object == null || (clazz != null && clazz.isInstance(object)),
                "type of %s must be %s or a subtype", object, clazz);
    }

    /**
     * Both bounds are inclusive: requireInRange(5, 1, 5) passes, requireInRange(0, 1, 5) fails.
     */
    public static void requireInRange(long value, long min, long max) {
        DesignByContract.require(value >= min && value <= max, "%d is not in range [%d, %d]", value, min, max);
    }

    /**
     * Only the length is tested: "us" and "ZZ" pass, "USA" and null fail; no list of real codes is
     * consulted.
     */
    public static void requireCountryCode(String countryCode) {
        DesignByContract.require(countryCode != null && countryCode.length() == 2, "invalid country code: %s", countryCode);
    }

    /**
     * A thread with no looper gets null from myLooper, which never equals the main looper, so it
     * fails.
     */
    public static void requireMainThread() {
        DesignByContract.require(Looper.myLooper() == Looper.getMainLooper(), "must be called on the main thread");
    }

    public static void ensureNotMainThread() {
        DesignByContract.ensure(Looper.myLooper() != Looper.getMainLooper(), "must not run on the main thread");
    }

    /**
     * Fails unconditionally; when contracts are not enforced it only logs, and the caller's code
     * carries on past it.
     */
    public static void requireShouldNeverReachHere() {
        DesignByContract.require(false, "should never reach here");
    }

    public static void ensureShouldNeverReachHere() {
        DesignByContract.ensure(false, "should never reach here");
    }

    public static void requireShouldImplement() {
        DesignByContract.require(false, "subclass should implement this method");
    }
}
