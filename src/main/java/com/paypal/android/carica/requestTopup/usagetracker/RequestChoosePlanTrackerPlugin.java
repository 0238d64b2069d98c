/*
 * Declares the usage-tracking keys for choosing a plan when requesting a top-up, covering the main
 * page, adding a note, viewing plans and sending the request, and ties them to a raw JSON resource
 * through the AppJsonUsageTrackerPlugin base class.
 */
package com.paypal.android.carica.requestTopup.usagetracker;

import android.content.Context;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.utils.AppJsonUsageTrackerPlugin;

public class RequestChoosePlanTrackerPlugin extends AppJsonUsageTrackerPlugin {

        /**
         * Each public key begins with this value plus a colon.
         */
        private static final String UNIQUE_KEY = "requestchooseplan";
        /**
         * Constants named OVER18 carry no suffix in their values; the matching UNDER18 keys below
         * append under18 to the same path.
         */
        public static final String REQUEST_TOPUPCHOOSEPLAN_MAIN_PAGE_OVER18 = "requestchooseplan:mainpage";
        public static final String REQUEST_TOPUPCHOOSEPLAN_ADDNOTE_OVER18 = "requestchooseplan:addnote";
        /**
         * The mainpage keys mark actions taken from the main page, while addnote and viewplans
         * without mainpage name those screens themselves.
         */
        public static final String REQUEST_TOPUPCHOOSEPLAN_MAIN_PAGE_ADDNOTE = "requestchooseplan:mainpage:addnote";
        public static final String REQUEST_TOPUPCHOOSEPLAN_MAIN_PAGE_VIEWPLANS = "requestchooseplan:mainpage:viewplans";
        public static final String REQUEST_TOPUPCHOOSEPLAN_MAIN_PAGE_SENDREQUEST = "requestchooseplan:mainpage:sendrequest";


        /**
         * Saving a note and continuing from plans are keyed under their own screens, not under the
         * main page.
         */
        public static final String REQUEST_TOPUPCHOOSEPLAN_ADDNOTE_SAVE = "requestchooseplan:addnote:save";
        public static final String REQUEST_TOPUPCHOOSEPLAN_VIEW_PLANS_OVER18 = "requestchooseplan:viewplans";
        public static final String REQUEST_TOPUPCHOOSEPLAN_VIEW_PLANS_CONTINUE = "requestchooseplan:viewplans:continue";

        public static final String REQUEST_TOPUPCHOOSEPLAN_MAIN_PAGE_UNDER18 = "requestchooseplan:mainpage:under18";
        public static final String REQUEST_TOPUPCHOOSEPLAN_ADDNOTE_UNDER18 = "requestchooseplan:addnote:under18";
        public static final String REQUEST_TOPUPCHOOSEPLAN_VIEW_PLANS_UNDER18 = "requestchooseplan:viewplans:under18";

        public RequestChoosePlanTrackerPlugin (Context context) {
            super(context);

        }

        /**
         * Names the raw resource the base class loads for this plugin.
         */
        @Override
        protected int getJsonResourceId() {
            return R.raw.request_choose_plan;
        }

        @Override
        public String getPluginUniqueKey() {
            return UNIQUE_KEY;
        }

    }
