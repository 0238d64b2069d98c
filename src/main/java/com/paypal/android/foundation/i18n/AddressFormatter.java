/*
 * Turns a MutableAddress into one display line. It follows the ordered parts of the single-line
 * layout held by the AddressFormat singleton, so the output changes with whichever country data
 * that singleton has loaded. getFieldValue maps each layout field name to an address getter.
 * Callers share one instance through getInstance.
 */
package com.paypal.android.foundation.i18n;

import android.text.TextUtils;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.model.MutableAddress;
import com.paypal.android.foundation.i18n.model.address.AddressFormat;
import com.paypal.android.foundation.i18n.model.address.DefinedCoarseAddress;
import com.paypal.android.foundation.i18n.model.address.DefinedCoarseAddressElement;

/**
 * Formats addresses with the address layouts of the AddressFormat country.
 */
public class AddressFormatter {

    private static final String PART_SEPARATOR = ", ";

    /**
     * The field is protected and not final, so a subclass or code in the same package can replace
     * the instance that getInstance returns.
     */
    protected static AddressFormatter sAddressFormatter = new AddressFormatter();

    public static AddressFormatter getInstance() {
        return sAddressFormatter;
    }

    /**
     * One line in the country's single-line layout: each layout part joins its non-empty elements,
     * each after its prefix, and the parts are joined by ", ". Returns null until AddressFormat is
     * loaded.
     */
    public String format(MutableAddress address) {
        CommonContracts.requireNonNull(address);
        if (AddressFormat.getInstance().isLoaded() == false) {
            return null;
        }

        StringBuilder line = new StringBuilder();
        for (DefinedCoarseAddress part : AddressFormat.getInstance().getDefinedCountryAddressCoarseGroup().getCoarseDisplaySingleLine()) {
            StringBuilder partText = new StringBuilder();
            for (DefinedCoarseAddressElement element : part.getValue()) {
                // A field that getFieldValue does not know gives null, so it is skipped like an
                // empty value.
                String value = getFieldValue(address, element.getField());
                if (!TextUtils.isEmpty(value)) {
                    // A prefix is added only between values, so the first non-empty element of a
                    // part never gets one. For example, city "Paris" and postalCode "75001" with
                    // prefix " " give "Paris 75001", and an empty city leaves just "75001".
                    if (partText.length() > 0 && element.getPrefix() != null) {
                        partText.append(element.getPrefix());
                    }
                    partText.append(value);
                }
            }
            // A part whose elements are all empty is dropped whole, so the line never gets a
            // leading or doubled ", ".
            if (partText.length() > 0) {
                if (line.length() > 0) {
                    line.append(PART_SEPARATOR);
                }
                line.append(partText);
            }
        }
        return line.toString();
    }

    private static String getFieldValue(MutableAddress address, String field) {
        // A null field name throws NullPointerException here, because a switch on a String
        // dereferences it.
        switch (field) {
            case "line1":
                return address.getLine1();
            case "line2":
                return address.getLine2();
            case "city":
                return address.getCity();
            case "state":
                return address.getState();
            case "postalCode":
                return address.getPostalCode();
            case "countryCode":
                return address.getCountryCode();
            default:
                return null;
        }
    }

    /**
     * The address layouts AddressFormat keeps formatters for.
     */
    public enum AddressStyleEnum {
        SINGLE_LINE_STYLE
    }
}
