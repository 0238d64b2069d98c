package com.paypal.android.foundation.core.log;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.DesignByContract;
import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.FoundationExtensions;
import com.paypal.android.foundation.core.util.HeadersProvider;
import com.paypal.android.foundation.core.util.UrlPathProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The DebugLogger facility provides a common API for Logging, organized via a
 *
 * <B>Naming Scheme based Inheritance Tree</B><BR>
 * The toplevel Logger is the default root Logger obtained via
 * DebugLogger.getRootLogger(). Channel-based Loggers are retrieved using
 * DebugLogger.getLogger().<BR>
 * Channel names are hierarchically organized via a Dot-Delimited naming scheme,
 * not unlike Java language package names. (ie: 'com.foo.bar.mumble') A Logger's
 * parent is the registered Logger with the longest dot-delimited prefix of its
 * name; Loggers not matching anything have the root Logger as parent. Each
 * Logger instance caches a direct reference to its parent.<BR>
 * A channel Logger uses the level of its nearest parent, unless explicitly
 * overridden.
 *
 * <BR>
 * <B>Log Levels are as follows</B><BR>
 * <UL>
 * <LI>UNK : Unknown Level; When no Level is explicitly set, the parent's Level
 * is assumed. Not meaningful for <I>posting</I> to a Log.
 * <LI>VERBOSE : Detailed info about internal state.
 * <LI>DEBUG : Info which may lead to diagnosis.
 * <LI>INFO : General-purpose, non-error reports.
 * <LI>WARNING : Potential problems that have been detected but handled.
 * <LI>ERROR : Error Condition - a failure
 * <LI>NONE : turns off all messages for a Logger and the sub-channels which do
 * NOT explicitly set their own level. Not meaningful for <I>posting</I> to a Log.
 * </UL>
 *
 * <BR>
 * Usage:<BR>
 * <OL>
 * <LI>Obtain a Logger instance, in one of two ways:
 * <OL>
 * <LI>DebugLogger.getLogger(String) returns the Logger for a given channel name.
 * Multiple requests to the same channel name return the same DebugLogger instance.
 * <LI>DebugLogger.getLogger(Class) uses the package name of the class (or its
 * simple name when it has no package).
 * </OL>
 * <LI>Call error, warning, info, debug, verbose, logIf or log; the parameters are
 * the same as for String.format.
 * </OL>
 */
public class DebugLogger {

    /**
     * Returned by redactValue in place of sensitive text unless raw logs are enabled.
     */
    public static final String REDACTED = "* redacted *";

    /**
     * Messages longer than this are split into several Log.println entries. Example: 7000
     * characters give entries of 3000, 3000 and 1000.
     */
    private static final int ANDROID_MAX_LOG_STRLENGTH = 3000;

    /**
     * Only the root logger starts at this level; channel loggers start at UNK and inherit it
     * through their parents.
     */
    private static final LogLevel ROOT_LOGGER_LEVEL = LogLevel.ERROR;

    private static final ArrayList<IdentifierProvider> sProviders = new ArrayList<IdentifierProvider>();
    private static DebugLogger sRootLogger;
    /**
     * Guarded by the DebugLogger class lock and keyed by full channel name, with one logger per
     * name. The root logger is not stored here.
     */
    private static Map<String, DebugLogger> sLoggers = new HashMap<String, DebugLogger>();
    private static UrlPathProvider urlPathProvider;
    private static HeadersProvider headersProvider;

    static {
        //initialize root logger
        sRootLogger = new DebugLogger();
    }

    /**
     * Null for the root logger; getLoggerChannel shows it as "<root>".
     */
    private String mChannelName;
    /**
     * Null only for the root logger. It is recomputed for every registered logger whenever a new
     * channel is added.
     */
    private DebugLogger mParentLogger;
    /**
     * UNK means inherit. The root logger must never hold UNK, since getLevel would then fail its
     * contract.
     */
    private LogLevel mLevel;


    /**
     * Initialize a Logger instance and set log level to default root logger DebugLogger.ROOT_LOGGER_LEVEL
     */
    private DebugLogger() {
        mLevel = ROOT_LOGGER_LEVEL;
    }

