/*
 * Picks one mobile phone from a list by rank: primary and confirmed first, then confirmed, then
 * primary, then any other mobile. A single pass keeps the first phone found for each rank, and the
 * best rank that was filled is returned.
 */
package com.paypal.android.foundation.paypalcore.util;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.model.MutablePhoneType;
import com.paypal.android.foundation.core.model.Phone;

import java.util.List;

public class PhoneUtils {
    private static final DebugLogger L = DebugLogger.getLogger(PhoneUtils.class);

    public static Phone getPreferredMobilePhone(List<Phone> phoneList) {
        CommonContracts.requireAny(phoneList);
        // A null list gives null instead of an exception.
        if (phoneList == null) {
            return null;
        }

        // 1. primary and confirmed
        // 2. confirmed
        // 3. primary
        // 4. others (if any)

        Phone primaryAndConfirmedPhone = null;
        Phone confirmedPhone = null;
        Phone primaryPhone = null;
        Phone otherPhone = null;

        // Phones with no type, or whose type name is not mobile (compared ignoring case), are
        // skipped; if none are left, all four slots stay null and the method returns null.
        for (Phone p : phoneList) {
            // check whether the phone type is mobile
            if (p.getPhoneType() != null && MutablePhoneType.PhoneTypeName.MOBILE.getValue().equalsIgnoreCase(p.getPhoneType().getName())) {
                if (p.isPrimary() && p.isConfirmed()) {
                    // Only the first match per rank is kept, so list order breaks ties: two
                    // primary and confirmed mobiles return the earlier one.
                    if (primaryAndConfirmedPhone == null) {
                        primaryAndConfirmedPhone = p;
                    }
                } else if (p.isConfirmed()) {
                    if (confirmedPhone == null) {
                        confirmedPhone = p;
                    }
                } else if (p.isPrimary()) {
                    if (primaryPhone == null) {
                        primaryPhone = p;
                    }
                } else {
                    if (otherPhone == null) {
                        otherPhone = p;
                    }
                }
            }
        }

        if (primaryAndConfirmedPhone != null) {
            return primaryAndConfirmedPhone;
        } else if (confirmedPhone != null) {
            return confirmedPhone;
        } else if (primaryPhone != null) {
            return primaryPhone;
        } else {
            return otherPhone;
        }

    }
}
