/*
 * Shows a spinner-only date picker and checks the chosen date against today. The dialog opens on
 * today's date, or on the year, month and day from the fragment arguments when "year" is non-zero.
 * When a date is set, the chosen day at midnight is compared with today at midnight. The host
 * activity then receives the date through populateSetDate, or a setDateError(true) call if the
 * date is later. The host must implement CustomDatePickerListener, since onAttach casts it to that
 * type.
 */
package com.paypal.android.carica.home.Fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Date Picker fragment extention for DatePickerFragment
 */
public class ActivityDatePickerFragment extends DialogFragment
        implements DatePickerDialog.OnDateSetListener {

    /**
     * Interface used for regulate the date
     */
    public interface CustomDatePickerListener {
        /**
         * Receives an accepted date, with the month zero-based as java.util.Calendar counts it.
         */
        void populateSetDate(int year, int month, int day);
        /**
         * Called with true when the chosen date falls after today.
         */
        void setDateError(boolean isError);
    }

    /**
     * Assigned in onAttach from the host activity; stays null until then.
     */
    private CustomDatePickerListener customDatePickerListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Use the current date as the default date in the picker
        Calendar c = Calendar.getInstance();
        int yr = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // A missing "year" key reads as 0, so the picker then keeps today's date.
        if (getArguments() != null && !getArguments().isEmpty()) {
            if (getArguments().getInt("year") != 0) {
                yr = getArguments().getInt("year");
                month = getArguments().getInt("month");
                day = getArguments().getInt("day");

                c = Calendar.getInstance();
                c.set(yr, month, day);
            }
        }

        // Create a new instance of DatePickerDialog and return it
        DatePickerDialog datepickerDialog = new DatePickerDialog(
                getActivity(), android.R.style.Theme_Holo_Light_Dialog, this, yr, month, day);
        datepickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Spinners only, with the calendar view hidden on the next line.
        datepickerDialog.getDatePicker().setSpinnersShown(Boolean.TRUE);
        datepickerDialog.getDatePicker().setCalendarViewShown(Boolean.FALSE);

        return datepickerDialog;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement
        // CustomDatePickerListener.
        customDatePickerListener = (CustomDatePickerListener) (Activity) context;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Today's date at midnight, so that only the day part is compared.
        Calendar currentTime = Calendar.getInstance();
        currentTime.set(Calendar.HOUR_OF_DAY, 0);
        currentTime.set(Calendar.MINUTE, 0);
        currentTime.set(Calendar.SECOND, 0);
        currentTime.set(Calendar.MILLISECOND, 0);
        Date eighteenYearAgo = currentTime.getTime();
        currentTime.getTimeInMillis();

        // The same Calendar is reused: the date fields are overwritten and the time is zeroed
        // again.
        currentTime.set(Calendar.YEAR, year);
        currentTime.set(Calendar.MONTH, monthOfYear);
        currentTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        currentTime.set(Calendar.HOUR_OF_DAY, 0);
        currentTime.set(Calendar.MINUTE, 0);
        currentTime.set(Calendar.SECOND, 0);
        currentTime.set(Calendar.MILLISECOND, 0);
        Date selectedDate = currentTime.getTime();

        // a selected date later than today is rejected
        if (selectedDate.before(eighteenYearAgo)|| selectedDate.equals(eighteenYearAgo)) {

            // Equality counts as accepted, so choosing today passes. Choosing tomorrow is later
            // than today's midnight and falls to setDateError.
            customDatePickerListener.populateSetDate(year, monthOfYear, dayOfMonth);
        } else {
            customDatePickerListener.setDateError(true);
        }
    }

}
