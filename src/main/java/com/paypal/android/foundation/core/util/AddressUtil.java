/*
 * Turns an address array indexed by AddressFields ordinals into display lines, dropping empty
 * parts, and can join those lines with newlines. Entries missing from a short array count as
 * absent, and COUNTRY_CODE is never shown.
 */
package com.paypal.android.foundation.core.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out the parts of a postal address (an array indexed by AddressFields) as lines:
 * line 1, line 2, "city, state postal code", country.
 */
public final class AddressUtil {

    /**
     * Each constant's ordinal is its index in the parts array, so reordering or inserting
     * constants shifts every field.
     */
    public enum AddressFields {
        COUNTRY_CODE,
        LINE1,
        LINE2,
        CITY,
        STATE,
        POSTAL_CODE,
        COUNTRY
    }

    private AddressUtil() {
    }

    private static String field(String[] parts, AddressFields field) {
        // An array shorter than the field's index yields null instead of an out-of-bounds error.
        return parts.length > field.ordinal() ? parts[field.ordinal()] : null;
    }

    public static List<String> getFormattedLines(String[] parts) {
        if (parts == null) {
            return null;
        }
        List<String> lines = new ArrayList<>();
        addIfPresent(lines, field(parts, AddressFields.LINE1));
        addIfPresent(lines, field(parts, AddressFields.LINE2));

        StringBuilder cityLine = new StringBuilder();
        String city = field(parts, AddressFields.CITY);
        String state = field(parts, AddressFields.STATE);
        String postalCode = field(parts, AddressFields.POSTAL_CODE);
        if (!TextUtils.isEmpty(city)) {
            cityLine.append(city);
        }
        // Separators are added only after earlier text: city Austin with no state and postal code
        // 78701 gives "Austin 78701", and state TX alone gives "TX".
        if (!TextUtils.isEmpty(state)) {
            cityLine.append(cityLine.length() > 0 ? ", " : "").append(state);
        }
        if (!TextUtils.isEmpty(postalCode)) {
            cityLine.append(cityLine.length() > 0 ? " " : "").append(postalCode);
        }
        // An empty combined line is skipped like any other missing part.
        addIfPresent(lines, cityLine.toString());
        addIfPresent(lines, field(parts, AddressFields.COUNTRY));
        return lines;
    }

    public static String getFormatted(String[] parts) {
        List<String> lines = getFormattedLines(parts);
        // A null array gives null; an array with no usable parts gives an empty string.
        return lines != null ? TextUtils.join("\n", lines) : null;
    }

    private static void addIfPresent(List<String> lines, String line) {
        if (!TextUtils.isEmpty(line)) {
            lines.add(line);
        }
    }
}