    public static void setUrlPathProvider(final UrlPathProvider urlPathProvider) {
        CommonContracts.requireNonNull(urlPathProvider);
        DebugLogger.urlPathProvider = urlPathProvider;
    }

    public static void setHeadersProvider(final HeadersProvider headersProvider) {
        CommonContracts.requireNonNull(headersProvider);
        DebugLogger.headersProvider = headersProvider;
    }

    /**
     * Returns the root logger.
     *
     * @return root logger
     */
    public static DebugLogger getRootLogger() {
        return sRootLogger;
    }

    /**
     * Retrieves and caches a logger for the specified channel.
     * <p/>
     * If no logger exists for the channel, a new one with level UNK is created
     * and the parents of all registered loggers are recomputed.
     *
     * @param categoryNamePath The name of the logging channel
     * @return The channel Logger
     * @see #getLogger(Class clazz)
     */
    public static DebugLogger getLogger(final String categoryNamePath) {

        DebugLogger myLogger = null;
        // Empty names are rejected, so no channel logger can share the root's null name.
        CommonContracts.requireNonEmptyString(categoryNamePath);
        // Lookup and insertion happen under one lock, so two threads asking for the same new name
        // get the same instance.
        synchronized (DebugLogger.class) {
            myLogger = sLoggers.get(categoryNamePath);
            if (myLogger == null) {
                myLogger = new DebugLogger();
                myLogger.mChannelName = categoryNamePath;
                myLogger.mLevel = LogLevel.UNK;
                sLoggers.put(categoryNamePath, myLogger);
                // A new name can be a nearer prefix for loggers that already exist, so every
                // parent is recomputed, not just the new one's. Example: registering "a.b" after
                // "a.b.c" moves a.b.c's parent from root to a.b.
                updateLoggers();
            }
        }
        CommonContracts.ensureNonNull(myLogger);
        return myLogger;
    }

    /**
     * Retrieves the Logger for the package of the given class, or for the class's
     * simple name when it has no package.
     *
     * @param clazz the class whose package names the channel
     * @return The Logger which is associated with the class's package
     */
    public static DebugLogger getLogger(final Class clazz) {
        // getPackage() can return null, and the simple name is then used as the channel. Otherwise
        // all classes in one package share a logger, e.g. "com.foo.Bar" uses "com.foo".
        final Package sourcePackage = clazz.getPackage();
        final String packageCategoryName = (sourcePackage != null) ?
                sourcePackage.getName() : clazz.getSimpleName();
        return DebugLogger.getLogger(packageCategoryName);
    }

    /**
     * Retrieve the channel name for instance.
     * <p/>
     *
     * @return channel name as String
     */
    public String getChannelName() {
        return mChannelName;
    }

    /**
     * Logs a message at the given level. The message is only formatted when the
     * level is loggable and arguments are given.
     * <p/>
     * Levels NONE and UNK may not be logged to.
     *
     * @param validifyThisLogLevel The level at which we're trying to log.
     * @param format               Format string, as for String.format
     * @param VA                   format arguments
     */
    public void log(final LogLevel validifyThisLogLevel, final String format, final Object... VA) {
        CommonContracts.requireNonNull(validifyThisLogLevel);
        DesignByContract.require(validifyThisLogLevel != LogLevel.UNK, "don't log to level %s", validifyThisLogLevel.toString());
        DesignByContract.require(validifyThisLogLevel != LogLevel.NONE, "don't log to level %s", validifyThisLogLevel.toString());

        CommonContracts.requireNonNull(format);
        CommonContracts.requireAny(VA);

        // The level is checked before formatting, so disabled messages never pay for
        // String.format.
        if (isLoggable(validifyThisLogLevel)) {
            // With no arguments the format is used verbatim, so a literal '%' in a plain message
            // is not read as a specifier.
            final String immutablePrinted = (VA != null && VA.length > 0) ? String.format(format, VA) : format;
            logInternal(validifyThisLogLevel, immutablePrinted);
        }
    }

    private void logInternal(final LogLevel logLevel, final String l) {

        CommonContracts.requireNonNull(logLevel);
        CommonContracts.requireNonNull(l);

        if (isEnabledLevel(logLevel)) {

            final int androidLevel = toAndroidLogLevel(logLevel);
            logString(androidLevel, l);
        }
    }

