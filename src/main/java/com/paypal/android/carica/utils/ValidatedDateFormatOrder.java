package com.paypal.android.carica.utils;

import android.content.Context;
import android.text.format.DateFormat;

import com.paypal.android.carica.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * ValidatedDateFormat wraps a date format result from {@link DateFormat#getDateFormatOrder(Context)}
 * with a validation.  In the event that for some reason {@code getDateFormatOrder()} throws or
 * returns null, the {@code dateFormatOrder} falls back to the order chosen by the
 * {@code date_order_middle_endian} resource.
 *
 */
public class ValidatedDateFormatOrder {

    /**
     * Day, month and year must each appear exactly once.
     */
    private static final int VALID_LENGTH = 3;

    private final char[] mDateFormatOrder;

    /**
     * Create a ValidatedDateFormatOrder, validating the given format
     * @param dateFormatOrder as returned by {@link DateFormat#getDateFormatOrder(Context)}
     */
    public ValidatedDateFormatOrder(char[] dateFormatOrder) {
        if (null == dateFormatOrder) {
            throw new NullPointerException("dateFormatOrder is null");
        }

        if (VALID_LENGTH != dateFormatOrder.length) {
            throw new IllegalArgumentException("dateFormatOrder is wrong length: " + dateFormatOrder.length + ", should be " + VALID_LENGTH);
        }

        // Together with the length check, this accepts only permutations of d, M and y; a
        // duplicate such as {'d','d','y'} fails add.
        Set<Character> seen = new HashSet<Character>(VALID_LENGTH);
        for (char c : dateFormatOrder) {
            if (!isValidChar(c) || !seen.add(c)) {
                throw new IllegalArgumentException("Invalid dateFormatChar: " + Arrays.toString(dateFormatOrder));
            }
        }

        mDateFormatOrder = dateFormatOrder;
    }

    public char[] getDateFormatOrder() {
        return mDateFormatOrder;
    }

    /**
     * Creates either MIDDLE_ENDIAN {'M', 'd', 'y' } or BIG_ENDIAN {'y', 'M' ,'d' }
     * @param isMiddleEndian
     */
    protected ValidatedDateFormatOrder(boolean isMiddleEndian) {
        // The literal orders are already valid, so this constructor skips validation.
        if (isMiddleEndian) {
            mDateFormatOrder = new char[] { 'M', 'd', 'y' };
        }
        else {
            mDateFormatOrder = new char[] { 'y', 'M', 'd' };
        }
    }

    /**
     * Ensure that a result from {@link DateFormat#getDateFormatOrder(Context)} is validated
     * @param context
     */
    public static ValidatedDateFormatOrder getValidatedDateFormatOrder(Context context) {
        char[] dateFormatOrder = null;
        try {
            // Only IllegalArgumentException is caught; any other exception propagates.
            dateFormatOrder = DateFormat.getDateFormatOrder(context);
        }
        catch (IllegalArgumentException e) {
            // fall through
        }

        // A non-null result that fails validation still throws from the validating constructor.
        return null == dateFormatOrder
                ? new ValidatedDateFormatOrder(context.getResources().getBoolean(R.bool.date_order_middle_endian))
                : new ValidatedDateFormatOrder(dateFormatOrder);
    }

    private static boolean isValidChar(char c) {
        return 'd' == c || 'M' == c || 'y' == c;
    }
}
