/*
 * Pairs each top-up repeat option with its display string resource and its recurrence code, and
 * maps a code back to its option.
 */
package com.paypal.android.carica.common.app;

import com.paypal.android.carica.R;

public enum TopUpRepeatFrequency {
	WEEK(R.string.RepeatTopupDialog_week, "WEEKLY"), BI_WEEKLY(
			R.string.RepeatTopupDialog_fortnight, "BI_WEEKLY"), MONTH(
			R.string.RepeatTopupDialog_month, "MONTHLY");
	public int frequency;
	public String recurenceString;

	TopUpRepeatFrequency(int frequency, String recurenceString) {
		this.recurenceString = recurenceString;
		this.frequency = frequency;
	}

	/**
	 * Unknown codes return null, and a null code throws NullPointerException from the String
	 * switch.
	 */
	public static TopUpRepeatFrequency getFrequency(String recurrence) {
		switch (recurrence) {
		case "WEEKLY":
			return WEEK;
		case "BI_WEEKLY":
			return BI_WEEKLY;
		case "MONTHLY":
			return MONTH;
		}
		return null;
	}
}
