/*
 * Static helpers for email validation, null-tolerant string comparison, date parsing and splitting
 * a string into fixed-size chunks. parseDate tries an English-locale pattern first, then a
 * US-locale one, and returns null if both fail.
 */
package com.paypal.android.carica.commonFromBase;

import android.util.Patterns;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class StringUtil {

    private final static String FILTERED_VERSION_NAME_PATTERN = "(\\d+(\\.\\d+){1,2}).*";

    private final static SimpleDateFormat DATE_FORMAT_ENGLISH = new SimpleDateFormat("HH:mm:ss MMM d, yyyy zzz", Locale.ENGLISH);
    private final static SimpleDateFormat DATE_FORMAT_US = new SimpleDateFormat("HH:mm:ss MMM d, yyyy zzz", Locale.US);

    /**
     * Private constructor to avoid instantiation of utility class.
     */
    private StringUtil() {
        // Throws even when the constructor is reached through reflection.
        throw new AssertionError("Instantiating utility class");
    }

    public static boolean validateEmail(String eMail) {
        // A null address counts as invalid instead of reaching the matcher.
        if (eMail == null) {
            return false;
        }

        boolean success = Patterns.EMAIL_ADDRESS.matcher(eMail).matches();
        return success;
    }

    public static boolean match(String one, String other) {
        // null is treated as an empty string, so match(null, "") is true and match(null, null) is
        // true.
        return validString(one).equals(validString(other));
    }

    public static Date parseDate(String dateString) {
        DATE_FORMAT_ENGLISH.setLenient(true);

        Date parsedDate = null;
        try {
            parsedDate = DATE_FORMAT_ENGLISH.parse(dateString);
        } catch (ParseException e) {
            DATE_FORMAT_US.setLenient(true);
            try {
                // The second attempt runs only after the English pattern throws ParseException.
                parsedDate = DATE_FORMAT_US.parse(dateString);
            } catch (ParseException e1) {
                parsedDate = null;
            }
        }
        return parsedDate;
    }
    public static String[] getChunks(String input, int maxLength) {
        int inputLength = input.length();
        // Rounds the count up. Example: a length of 7 with maxLength 3 gives 9 / 3 = 3 chunks,
        // "abc", "def" and "g". An empty input gives an empty array, and a maxLength of 0 throws
        // ArithmeticException.
        int numberOfChunks = (inputLength + maxLength - 1) / maxLength;
        String[] output = new String[numberOfChunks];

        for (int i = 0, start = 0; i < numberOfChunks; ++i, start += maxLength) {
            // Math.min keeps the last chunk from running past the end of the input.
            output[i] = input.substring(start, Math.min(inputLength, start + maxLength));
        }

        return output;
    }


    private static String validString(String string) {
        return string == null ? "" : string;
    }



}
