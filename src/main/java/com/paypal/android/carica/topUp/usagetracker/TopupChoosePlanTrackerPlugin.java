package com.paypal.android.carica.topUp.usagetracker;

import android.content.Context;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.utils.AppJsonUsageTrackerPlugin;

/**
 * This tracker manages all usage tracker events for TopupChoosePlanActivity
 */
public class TopupChoosePlanTrackerPlugin extends AppJsonUsageTrackerPlugin {
    /**
     * Every tracking ID in this class starts with this exact spelling, so changing the key here
     * without changing the IDs would split one screen's events across two prefixes.
     */
    private static final String UNIQUE_KEY = "topupchooseeplan";

    // Tracking ID for select amount link (mainpage:selectamount) in TopupChoosePlanActivity.
    public static final String TOPUPCHOOSEPLAN_MAIN_PAGE_SELECT_AMOUNT
            = "topupchooseeplan:mainpage:selectamount";

    // Tracking ID for select operator link(mainpage:selectoperator) in TopupChoosePlanActivity.
    public static final String TOPUPCHOOSEPLAN_MAIN_PAGE_SELECT_OPERATOR
            = "topupchooseeplan:mainpage:selectoperator";

    // Tracking ID for amount selection for mobile number link
    // (amount:mainpage:self)in TopupChoosePlanActivity.
    public static final String TOPUPCHOOSEPLAN_AMOUNT_SELECT_MAINPAGE_SELF
            = "topupchooseeplan:amount:mainpage:self";

    // Tracking ID for amount selection for others link
    // (amount:mainpage:other) in TopupChoosePlanActivity.
    public static final String TOPUPCHOOSEPLAN_AMOUNT_SELECT_MAINPAGE_OTHER
            = "topupchooseeplan:amount:mainpage:other";

    // Tracking ID for confirmation link of
    // amount selection (amount:mainpage:continue)
    // in TopupChoosePlanActivity.
    public static final String TOPUPCHOOSEPLAN_AMOUNT_SELECT_CONFIRM
            = "topupchooseeplan:amount:mainpage:continue";

    // Tracking ID for confirmation link of operator selection (carrier:mainpage:confirm)
    // in TopupChoosePlanActivity.
    public static final String TOPUPCHOOSEPLAN_CARRIER_SELECT_CONFIRM
            = "topupchooseeplan:carrier:mainpage:confirm";

    // Tracking ID for Topup TopupChoosePlanActivity Link to topup for mobile number
    // (topupchooseeplan:mainpage:self)
    public static final String TOPUPCHOOSEPLAN_MAIN_PAGE_SELF
            = "topupchooseeplan:mainpage:self";

    // Tracking ID for Topup TopupChoosePlanActivity Link to topup for  others
    // (topupchooseeplan:mainpage:other)
    public static final String TOPUPCHOOSEPLAN_MAIN_PAGE_OTHER
            = "topupchooseeplan:mainpage:other";

    // Tracking ID for Topup TopupChoosePlanActivity confirm button link
    // (topupchooseeplan:mainpage:confirm)
    public static final String TOPUPCHOOSEPLAN_MAIN_PAGE_CONFIRM_LINK
            = "topupchooseeplan:mainpage:confirm";
    // Tracking ID for operator selection for mobile number link
    // (carrier:mainpage:self)in TopupChoosePlanActivity.
    public static final String TOPUPCHOOSEPLAN_CARRIER_SELECT_MAINPAGE_SELF
            = "topupchooseeplan:carrier:mainpage:self";
    // Tracking ID for operator selection for others link
    // (carrier:mainpage:other) in TopupChoosePlanActivity.
    public static final String TOPUPCHOOSEPLAN_CARRIER_SELECT_MAINPAGE_OTHER
            = "topupchooseeplan:carrier:mainpage:other";


    /**
     * The context goes straight to the base plugin. This class only adds the resource and key
     * below.
     */
    public TopupChoosePlanTrackerPlugin(Context context) {
        super(context);
    }

    @Override
    protected int getJsonResourceId() {
        // This raw resource is what the base JSON plugin reads for this screen's events. IDs added
        // above belong to the same screen as this resource.
        return R.raw.topup_choose_plan;
    }

    @Override
    public String getPluginUniqueKey() {
        // Key the tracker uses for this plugin. It equals the first segment of each ID above, for
        // example "topupchooseeplan:mainpage:confirm".
        return UNIQUE_KEY;
    }
}
