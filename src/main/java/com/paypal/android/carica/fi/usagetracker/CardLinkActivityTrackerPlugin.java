/*
 * Usage-tracking plugin for the card-linking flow, giving its base class the raw JSON resource
 * card_link_activity and the unique key cardlinkactivity. Its keys cover the add-card intro page,
 * the card-selection page and the new-card page.
 */
package com.paypal.android.carica.fi.usagetracker;

import android.content.Context;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.utils.AppJsonUsageTrackerPlugin;

public class CardLinkActivityTrackerPlugin extends AppJsonUsageTrackerPlugin {
	public static final String ADD_CARD_EDU_PAGE = "cardlinkactivity:mainpage";
	/**
	 * Resolves to "cardlinkactivity:mainpage:addcard".
	 */
	public static final String ADD_CARD_EDU_PAGE_OK_BUTTON = ADD_CARD_EDU_PAGE + ":addcard";


	/**
	 * These keys are written out in full rather than built from a page constant. The onboarding
	 * and settings variants differ only in their last segment.
	 */
	public static final String SELECT_CARD_DETAIL_PAGE_ONBOARDING = "cardlinkactivity:selectcardforadding:mainpage:onboarding";
	public static final String SELECT_CARD_DETAIL_PAGE_SETTINGS = "cardlinkactivity:selectcardforadding:mainpage:settings";
	public static final String SELECT_CARD_DETAIL_CARD_LINK = "cardlinkactivity:selectcardforadding:mainpage:selectcard";


	/**
	 * The page and success keys come in onboarding and settings pairs, while the create button has
	 * a single key.
	 */
	public static final String NEW_ADD_CARD_PAGE_ONBOARDING = "cardlinkactivity:newaddcard:mainpage:onboarding";
	public static final String NEW_ADD_CARD_PAGE_SETTINGS = "cardlinkactivity:newaddcard:mainpage:settings";
	public static final String NEW_ADD_CARD_CREATE_BUTTON = "cardlinkactivity:newaddcard:mainpage:create";
	public static final String NEW_ADD_CARD_CREATE_SUCCESS_ONBOARDING = "cardlinkactivity:newaddcard:mainpage:success:onboarding";
	public static final String NEW_ADD_CARD_CREATE_SUCCESS_SETTINGS = "cardlinkactivity:newaddcard:mainpage:success:settings";

	private static final String UNIQUE_KEY = "cardlinkactivity";

	public CardLinkActivityTrackerPlugin(Context context) {
		super(context);
	}

	@Override
	protected int getJsonResourceId() {
		return R.raw.card_link_activity;
	}

	@Override
	public String getPluginUniqueKey() {
		return UNIQUE_KEY;
	}
}
