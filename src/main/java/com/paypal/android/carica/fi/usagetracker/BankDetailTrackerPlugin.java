/*
 * Usage-tracking plugin for the bank detail screen. It declares its event keys and gives the base
 * class the raw JSON resource bank_detail and the unique key bankdetailactivity.
 */
package com.paypal.android.carica.fi.usagetracker;

import android.content.Context;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.utils.AppJsonUsageTrackerPlugin;

public class BankDetailTrackerPlugin extends AppJsonUsageTrackerPlugin {
	public static final String CARD_DETAIL_PAGE = "bankdetailactivity:mainpage";
	/**
	 * Resolves to "bankdetailactivity:mainpage:bankimageclick".
	 */
	public static final String CARD_DETAIL_PAGE_OK_BUTTON = CARD_DETAIL_PAGE + ":bankimageclick";

	private static final String UNIQUE_KEY = "bankdetailactivity";

	public BankDetailTrackerPlugin(Context context) {
		super(context);
	}

	@Override
	protected int getJsonResourceId() {
		return R.raw.bank_detail;
	}

	@Override
	public String getPluginUniqueKey() {
		return UNIQUE_KEY;
	}
}
