/*
 * Holds four separate phone counts, each set and read on its own; every count starts at 0 until
 * its setter is called. No setter checks its value, so nothing keeps a confirmed count within its
 * total or above zero.
 */
package com.paypal.android.foundation.presentation.Utils;

/**
 * Counts of a profile's phones by type: mobile and other, all and confirmed.
 */
public class PhoneAttributeCount {
    private int mTotalMobilePhones;
    private int mTotalNonMobilePhones;
    /**
     * The confirmed counts are stored values, not derived from the totals above.
     */
    private int mTotalConfirmedMobilePhones;
    private int mTotalConfirmedNonMobilePhones;

    public int getTotalMobilePhones() {
        return mTotalMobilePhones;
    }

    public void setTotalMobilePhones(int totalMobilePhones) {
        mTotalMobilePhones = totalMobilePhones;
    }

    public int getTotalNonMobilePhones() {
        return mTotalNonMobilePhones;
    }

    public void setTotalNonMobilePhones(int totalNonMobilePhones) {
        mTotalNonMobilePhones = totalNonMobilePhones;
    }

    public int getTotalConfirmedMobilePhones() {
        return mTotalConfirmedMobilePhones;
    }

    public void setTotalConfirmedMobilePhones(int totalConfirmedMobilePhones) {
        mTotalConfirmedMobilePhones = totalConfirmedMobilePhones;
    }

    public int getTotalConfirmedNonMobilePhones() {
        return mTotalConfirmedNonMobilePhones;
    }

    public void setTotalConfirmedNonMobilePhones(int totalConfirmedNonMobilePhones) {
        mTotalConfirmedNonMobilePhones = totalConfirmedNonMobilePhones;
    }
}
