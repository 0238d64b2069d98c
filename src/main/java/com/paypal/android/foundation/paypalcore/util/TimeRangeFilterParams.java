package com.paypal.android.foundation.paypalcore.util;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.DesignByContract;
import com.paypal.android.foundation.core.operations.params.HttpParamsHelper;
import com.paypal.android.foundation.core.util.DateUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Query parameters for a time window plus a row limit. Both constructors leave startTime no later
 * than endTime.
 */
public class TimeRangeFilterParams implements HttpParamsHelper {
    public static final String KEY_startTime = "startTime";
    public static final String KEY_endTime   = "endTime";
    public static final String KEY_limit     = "limit";

    private final Date startTime;
    private final Date endTime;
    private final int  limit;

    /**
     * Constructor, where parameter startTime and endTime are of type {@link Date}.
     * This Constructor is applicable for filter data with in a timeframe.
     * @param startTime: Retrieves data created after this date/time.
     * @param endTime: Retrieves data created before this date/time.
     * @param limit: Maximum number of rows in the result.
     */
    public TimeRangeFilterParams(Date startTime,
                                 Date endTime,
                                 int limit) {
        CommonContracts.requireNonNull(startTime);
        CommonContracts.requireNonNull(endTime);
        // Limit must be at least 1; zero or negative fails the contract.
        DesignByContract.require(limit > 0, "");
        // Bounds given in reverse order are swapped. Equal dates take this branch and give a
        // zero-length window.
        if (startTime.before(endTime)) {
            this.startTime = startTime;
            this.endTime = endTime;
        } else {
            this.startTime = endTime;
            this.endTime = startTime;
        }
        this.limit = limit;
    }

    /**
     * Constructor, where parameter startTime is of type {@link Date} and timeDiff is the time between startTime and endTime in seconds.
     * This Constructor is applicable for filter data with in a timeframe.
     * @param startTime: Retrieves data created after this date/time.
     * @param timeDiff: Time difference in seconds between startTime and endTime to set.
     * @param limit: Maximum number of rows in the result.
     */
    public TimeRangeFilterParams(Date startTime,
                                 int timeDiff,
                                 int limit) {
        CommonContracts.requireNonNull(startTime);
        DesignByContract.require(limit > 0, "");
        Calendar cal = Calendar.getInstance();
        cal.setTime(startTime);
        // TimeDiff is in seconds and may be negative. For example, start 12:00:00 with -3600 gives
        // the window 11:00:00 to 12:00:00.
        cal.add(Calendar.SECOND, timeDiff);

        // With timeDiff 0 the else branch runs and both bounds equal startTime.
        if (timeDiff > 0) {
            this.startTime = startTime;
            this.endTime = cal.getTime();
        } else {
            this.startTime = cal.getTime();
            this.endTime = startTime;
        }
        this.limit = limit;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put(KEY_startTime, DateUtil.getISO8601String(startTime));
        params.put(KEY_endTime, DateUtil.getISO8601String(endTime));
        params.put(KEY_limit, String.valueOf(limit));
        return params;
    }
}
