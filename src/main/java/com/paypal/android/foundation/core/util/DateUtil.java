package com.paypal.android.foundation.core.util;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Exposes date utilities.
 * Allows to get current date in the required format (e.g. ISO 8601) and also to
 * parse dates from strings according to their format (e.g. ISO 8601).
 */
public class DateUtil {
    /**
     * Get logger.
     */
    private static final DebugLogger logger = DebugLogger.getLogger(DateUtil.class);
    /**
     * Date format.
     */
    private static final String FOUNDATION_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    /**
     * Same as the foundation pattern but without the literal 'Z'. Formatters use GMT, so both
     * patterns read times as GMT.
     */
    private static final String SHOP_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS";
    /**
     * Date formatters
     */
    private static final HashMap<String, SimpleDateFormat> sFormatters = new HashMap<>();

    /**
     * Gets system's date (now) in ISO 8601 format.
     *
     * @return The date time format is yyyy-MM-dd'T'HH:mm:ss.SSS'Z'
     */
    public static String getISO8601Now() {
        return getISO8601String(new Date());
    }

    /**
     * Formats a date to ISO 8601 format.
     *
     * @param date the date to format
     * @return the formatted date
     */
    public static String getISO8601String(Date date) {
        CommonContracts.requireNonNull(date);
        String formattedDate;
        SimpleDateFormat formatter = getDateFormatter(FOUNDATION_DATE_FORMAT);
        CommonContracts.ensureNonNull(formatter);
        // SimpleDateFormat is not thread-safe and this instance is shared, so use is serialized on
        // it.
        synchronized (formatter) {
            formattedDate = formatter.format(date);
        }

        return formattedDate;
    }

    /**
     * Gets a date based on a string using ISO 8601 format.
     * we try 2 different ISO formats.
     *
     * @param dateString String representation of a date
     * @return A date based on the string representation
     */
    public static Date dateFromString(String dateString) {
        CommonContracts.requireNonEmptyString(dateString);
        Date date = null;

        // Order matters. DateFormat.parse ignores trailing text, so the second pattern also
        // accepts strings ending in 'Z', while strings without 'Z' fail the first and fall
        // through.
        String[] dateFormat =
                new String[]{
                        FOUNDATION_DATE_FORMAT,
                        SHOP_DATE_FORMAT
                };

        for (String aDateFormat : dateFormat) {
            SimpleDateFormat formatter = getDateFormatter(aDateFormat);
            CommonContracts.ensureNonNull(formatter);
            synchronized (formatter) {
                try {
                    date = formatter.parse(dateString);
                    break;
                } catch (ParseException e) {
                    // Try next format
                }
            }
        }

        // Neither pattern matched. Null is returned after logging.
        if (date == null) {
            logger.error("Date %s format is not supported.", dateString);
        }

        return date;
    }

    /**
     * Returns the cached GMT, non-lenient formatter for a pattern, creating it if needed.
     *
     * @param format date pattern
     * @return the formatter
     */
    private static SimpleDateFormat getDateFormatter(String format) {
        CommonContracts.requireNonEmptyString(format);
        SimpleDateFormat formatter;
        // Lookup and insert happen under one lock, so each pattern gets a single cached instance.
        synchronized (sFormatters) {
            formatter = sFormatters.get(format);
            if (formatter == null) {
                // Locale.US keeps digits and parsing independent of the device locale.
                formatter = new SimpleDateFormat(format, Locale.US);
                formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
                // Non-lenient parsing rejects out-of-range fields such as month 13 instead of
                // rolling them over.
                formatter.setLenient(false);
                sFormatters.put(format, formatter);
            }
        }

        return formatter;
    }
}
