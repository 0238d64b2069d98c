/*
 * Usage-tracking plugin for the card detail screen, supplying the raw JSON resource card_detail
 * and the unique key carddetailactivity to its base class.
 */
package com.paypal.android.carica.fi.usagetracker;

import android.content.Context;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.utils.AppJsonUsageTrackerPlugin;

public class CardDetailTrackerPlugin extends AppJsonUsageTrackerPlugin {
	public static final String CARD_DETAIL_PAGE = "carddetailactivity:mainpage";
	/**
	 * Each key is CARD_DETAIL_PAGE plus a suffix, for example
	 * "carddetailactivity:mainpage:primary".
	 */
	public static final String CARD_DETAIL_PAGE_PRIMARYSET = CARD_DETAIL_PAGE + ":primary";
	/**
	 * DeleteCredebitAccountFragment's keep and remove buttons record the cancel and confirm keys.
	 */
	public static final String CARD_DETAIL_DELETE_CANCEL = CARD_DETAIL_PAGE + ":carddelete:cancel";
	public static final String CARD_DETAIL_DELETE_CONFIRM = CARD_DETAIL_PAGE + ":carddelete:confirm";
	public static final String CARD_DETAIL_DELETE_BUTTON = CARD_DETAIL_PAGE + ":carddelete";


	private static final String UNIQUE_KEY = "carddetailactivity";

	public CardDetailTrackerPlugin(Context context) {
		super(context);
	}

	@Override
	protected int getJsonResourceId() {
		return R.raw.card_detail;
	}

	@Override
	public String getPluginUniqueKey() {
		return UNIQUE_KEY;
	}
}