    /**
     * Writes the message to the Android log, split into chunks of at most
     * ANDROID_MAX_LOG_STRLENGTH characters.
     *
     * @param level the Android log priority
     * @param l     the formatted log message
     */
    private void logString(final int level, final String l) {
        // log() already rejects a null message, so this only guards direct calls.
        if (l == null)
            return;
        final int maxLen = ANDROID_MAX_LOG_STRLENGTH;
        final int stringLength = l.length();
        // Chunks are counted in UTF-16 chars. An empty message runs the loop zero times and logs
        // nothing.
        for (int i = 0; i < stringLength; i += maxLen) {

            Log.println(level, mChannelName, l.substring(i, Math.min(i + maxLen, stringLength)));
        }
    }

    /**
     * Log at the specified level if and only if conditional clause is true.
     *
     * @param conditional whether to print or not
     * @param level       the logging level at which this should print
     * @param fmt         the format string
     * @param V           format arguments
     */
    public void logIf(final boolean conditional, final LogLevel level, final String fmt, final Object... V) {

        // The caller still evaluates the arguments when conditional is false; only formatting and
        // output are skipped.
        if (conditional) {
            log(level, fmt, V);
        }
    }

    /**
     * Logs at ERROR level.
     *
     * @param fmt format of the message
     * @param VA  format arguments
     */
    public void error(final String fmt, final Object... VA) {
        log(LogLevel.ERROR, fmt, VA);
    }

    /**
     * Logs at WARNING level.
     *
     * @param fmt format of the message
     * @param VA  format arguments
     */
    public void warning(final String fmt, final Object... VA) {
        log(LogLevel.WARNING, fmt, VA);
    }

    /**
     * Logs at INFO level.
     *
     * @param fmt format of the message
     * @param VA  format arguments
     */
    public void info(final String fmt, final Object... VA) {
        log(LogLevel.INFO, fmt, VA);
    }

    /**
     * Logs at DEBUG level.
     *
     * @param fmt format of the message
     * @param VA  format arguments
     */
    public void debug(final String fmt, final Object... VA) {
        log(LogLevel.DEBUG, fmt, VA);
    }

    /**
     * Logs at VERBOSE level.
     *
     * @param fmt format of the message
     * @param VA  format arguments
     */
    public void verbose(final String fmt, final Object... VA) {
        log(LogLevel.VERBOSE, fmt, VA);
    }

    /**
     * Logs the message prefixed with whether the current thread is the main thread,
     * its priority and its name.
     *
     * @param l   the level we want to log at
     * @param fmt the format string, may be null
     * @param VA  format arguments
     */
    public void logThread(final LogLevel l, final String fmt, final Object... VA) {
        // fmt may be null, and then only the thread prefix is logged.
        CommonContracts.requireAny(fmt);
        CommonContracts.requireAny(VA);
        logThreadInternal(l, fmt, VA);
    }

    /**
     * Logs only the current thread state.
     *
     * @param l the level we want to log at
     */
    public void logThread(final LogLevel l) {
        logThread(l, null);
    }

    public void logException(final LogLevel level, final Exception e) {
        // The exception text is passed as the format with no arguments, so '%' characters in its
        // message are printed as they are.
        log(level, getVerboseExceptionString(e));
    }

    public void logException(final LogLevel level, final Exception e, final String text, final Object... vaArgs) {
        // The caller's text is formatted first with Locale.US, and the result fills the "%s, %s"
        // template as an argument.
        log(level, "%s, %s", String.format(Locale.US, text, vaArgs), getVerboseExceptionString(e));
    }

    private void logThreadInternal(final LogLevel l, final String fmt, final Object... VA) {

        if (isEnabledLevel(l)) {
            final String s = (fmt != null) ? String.format(fmt, VA) : "";
            // Example for a thread named main at priority 5 on the main looper: "[main: YES; pri:
            // 05 (main)] ".
            String msg = String.format(Locale.US, "[main: %s; pri: %02d (%s)] ", Looper.myLooper() == Looper.getMainLooper() ? "YES" : "NO", Thread.currentThread().getPriority(), Thread.currentThread().getName());
            // Passed with no arguments, so the already formatted text is not formatted again;
            // log() checks the level a second time.
            log(l, msg + s);
        }
    }

    private static String getPath() {
        return urlPathProvider.getUrlPath();
    }

