/*
 * Holds the state for paging through activity items: the items loaded so far, the ActivityFilter
 * that describes the query, and a flag that can withhold that filter. The typed constructor builds
 * a filter over the last 90 days for the Pending group, or the last three years otherwise, capped
 * at DEFAULT_LIMIT items. updateActivityItems then replaces or extends the list, and
 * getActivityFilter hands out the filter unless the flag blocks it.
 */
package com.paypal.android.carica.activityitems.activity;

import android.util.Pair;

import com.paypal.android.foundation.activity.model.ActivityFilter;
import com.paypal.android.foundation.activity.model.ActivityGroup;
import com.paypal.android.foundation.activity.model.ActivityItem;
import com.paypal.android.foundation.activity.model.PaymentTransactionType;
import com.paypal.android.foundation.activity.operation.ActivityOperationFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ActivityItemsGroupActivity {

    public static final int DEFAULT_LIMIT = 30;
    private List<ActivityItem> mActivityItems;
    /**
     * Set on each fresh load with a non-null group to whether that group is Completed; reset
     * restores it to true.
     */
    private boolean mIsGroupFilterAllowed = true;
    private ActivityFilter mFilter;

    public ActivityItemsGroupActivity() {
        this.mActivityItems = new ArrayList<>();
    }

    public ActivityItemsGroupActivity(PaymentTransactionType.Type type,
                                      ActivityGroup activityGroup) {
        this.mActivityItems = new ArrayList<>();

        // Pending items are limited to the last 90 days, everything else to the last three years
        Pair<Date, Date> dateRange = null;
        if (activityGroup != null && activityGroup.equals(ActivityGroup.Pending)) {
            dateRange = calculateDateRangeLastNinetyDays();
        } else {
            //Set default value for initially getting Items
            dateRange = calculateDateRangeForLastThreeYears();
        }
        // The contacted party name is null, so the initial filter carries no email restriction.
        setActivityFilter(dateRange.first, dateRange.second, DEFAULT_LIMIT,
                type, activityGroup, null);
    }

    /**
     * Clears the items and the flag but keeps mFilter, so the next query reuses the same filter.
     */
    public void reset() {
        this.mActivityItems = new ArrayList<>();
        this.mIsGroupFilterAllowed = true;
    }

    public void updateActivityItems(List<ActivityItem> activityItems, boolean fresh) {
        if (fresh) {
            // Keeps the caller's list object itself, so later non-fresh appends change that same
            // list.
            this.mActivityItems = (activityItems);
            // mFilter is dereferenced here, so a filter must be set before any fresh update; the
            // no-argument constructor leaves it null. A null group leaves the flag unchanged.
            if (mFilter.getGroup() != null) {
                this.mIsGroupFilterAllowed = mFilter.getGroup().equals(ActivityGroup.Completed);
            }
        } else {
            this.mActivityItems.addAll(activityItems);
        }
    }

    public List<ActivityItem> getActivityItems() {
        // List.remove(Object) removes only the first null, so a list holding two nulls still
        // returns one of them.
        if (mActivityItems.contains(null)) {
            mActivityItems.remove(null);
        }
        return mActivityItems;
    }

    public ActivityFilter getActivityFilter(boolean ignoreRestriction) {
        // Example: after a fresh Pending load the flag is false, so getActivityFilter(false)
        // returns null while getActivityFilter(true) still returns the filter.
        if (!mIsGroupFilterAllowed && !ignoreRestriction) {
            return null;
        } else {
            return mFilter;
        }
    }

    public static Pair<Date, Date> calculateDateRangeLastNinetyDays() {
        Calendar cal = Calendar.getInstance();
        Date to = cal.getTime();
        // Calendar.add rolls back across month and year boundaries, so an end point 30 days into a
        // year gives a start point 60 days before the end of the previous year.
        cal.add(Calendar.DAY_OF_YEAR, -90);
        Date from = cal.getTime();
        return new Pair<>(from, to);
    }

    public static Pair<Date, Date> calculateDateRangeForLastThreeYears() {
        Calendar cal = Calendar.getInstance();
        Date to = cal.getTime();
        // Calendar.add clamps the day of the month, so a leap-day end point gives a start on the
        // last day of February.
        cal.add(Calendar.YEAR, -3);
        Date from = cal.getTime();
        return new Pair<>(from, to);
    }

    public void setActivityFilter(Date from, Date to, Integer limit,
                                  PaymentTransactionType.Type type, ActivityGroup
                                          activityGroup, String contactedPartyName) {
        // contactedPartyName is passed to the builder's email field; a null type, group or email
        // goes through to build unchanged.
        mFilter = new ActivityOperationFactory.ActivityFilterBuilder(from, to, limit)
                .transactionType(type)
                .group(activityGroup)
                .email(contactedPartyName)
                .build();
    }

}
