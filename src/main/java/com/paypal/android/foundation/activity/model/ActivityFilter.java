package com.paypal.android.foundation.activity.model;

import com.paypal.android.foundation.core.operations.params.HttpParamsHelper;

import org.json.JSONObject;

import java.util.Date;
import java.util.EnumSet;

/**
 * One filter of an activity list request; the result keeps its items under the filter's id.
 */
public interface ActivityFilter extends HttpParamsHelper {

    JSONObject getActivityFilterJson();

    String getFilterId();

    EnumSet<ActivityStatus.Status> getActivityStatuses();

    EnumSet<ActivityType> getActivityTypes();

    PaymentTransactionType.Type getTransactionType();

    Date getStartTime();

    Date getEndTime();

    Integer getLimit();

    String getEmail();

    ActivityGroup getGroup();

    ActivityNextPageToken getNextPageToken();

    boolean isHideRedundantTransactions();
}
