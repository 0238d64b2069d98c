/*
 * Fetches a page of activity summaries as an ActivityItemsResult through the base model-graph
 * retrieve operation, using the "activity-summary-list" plan. The two convenience constructors
 * funnel into the list constructor, which stores one or more ActivityFilter objects. updateParams
 * serializes every filter into a JSON array under the "filters" parameter, and
 * getDataRequestWithPath sends the parameters with GET. When the response arrives, processResult
 * attaches the same filter list to the result so callers can see which filters produced it.
 */
package com.paypal.android.foundation.activity.operation;

import com.paypal.android.foundation.account.operations.ModelGraphRetrieveOperation;
import com.paypal.android.foundation.activity.model.ActivityFilter;
import com.paypal.android.foundation.activity.model.ActivityItemsResult;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.method.ParamsRequestMethod;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * ActivitySummaryListRetrieveOperation retrieves an ActivityItemsResult based on the
 * provided activity filters.
 *
 */
class ActivitySummaryListRetrieveOperation extends ModelGraphRetrieveOperation<ActivityItemsResult> {

    private static final String ACTIVITY_SUMMARY_LIST_RETRIEVAL_PLAN_NAME = "activity-summary-list";

    private List<ActivityFilter> filters;

    public ActivitySummaryListRetrieveOperation(Date startDate, int offset, int pageSize) {
        // Builds one filter from the start date, offset and page size with the factory's builder,
        // then delegates to the single-filter constructor.
        this(new ActivityOperationFactory.ActivityFilterBuilder(startDate, offset, pageSize).build());
    }

    public ActivitySummaryListRetrieveOperation(final ActivityFilter activityFilterParams) {
        // Wraps the single filter in a new list. The null check runs inside the initializer block,
        // so it happens before the filter is added and before the list constructor checks that the
        // list is not empty.
        this(new ArrayList<ActivityFilter>()
        {
            {
                CommonContracts.requireNonNull(activityFilterParams);
                add(activityFilterParams);
            }
        });
    }

    public ActivitySummaryListRetrieveOperation(List<ActivityFilter> activityFilterParams) {
        super(ACTIVITY_SUMMARY_LIST_RETRIEVAL_PLAN_NAME, ActivityItemsResult.class);

        // The list must hold at least one filter. It is kept by reference, so later changes to the
        // caller's list change what is sent and what processResult attaches.
        CommonContracts.requireNonEmptyCollection(activityFilterParams);

        this.filters = activityFilterParams;
    }

    @Override
        protected boolean processResult(ActivityItemsResult result) {
        CommonContracts.requireNonNull(result);

        // After the activity summary list response is received, add the request filters to the result so that
        // the client has access to them.
        if (!filters.isEmpty()) {
            result.setFilters(filters);
        }

        return super.processResult(result);
    }

    @Override
    protected void updateParams(Map<String, String> params) {
        super.updateParams(params);

        CommonContracts.requireNonNull(params);

        // Each filter adds one element in list order, so two filters give a string shaped like
        // "[{...},{...}]".
        JSONArray jsonArray = new JSONArray();

        for (ActivityFilter filter : filters) {
            jsonArray.put(filter.getActivityFilterJson());
        }

        // Because this put runs after super.updateParams, it replaces any "filters" entry the base
        // class wrote into the same map.
        params.put("filters", jsonArray.toString());
    }

    @Override
    protected DataRequest getDataRequestWithPath(String path, Map<String, String> params, Map<String, String> headers) {
        CommonContracts.requireNonEmptyString(path);
        CommonContracts.requireAny(params);
        CommonContracts.requireNonEmptyMap(headers);

        // Create data request based on GET method.
        return DataRequest.createParamsRequest(ParamsRequestMethod.Get(), path, params, headers);
    }

    @Override
    public AuthenticationTier getTier() {
        // Needs the UserAccessToken_LongLivedSession tier, while the other operations here use
        // UserAccessToken_AuthenticatedState.
        return AuthenticationTier.UserAccessToken_LongLivedSession;
    }
}
