package com.paypal.android.carica.requestTopup.swipelayout.interfaces;

/**
 * The id is asked for per position, so it may differ from row to row.
 */
public interface SwipeAdapterInterface {
	/**
	 * return the swipelayout resource id
     */
	public int getSwipeLayoutResourceId(int position);
}
