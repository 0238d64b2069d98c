/*
 * Every failed check builds its message through format, logs it at error level, and only then
 * decides whether to throw, so the log entry exists even when an exception follows; the
 * enforcement decision reads FoundationCore on each failure rather than caching it.
 */
package com.paypal.android.foundation.core;

import com.paypal.android.foundation.core.log.DebugLogger;

/**
 * Design-by-contract checks. A failed "require" (pre-condition) throws DbCRequireException, a
 * failed "ensure" (post-condition) throws DbCEnsureException while contracts are enforced (debuggable
 * app, or FoundationCore not set up yet); otherwise the failure is only logged.
 * ensureAlways throws whatever the build.
 */
public final class DesignByContract {
    private static final DebugLogger logger = DebugLogger.getLogger(DesignByContract.class);

    private DesignByContract() {
    }

    public static class DbCRequireException extends RuntimeException {
        public DbCRequireException(String message) {
            super(message);
        }
    }

    public static class DbCEnsureException extends RuntimeException {
        public DbCEnsureException(String message) {
            super(message);
        }
    }

    /**
     * The short-circuit matters: appInfo() runs a require of its own, which only passes, rather
     * than recursing back here, once setup is done.
     */
    static boolean isEnforced() {
        return !FoundationCore.isSetup() || FoundationCore.appInfo().isDebuggable();
    }

    /**
     * Never throws: with no args fmt is returned as is, so a literal % is safe, and a mismatch
     * such as format("%d", "x") returns "%d" instead of the formatting exception.
     */
    private static String format(String fmt, Object... args) {
        if (fmt == null) {
            return "";
        }
        if (args == null || args.length == 0) {
            return fmt;
        }
        try {
            return String.format(fmt, args);
        } catch (RuntimeException e) {
            return fmt;
        }
    }

    public static void require(boolean condition, String fmt, Object... args) {
        if (!condition) {
            String message = "Pre-condition failed: " + format(fmt, args);
            logger.error("%s", message);
            if (isEnforced()) {
                throw new DbCRequireException(message);
            }
        }
    }

    public static void ensure(boolean condition, String fmt, Object... args) {
        if (!condition) {
            String message = "Post-condition failed: " + format(fmt, args);
            logger.error("%s", message);
            if (isEnforced()) {
                throw new DbCEnsureException(message);
            }
        }
    }

    public static void ensureAlways(boolean condition, String fmt, Object... args) {
        if (!condition) {
            String message = "Post-condition failed: " + format(fmt, args);
            logger.error("%s", message);
            throw new DbCEnsureException(message);
        }
    }
}