    private static String getVerboseExceptionString(final Exception e) {
        // Example shape: "exception: msg (java.io.IOException: msg)" followed by a newline and the
        // stack trace.
        return String.format(Locale.US, "exception: %s (%s)\n%s", e.getMessage(), e, FoundationExtensions.stackTrace(e));
    }

    /**
     * Returns whether the specified level is at or above the effective level of
     * this logger.
     *
     * @param l the level we want to log at
     * @return whether is enabled at the specified level
     */
    public boolean isLoggable(final LogLevel l) {
        CommonContracts.requireNonNull(l);
        return isEnabledLevel(l);
    }

    /**
     * Compares the specified level against the effective level of this logger.
     *
     * @param logLevel the level
     * @return is enabled
     */
    public boolean isEnabledLevel(final LogLevel logLevel) {
        CommonContracts.requireNonNull(logLevel);

        // Relies on LogLevel declaration order: a level is enabled when it is declared no earlier
        // than the effective level. Example: an effective WARNING enables WARNING and ERROR, and
        // NONE disables every level that can be posted.
        if (logLevel.ordinal() >= getLevel().ordinal()) {
            return true;
        } else {
            return false;
        }
    }

    private static String getLoggerChannel(final String channelName) {
        return TextUtils.isEmpty(channelName) ? "<root>" : channelName;
    }

    /**
     * Explicitly sets this instance's level. An INFO message naming the channel and
     * the new level is logged first.
     *
     * @param level the level to set; must not be null
     */
    public void overrideLevel(final LogLevel level) {
        CommonContracts.requireNonNull(level);
        // Logged before the change, so the notice is gated by the old effective level and may not
        // appear.
        log(LogLevel.INFO, "~\n***\nexplicit override channel: %s level: %s\n***\n", getLoggerChannel(mChannelName), level.toString());

        mLevel = level;
    }

    /**
     * @param text sensitive data that should be redacted from logs
     * @return the sensitive text when raw logs are enabled, REDACTED otherwise
     */
    public static String redactValue(final String text) {
        return FoundationCore.loggingConfig().isShowRawLogs() ? text : REDACTED;
    }

    /**
     * Get the parent logger of this instance
     *
     * @return parent Logger
     */
    public DebugLogger getParentLogger() {
        return mParentLogger;
    }

    /**
     * Returns the effective level of this logger: its own level, or the parent's
     * level when it is null or UNK (ERROR when there is no parent).
     *
     * @return the level of the Log instance
     */
    public LogLevel getLevel() {
        // Only the root has no parent, so it must hold a concrete level. A null level with no
        // parent falls back to ERROR below.
        DesignByContract.require(!(mLevel == LogLevel.UNK && mParentLogger == null), "");
        if (mLevel == null || mLevel == LogLevel.UNK) {

            // Recurses up the parent chain, so a change to a parent's level reaches every UNK
            // descendant at once.
            return (mParentLogger != null) ? mParentLogger.getLevel() : LogLevel.ERROR;
        }
        return mLevel;
    }

    private static void updateLoggers() {
        synchronized (DebugLogger.class) {
            for (Map.Entry<String, DebugLogger> logger : sLoggers.entrySet()) {
                DebugLogger value = logger.getValue();
                value.mParentLogger = lookupParent(value.mChannelName);
            }
        }
    }

    private static DebugLogger lookupParent(final String id) {
        int dotIndex = id.lastIndexOf(".");
        DebugLogger parentLogger = null;
        // Reentrant: updateLoggers already holds this lock when it calls here.
        synchronized (DebugLogger.class) {
            while (parentLogger == null && dotIndex > -1) {
                // Tries prefixes from longest to shortest. Example: "a.b.c" tries "a.b" and then
                // "a"; the first registered one wins, otherwise the root is used.
                parentLogger = sLoggers.get(id.substring(0, dotIndex));
                // Stepping one index before the dot just found makes lastIndexOf find the previous
                // dot. At index 0 this gives -1 and ends the loop.
                dotIndex = id.lastIndexOf(".", --dotIndex);
            }
        }
        return parentLogger != null ? parentLogger : sRootLogger;
    }

