package com.paypal.android.carica.common.events;

/**
 * Event carrying the date of birth picked in the date picker to the sign-up form.
 */
public class PopulateSetDate {

    public final int year;
    public final int month;
    public final int day;

    public PopulateSetDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }
}
