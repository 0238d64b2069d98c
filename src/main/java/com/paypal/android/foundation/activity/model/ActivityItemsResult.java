/*
 * Holds the parsed filterResults list of an activity list response and matches it to the caller's
 * filters by filterId. Filters start as an empty list, so setFilters must run with the request's
 * filters before getResultMap returns anything. nextPageToken works for any filter passed in.
 * Lookups scan filterResults in order and take the first entry whose id matches, so a later entry
 * with a duplicate id is never reached.
 */
package com.paypal.android.foundation.activity.model;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The result of an activity list request: for each filter sent (by its filterId) the activity
 * items it matched and the token of its next page. The request's filters are set on the result,
 * which then groups the items by filter.
 */
public class ActivityItemsResult extends DataObject {

    /**
     * Parsed from the required "filterResults" key; getFilterResult scans it in list order.
     */
    private final List<FilterResult> filterResults;
    /**
     * Empty until setFilters is called. getResultMap walks only these filters, so before that call
     * it returns an empty map.
     */
    private List<ActivityFilter> filters = new ArrayList<>();

    protected ActivityItemsResult(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
        this.filterResults = (List<FilterResult>) getObject(ActivityItemsResultPropertySet.KEY_ActivityItemsResult_filterResults);
    }

    public void setFilters(List<ActivityFilter> filters) {
        CommonContracts.requireNonNull(filters);
        // The caller's list is stored by reference, so later changes to it show up in
        // getResultMap.
        this.filters = filters;
    }

    /**
     * The items of each filter that the result holds, keyed by the filter.
     */
    public Map<ActivityFilter, List<ActivityItem>> getResultMap() {
        // Keys are the filter objects themselves, so the map relies on the filters' own equals and
        // hashCode.
        Map<ActivityFilter, List<ActivityItem>> resultMap = new HashMap<>();
        // A filter with no matching entry gets no key, while a matched filter without items maps
        // to an empty list. For example, filters A and B with a result only for A, and no
        // activityItems, yield {A=[]}.
        for (ActivityFilter filter : filters) {
            FilterResult filterResult = getFilterResult(filter);
            if (filterResult != null) {
                List<ActivityItem> items = filterResult.getActivityItems();
                resultMap.put(filter, items == null ? new ArrayList<ActivityItem>() : items);
            }
        }
        return resultMap;
    }

    /**
     * The token of the filter's next page, null when there is none.
     */
    public ActivityNextPageToken nextPageToken(ActivityFilter filter) {
        CommonContracts.requireNonNull(filter);
        FilterResult filterResult = getFilterResult(filter);
        // Null and empty tokens both mean there is no next page. ActivityNextPageToken's
        // constructor requires a non-empty value, so neither may reach it.
        if (filterResult == null || filterResult.getNextPageToken() == null || filterResult.getNextPageToken().isEmpty()) {
            return null;
        }
        // Each call wraps the string in a new token object.
        return new ActivityNextPageToken(filterResult.getNextPageToken());
    }

    private FilterResult getFilterResult(ActivityFilter filter) {
        for (FilterResult filterResult : filterResults) {
            // equals is called on the result's id, which its property set marks required and
            // non-empty. A filter with a null id therefore matches nothing.
            if (filterResult.getFilterId().equals(filter.getFilterId())) {
                return filterResult;
            }
        }
        // Null means the response had no entry for this filter; callers above skip it or return no
        // token.
        return null;
    }

    @Override
    protected Class propertySetClass() {
        return ActivityItemsResultPropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    public static class ActivityItemsResultPropertySet extends PropertySet {
        public static final String KEY_ActivityItemsResult_filterResults = "filterResults";

        @Override
        protected void defineProperties() {
            super.defineProperties();

            addProperty(Property.listProperty(KEY_ActivityItemsResult_filterResults, FilterResult.class, PropertyTraits.traits().required(), null));
        }
    }

    /**
     * The items of one filter: {"filterId": ..., "activityItems": [...], "nextPageToken": ...}.
     */
    public static class FilterResult extends DataObject {

        private final String filterId;
        private final List<ActivityItem> activityItems;
        private final String nextPageToken;

        /**
         * activityItems and nextPageToken are optional, so either may be null. The outer methods
         * turn these into an empty list or into no token.
         */
        protected FilterResult(JSONObject jsonObject, ParsingContext parsingContext) {
            super(jsonObject, parsingContext);
            this.filterId = getString(FilterResultPropertySet.KEY_FilterResult_filterId);
            this.activityItems = (List<ActivityItem>) getObject(FilterResultPropertySet.KEY_FilterResult_activityItems);
            this.nextPageToken = getString(FilterResultPropertySet.KEY_FilterResult_nextPageToken);
        }

        public String getFilterId() {
            return filterId;
        }

        public List<ActivityItem> getActivityItems() {
            return activityItems;
        }

        public String getNextPageToken() {
            return nextPageToken;
        }

        @Override
        protected Class propertySetClass() {
            return FilterResultPropertySet.class;
        }

        @Override
        protected Class mutableObjectClass() {
            return null;
        }

        public static class FilterResultPropertySet extends PropertySet {
            public static final String KEY_FilterResult_filterId = "filterId";
            public static final String KEY_FilterResult_activityItems = "activityItems";
            public static final String KEY_FilterResult_nextPageToken = "nextPageToken";

            @Override
            protected void defineProperties() {
                super.defineProperties();

                addProperty(Property.stringProperty(KEY_FilterResult_filterId, PropertyTraits.traits().required().nonEmpty(), null));
                addProperty(Property.listProperty(KEY_FilterResult_activityItems, ActivityItem.class, PropertyTraits.traits().optional(), null));
                addProperty(Property.stringProperty(KEY_FilterResult_nextPageToken, PropertyTraits.traits().optional(), null));
            }
        }
    }
}
