/*
 * Usage-tracking plugin for the wallet home screen, giving its base class the raw JSON resource
 * wallet_home and the unique key wallethomeactivity.
 */
package com.paypal.android.carica.fi.usagetracker;

import android.content.Context;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.utils.AppJsonUsageTrackerPlugin;

public class WalletHomeActivityTrackerPlugin extends AppJsonUsageTrackerPlugin {
	public static final String WALLET_HOME_ACTIVITY_PAGE = "wallethomeactivity:mainpage";

	/**
	 * Built from the page key, giving "wallethomeactivity:mainpage:card"; the list-click key below
	 * ends in ":cardlistclick".
	 */
	public static final String WALLET_HOME_ACTIVITY_PAGE_ADD_CARD_BUTTON
			= WALLET_HOME_ACTIVITY_PAGE + ":card";

	public static final String WALLET_HOME_ACTIVITY_PAGE_CARDLIST_CLICK
			= WALLET_HOME_ACTIVITY_PAGE + ":cardlistclick";

	private static final String UNIQUE_KEY = "wallethomeactivity";

	public WalletHomeActivityTrackerPlugin(Context context) {
		super(context);
	}

	@Override
	protected int getJsonResourceId() {
		return R.raw.wallet_home;
	}

	@Override
	public String getPluginUniqueKey() {
		return UNIQUE_KEY;
	}
}
