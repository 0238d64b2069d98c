package com.paypal.android.carica.utils;

import com.paypal.android.carica.commonFromBase.valueObject.TopupSchedulesList;

import java.util.Comparator;

/**
 * Orders schedules newest first: comparing rhs to lhs reverses the natural Long order, so
 * timeCreated 200 sorts before 100.
 */
public class ScheduleTopupCardInfoDescendingComparator implements Comparator<TopupSchedulesList> {
    @Override
    public int compare(TopupSchedulesList lhs, TopupSchedulesList rhs) {
        // the scheduleTopUpCard with the greater most recent date must come first
        return Long.valueOf(rhs.getTimeCreated()).compareTo( Long.valueOf(lhs.getTimeCreated()) );
    }
}
