package com.paypal.android.carica.requestTopup.swipelayout.util;

/**
 * Swipe settings. Mode chooses whether several rows may stay open at once.
 */
public class Attributes {
	/**
	 * General purpose Swipe Mode
	 */
	public enum Mode {
		/**Single opened; every other opened Swipe Element will be closed.*/
		Single,
		/**Multiple opened; you can open every Element you want.*/
		Multiple
	}
}