    private static int toAndroidLogLevel(final LogLevel internalLevel) {
        CommonContracts.requireNonNull(internalLevel);
        switch (internalLevel) {
            case VERBOSE:
                return Log.VERBOSE;
            case DEBUG:
                return Log.DEBUG;
            case INFO:
                return Log.INFO;
            case WARNING:
                return Log.WARN;
            case ERROR:
                return Log.ERROR;
            // Covers UNK and NONE, which log() rejects anyway.
            default:
                return Log.ERROR;
        }
    }

    /**
     * Logs a report of all registered loggers at DEBUG level.
     *
     * @param callerContext text included in the report header
     */
    protected void getLoggerMapReport(final String callerContext) {
        // Written directly with Log.println, so this bypasses level checks and the 3000-character
        // splitting.
        final StringBuilder buf = new StringBuilder("DebugLogger Map Report");
        buf.append("[");
        buf.append(callerContext);
        buf.append("] : {[");
        synchronized (DebugLogger.class) {
            for (Map.Entry<String, DebugLogger> logger : sLoggers.entrySet()) {
                buf.append("{ \"Key\":");

                buf.append("\"");
                buf.append(logger.getKey());
                buf.append("\"");

                buf.append(", \"Value\":");
                buf.append("\"");
                buf.append(logger.getValue().getChannelName());
                buf.append("\"");

                buf.append(", \"Level\":");
                buf.append("\"");
                // getLevel walks up the parents, so the report shows effective levels rather than
                // UNK.
                buf.append(logger.getValue().getLevel());
                buf.append("\"");

                if ((logger.getValue() != null) && (logger.getValue().getParentLogger() != null)) {
                    buf.append(", \"Parent\":");
                    buf.append("\"");
                    buf.append(logger.getValue().getParentLogger().getChannelName());
                    buf.append("\"");
                } else {
                    buf.append(", \"Parent\":");
                    buf.append("\"");
                    buf.append("INVALID");
                    buf.append("\"");
                }

                buf.append("},");
            }
        }
        buf.append("]}");
        Log.println(Log.DEBUG, mChannelName, buf.toString());
    }

    /*
     * defined severity levels
     */
    public enum LogLevel {

        /**
         * Declaration order is the severity order used by isEnabledLevel; inserting or reordering
         * constants changes which messages pass.
         */
        UNK("U", "LogLevelUnk"), // unknown
        VERBOSE("V", "LogLevelVerbose"),
        DEBUG("D", "LogLevelDebug"),
        INFO("I", "LogLevelInfo"),
        WARNING("W", "LogLevelWarning"),
        ERROR("E", "LogLevelError"),
        NONE("N", "LogLevelNone"); // turns logging off


        private final String shortName;
        private final String longName;

        private LogLevel(final String shortName, final String longName) {
            this.shortName = shortName;
            this.longName = longName;
        }

        public String getShortName() {
            return shortName;
        }

        /**
         * Level names in log messages therefore read as, for example, "LogLevelInfo".
         */
        @Override
        public String toString() {
            return longName;
        }
    }

    /**
     * Interface for getting identifiers to be masked and appended to analytics data
     */
    public interface IdentifierProvider {
        List<Identifier> getIdentifiers();
    }

    /**
     * Add identifier provider to get identifiers to be masked and appended to analytics data
     *
     * @param idProvider the provider to add
     */
    public static void addProvider(final IdentifierProvider idProvider) {
        CommonContracts.requireNonNull(idProvider);
        // Duplicates are allowed, and removeProvider removes only the first matching entry.
        sProviders.add(idProvider);
    }

    /**
     * Remove identifier provider
     *
     * @param idProvider the provider to remove
     */
    public static void removeProvider(final IdentifierProvider idProvider) {
        CommonContracts.requireNonNull(idProvider);
        sProviders.remove(idProvider);
    }

    /**
     * Remove all identifier providers
     */
    public static void removeAllProviders() {
        sProviders.clear();
    }

    /**
     * Enum for Identifier Type
     */
    public enum IdentifierType {
        Unk,
        AccountId,
        Email,
        PhoneNumber,
        AppGuid,
        DeviceId;
    }

    public static class Identifier {
        final IdentifierType type;
        final String value;

        public Identifier(final IdentifierType type, final String value) {
            this.type = type;
            this.value = value;
        }
    }
}
