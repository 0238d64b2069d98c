/*
 * Holds the values from the first sign-up form in memory between screens, as plain mutable fields
 * with no checks. mValueSet flags whether they were filled, and clear resets everything.
 */
package com.paypal.android.carica.commonFromBase;

import java.util.Date;

/**
 * What the user typed in the first sign-up form, kept for the next form to show again.
 */
public class AppOnboardingModel {

    private String mFirstName;
    private String mLastName;
    private String mEmail;
    private String mPhoneNumber;
    private Date mDob;
    /**
     * Only setValueSet changes this flag; the other setters leave it alone, so it can be false
     * while the fields hold values.
     */
    private boolean mValueSet;

    public String getFirstName() {
        return mFirstName;
    }

    public void setFirstName(String firstName) {
        mFirstName = firstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public void setLastName(String lastName) {
        mLastName = lastName;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        mPhoneNumber = phoneNumber;
    }

    public Date getDob() {
        return mDob;
    }

    public void setDob(Date dob) {
        mDob = dob;
    }

    public boolean isValueSet() {
        return mValueSet;
    }

    public void setValueSet(boolean valueSet) {
        mValueSet = valueSet;
    }

    /**
     * Forgets everything typed, as at log-out.
     */
    public void clear() {
        // Every field goes back to its default, so afterwards the getters return null and
        // isValueSet returns false.
        mFirstName = null;
        mLastName = null;
        mEmail = null;
        mPhoneNumber = null;
        mDob = null;
        mValueSet = false;
    }
}
