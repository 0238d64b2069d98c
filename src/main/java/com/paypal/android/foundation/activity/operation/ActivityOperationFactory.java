package com.paypal.android.foundation.activity.operation;

import android.text.TextUtils;

import com.paypal.android.foundation.activity.model.ActivityFilter;
import com.paypal.android.foundation.activity.model.ActivityGroup;
import com.paypal.android.foundation.activity.model.ActivityItem;
import com.paypal.android.foundation.activity.model.ActivityItemsResult;
import com.paypal.android.foundation.activity.model.ActivityNextPageToken;
import com.paypal.android.foundation.activity.model.ActivityStatus;
import com.paypal.android.foundation.activity.model.ActivityTagRequestData;
import com.paypal.android.foundation.activity.model.ActivityType;
import com.paypal.android.foundation.activity.model.PaymentTransactionType;
import com.paypal.android.foundation.activity.model.PaymentType;
import com.paypal.android.foundation.activity.model.PendingPaymentDetails;
import com.paypal.android.foundation.activity.operation.params.ActivityDetailsRequestParamsHelper;
import com.paypal.android.foundation.activity.operation.params.MoneyRequestDetailsHttpParamsHelper;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.DesignByContract;
import com.paypal.android.foundation.core.data.DataUtils;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.operations.ChallengePresenter;
import com.paypal.android.foundation.core.operations.Operation;
import com.paypal.android.foundation.core.util.DateUtil;
import com.paypal.android.foundation.paypalcore.model.GroupMoneyRequestId;
import com.paypal.android.foundation.paypalcore.util.OperationFactoryHelper;
import com.paypal.android.foundation.paypalcore.util.TimeRangeFilterParams;

import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helps with creating any of the activity operations available from the SDK.
 */
public final class ActivityOperationFactory {

    /**
     * Static-only factory. Each method checks its arguments, builds one operation and attaches the
     * challenge presenter.
     */
    private static final DebugLogger L = DebugLogger.getLogger(ActivityOperationFactory.class);

    private ActivityOperationFactory() {
    }

    /**
     * Gets the activity summary after the specific time
     *
     * @param startTime                      The start time for which the results are required.
     * @param noOfFilteredResultsRequired    Limit of filtered transactions returned.
     * @param noOfNonFilteredResultsRequired Limit of non-filtered transactions returned.
     * @param challengePresenter             The challenge presenter.
     * @return operation <Activity Items>
     */
    @Deprecated
    public static Operation<ActivityItemsResult> newActivitySummaryListRetrieveOperation(Date startTime, int noOfFilteredResultsRequired, int noOfNonFilteredResultsRequired, ChallengePresenter challengePresenter) {
        CommonContracts.requireNonNull(startTime);
        CommonContracts.requireAny(challengePresenter);
        return OperationFactoryHelper.setChallengePresenter(new ActivitySummaryListRetrieveOperation(startTime, noOfFilteredResultsRequired, noOfNonFilteredResultsRequired), challengePresenter);
    }

    /**
     * Returns a newly instantiated ActivitySummaryListRetrieveOperation object to operate upon filterCriteria
     *
     * @param filterCriteria     The filter criteria for the results.
     * @param challengePresenter The challenge presenter.
     * @return operation <Activity Items>
     */
    public static Operation<ActivityItemsResult> newActivitySummaryListRetrieveOperation(ActivityFilter filterCriteria, ChallengePresenter challengePresenter) {
        CommonContracts.requireNonNull(filterCriteria);
        CommonContracts.requireAny(challengePresenter);
        return OperationFactoryHelper.setChallengePresenter(new ActivitySummaryListRetrieveOperation(filterCriteria), challengePresenter);
    }

    /**
     * Returns a newly instantiated ActivitySummaryListRetrieveOperation object to operate upon multiple filterCriteria
     *
     * @param filterCriteriaList The filter criteria for the results.
     * @param challengePresenter The challenge presenter.
     * @return operation <Activity Items>
     */
    public static Operation<ActivityItemsResult> newActivitySummaryListRetrieveOperation(List<ActivityFilter> filterCriteriaList, ChallengePresenter challengePresenter) {
        CommonContracts.requireNonNull(filterCriteriaList);
        CommonContracts.requireAny(challengePresenter);
        return OperationFactoryHelper.setChallengePresenter(new ActivitySummaryListRetrieveOperation(filterCriteriaList), challengePresenter);
    }

    /**
     * Gets an activity item details.
     *
     * @param activityItemId     The ID of the activity to be queried.
     * @param challengePresenter The challenge presenter.
     * @return operation <Activity Items Details>
     */
    public static Operation<ActivityItem> newActivityDetailsRetrieveOperation(ActivityItem.Id activityItemId, ChallengePresenter challengePresenter) {
        CommonContracts.requireNonNull(activityItemId);
        CommonContracts.requireAny(challengePresenter);

        // An Unknown activity type is accepted, e.g. for ids formed from a deep link or a notification.
        if (activityItemId.getActivityType() != ActivityType.Unknown) {
            // MoneyRequest items need a group money request id, so they must go through
            // newMoneyRequestActivityDetailsRetrieveOperation.
            DesignByContract.require(activityItemId.getActivityType() != ActivityType.MoneyRequest,
                    "Looks like you are trying to get details for a MoneyRequest activity, use newMoneyRequestActivityDetailsRetrieveOperation(...) instead");
        } else {
            L.debug("Received Unknown activityType, assumption is that app must have formed a UniqueId for an activity received through a deep link or a notification.");
        }

        return OperationFactoryHelper.setChallengePresenter(new ActivityDetailsRetrieveOperation(activityItemId, new ActivityDetailsRequestParamsHelper(activityItemId)), challengePresenter);
    }

    /**
     * Gets an activity item details.
     *
     * @param activityItemId     The ID of the activity to be queried.
     * @param paymentType        The payment sub type of the activity.
     * @param challengePresenter The challenge presenter.
     * @return operation <Activity Items Details>
     */
    public static Operation<ActivityItem> newActivityDetailsRetrieveOperationWithSubType(ActivityItem.Id activityItemId, PaymentType.Type paymentType, ChallengePresenter challengePresenter) {
        CommonContracts.requireNonNull(activityItemId);
        CommonContracts.requireAny(challengePresenter);
        CommonContracts.requireNonNull(paymentType);

        // The MoneyRequest check is skipped if either the activity type or the payment type is
        // Unknown. Only when both are known is a MoneyRequest id rejected.
        if (activityItemId.getActivityType() != ActivityType.Unknown && paymentType != PaymentType.Type.Unknown) {
            DesignByContract.require(activityItemId.getActivityType() != ActivityType.MoneyRequest,
                    "Looks like you are trying to get details for a MoneyRequest activity, use newMoneyRequestActivityDetailsRetrieveOperation(...) instead");
        } else {
            L.debug("Received Unknown activityType or paymentType.Type, assumption is that app must have formed a UniqueId for an activity received through a deep link or a notification.");
        }

        return OperationFactoryHelper.setChallengePresenter(new ActivityDetailsRetrieveOperation(activityItemId, new ActivityDetailsRequestParamsHelper(activityItemId, paymentType)), challengePresenter);
    }

    /**
     * Gets an activity item details.
     *
     * @param activityItemId                   The ID of the activity to be queried.
     * @param groupMoneyRequestId              The groupMoneyRequestId.
     * @param authenticationChallengePresenter The challenge presenter.
     * @return operation <Activity Items Details>
     */
    public static Operation<ActivityItem> newMoneyRequestActivityDetailsRetrieveOperation(ActivityItem.Id activityItemId, GroupMoneyRequestId groupMoneyRequestId, ChallengePresenter authenticationChallengePresenter) {
        CommonContracts.requireNonNull(activityItemId);
        CommonContracts.requireNonNull(groupMoneyRequestId);
        CommonContracts.requireAny(authenticationChallengePresenter);

        // This is the reverse of the plain details rule: a known type must be MoneyRequest, and
        // only Unknown skips the check.
        if (activityItemId.getActivityType() != ActivityType.Unknown) {
            DesignByContract.require(activityItemId.getActivityType() == ActivityType.MoneyRequest,
                    "Looks like you are trying to get details for a NON-MoneyRequest activity, use newActivityDetailsRetrieveOperation(ActivityItem.Id activityItemId, ChallengePresenter authenticationChallengePresenter) instead");
        } else {
            L.debug("Received Unknown activityType, assumption is that app must have formed a UniqueId for an activity received through a deep link or a notification.");
        }

        // Same operation class as the other details calls, but its request parameters come from
        // MoneyRequestDetailsHttpParamsHelper, which carries the group money request id.
        return OperationFactoryHelper.setChallengePresenter(new ActivityDetailsRetrieveOperation(activityItemId, new MoneyRequestDetailsHttpParamsHelper(activityItemId, groupMoneyRequestId)), authenticationChallengePresenter);
    }

    /**
     * Creates an activity tag.
     *
     * @param singleTagRequestData single activity tag request data
     * @param challengePresenter   The challenge presenter.
     * @return operation <Void>
     */
    public static Operation<Void> newActivityTagCreateOperation(ActivityTagRequestData singleTagRequestData, ChallengePresenter challengePresenter) {
        CommonContracts.requireNonNull(singleTagRequestData);
        CommonContracts.requireAny(challengePresenter);
        // Wraps the single item in a one-element list so both overloads build the same list-based
        // operation.
        List<ActivityTagRequestData> activityTagRequestDataList = new ArrayList<>();
        activityTagRequestDataList.add(singleTagRequestData);
        return newActivityTagCreateOperation(activityTagRequestDataList, challengePresenter);
    }


    /**
     * Creates one or more activity tags.
     *
     * @param tagRequestDataList activity tag request data list
     * @param challengePresenter The challenge presenter.
     * @return operation <Void>
     */
    public static Operation<Void> newActivityTagCreateOperation(List<ActivityTagRequestData> tagRequestDataList, ChallengePresenter challengePresenter){
        // An empty list fails the contract here, so no operation is ever created with nothing to
        // tag.
        CommonContracts.requireNonEmptyCollection(tagRequestDataList);
        CommonContracts.requireAny(challengePresenter);
        return OperationFactoryHelper.setChallengePresenter(new ActivityTagCreateOperation(tagRequestDataList), challengePresenter);
    }

    public static Operation<ActivityItem> newSayThanksOperation(ActivityItem.Id activityId, ChallengePresenter challengePresenter) {
        CommonContracts.requireNonNull(activityId);
        CommonContracts.requireAny(challengePresenter);
        // The Payment-only rule is not checked here. ActivitySayThanksOperation enforces it when
        // the operation runs.
        return OperationFactoryHelper.setChallengePresenter(new ActivitySayThanksOperation(activityId), challengePresenter);
    }

    /**
     * Pays the pending payment for an activity.
     *
     * @param activityItemId     The payment activity identifier.
     * @param challengePresenter The challenge presenter.
     * @return operation <Payment Activity>
     */
    public static Operation<ActivityItem> newPaymentActivityPayOperation(ActivityItem.Id activityItemId, ChallengePresenter challengePresenter) {
        CommonContracts.requireNonNull(activityItemId);
        CommonContracts.requireAny(challengePresenter);
        return OperationFactoryHelper.setChallengePresenter(new PaymentActivityPayOperation(activityItemId), challengePresenter);
    }

    /**
     * Get details of a pending cross currency payment to pay.
     *
     * @param activityItemId     The payment activity identifier.
     * @param challengePresenter The challenge presenter.
     * @return operation <Pending Payment Details Response>
     */
    public static Operation<PendingPaymentDetails> newCrossCurrencyGetPendingPaymentDetailsOperation(ActivityItem.Id activityItemId, ChallengePresenter challengePresenter) {
        CommonContracts.requireNonNull(activityItemId);
        CommonContracts.requireAny(challengePresenter);
        return OperationFactoryHelper.setChallengePresenter(new CrossCurrencyGetPendingPaymentDetailsOperation(activityItemId), challengePresenter);
    }

    /**
     * Pays the pending cross currency payment for an activity.
     *
     * @param activityId         The payment activity identifier.
     * @param actionParam        Cross currency accept/decline post body param.
     * @param actionPathParam    Cross currency accept/decline path param.
     * @param challengePresenter The challenge presenter.
     * @return operation <Cross Currency Payment Response>
     */
    public static Operation<ActivityItem> newCrossCurrencyActionsAcceptOperation(ActivityItem.Id activityId, String actionParam, String actionPathParam, ChallengePresenter challengePresenter) {
        CommonContracts.requireNonNull(activityId);
        CommonContracts.requireNonEmptyString(actionParam);
        CommonContracts.requireNonEmptyString(actionPathParam);
        CommonContracts.requireAny(challengePresenter);
        return OperationFactoryHelper.setChallengePresenter(new CrossCurrencyActionsOperation(activityId, actionParam, actionPathParam), challengePresenter);
    }

    /**
     * Declines the pending cross currency payment for an activity.
     *
     * @param activityId         The payment activity identifier.
     * @param actionParam        Cross currency decline post body param.
     * @param challengePresenter The challenge presenter.
     * @return operation <Cross Currency Payment Response>
     */
    public static Operation<ActivityItem> newCrossCurrencyActionsDeclineOperation(ActivityItem.Id activityId, String actionParam, ChallengePresenter challengePresenter) {
        CommonContracts.requireNonNull(activityId);
        CommonContracts.requireNonEmptyString(actionParam);
        CommonContracts.requireAny(challengePresenter);
        // Decline passes a null path param, while accept requires a non-empty one. Both use
        // CrossCurrencyActionsOperation.
        return OperationFactoryHelper.setChallengePresenter(new CrossCurrencyActionsOperation(activityId, actionParam, null), challengePresenter);
    }

    /**
     * Used to cancel a payment.
     *
     * @param activityItemId     The ID of the activity to be canceled.
     * @param challengePresenter The challenge presenter.
     * @return operation <Activity Item>
     */
    public static Operation<ActivityItem> newPaymentCancelOperation(ActivityItem.Id activityItemId, ChallengePresenter challengePresenter) {
        CommonContracts.requireNonNull(activityItemId);
        CommonContracts.ensureNonEmptyString(activityItemId.getActivityType().name());
        CommonContracts.requireAny(challengePresenter);
        return OperationFactoryHelper.setChallengePresenter(new PaymentActivityCancelOperation(activityItemId), challengePresenter);
    }

    /**
     * Statuses and group are mutually exclusive. Whichever is set first wins, and setting the
     * other afterwards fails the contract. Passing null to one leaves the other free.
     */
    public static class ActivityFilterBuilder {
        private EnumSet<ActivityStatus.Status> statuses;
        private EnumSet<ActivityType> types;
        private PaymentTransactionType.Type transactionType;
        private String email;
        private ActivityGroup group;
        private TimeRangeFilterParams timeRangeFilterParams;
        private boolean hideRedundantTransactions;
        private ActivityNextPageToken nextPageToken;

        // Fixed filter id used instead of a random one when set
        private String debugFilterId;

        /**
         * Builder for populating the ActivityFilter with parameters
         *
         * @param startTime                      The start time for which the results are required.
         * @param noOfFilteredResultsRequired    Limit of filtered transactions returned.
         * @param noOfNonFilteredResultsRequired Limit of non-filtered transactions returned.
         */
        public ActivityFilterBuilder(Date startTime, int noOfFilteredResultsRequired, int noOfNonFilteredResultsRequired) {
            CommonContracts.requireNonNull(startTime);
            CommonContracts.requireNonNull(noOfFilteredResultsRequired);
            CommonContracts.requireNonNull(noOfNonFilteredResultsRequired);
            // One constructor takes a start time with separate filtered and non-filtered limits;
            // the other takes a start and end time with one limit. Either way
            // timeRangeFilterParams is always set.
            this.timeRangeFilterParams = new TimeRangeFilterParams(startTime, noOfFilteredResultsRequired, noOfNonFilteredResultsRequired);
        }

        /**
         * Builder for populating the ActivityFilter with parameters
         *
         * @param startTime           The start time of the range.
         * @param endTime             The end time of the range.
         * @param noOfResultsRequired The no of results return by the query
         */
        public ActivityFilterBuilder(Date startTime, Date endTime, int noOfResultsRequired) {
            CommonContracts.requireNonNull(startTime);
            CommonContracts.requireNonNull(endTime);
            CommonContracts.requireNonNull(noOfResultsRequired);
            this.timeRangeFilterParams = new TimeRangeFilterParams(startTime, endTime, noOfResultsRequired);
        }

        /**
         * Statuses of the activity.
         * <p>
         * Do NOT set groups and statuses in one filter. It should be either statuses or a group
         */
        public ActivityFilterBuilder statuses(EnumSet<ActivityStatus.Status> activityStatuses) {
            // Checked before assigning, so a failed call leaves the builder unchanged.
            DesignByContract.ensure(group == null, "Can not set groups and statuses in one filter. It should be either statuses or a group");
            this.statuses = activityStatuses;
            return this;
        }

        /**
         * Types of the activity.
         */
        public ActivityFilterBuilder types(EnumSet<ActivityType> activityTypes) {
            this.types = activityTypes;
            return this;
        }

        /**
         * transactionType of the activity.
         */
        public ActivityFilterBuilder transactionType(PaymentTransactionType.Type type) {
            this.transactionType = type;
            return this;
        }

        /**
         * An email address to filter the activity items.
         */
        public ActivityFilterBuilder email(String emailAddress) {
            this.email = emailAddress;
            return this;
        }

        /**
         * sets the nextPageToken value to be added to the query params.
         *
         * @param nextPageToken nullable
         * @return builder
         */
        public ActivityFilterBuilder nextPageTokenValue(ActivityNextPageToken nextPageToken) {
            this.nextPageToken = nextPageToken;
            return this;
        }

        /**
         * Specifies whether transactions that are marked redundant are hidden or not.
         */
        public ActivityFilterBuilder hideRedundantTransactions(boolean hideRedundantTransactions) {
            this.hideRedundantTransactions = hideRedundantTransactions;
            return this;
        }

        @Deprecated
        public ActivityFilterBuilder debug_FilterId(String filterId) {
            this.debugFilterId = filterId;
            return this;
        }

        /**
         * group of the activity.
         * <p>
         * Do NOT set groups and statuses in one filter. It should be either statuses or a group
         */
        public ActivityFilterBuilder group(ActivityGroup group) {
            DesignByContract.ensure(statuses == null, "Can not set groups and statuses in one filter. It should be either statuses or a group");
            this.group = group;
            return this;
        }

        /**
         * Each build without debugFilterId gets a fresh random filterId. Two builds from the same
         * builder therefore give filters that are not equal.
         */
        public ActivityFilter build() {
            return new ActivityFilterParams(this);
        }


        private static class ActivityFilterParams implements ActivityFilter {
            /**
             * Logs under the factory class name, not this nested class.
             */
            private static final DebugLogger L = DebugLogger.getLogger(ActivityOperationFactory.class);
            private final EnumSet<ActivityStatus.Status> statuses;
            private final EnumSet<ActivityType> types;
            private final PaymentTransactionType.Type transactionType;
            private final String email;
            private final TimeRangeFilterParams timeRangeFilterParams;
            private final ActivityGroup group;
            private final boolean hideRedundantTransactions;
            private final String filterId;
            private final ActivityNextPageToken nextPageToken;

            public ActivityFilterParams(ActivityFilterBuilder builder) {
                CommonContracts.requireNonNull(builder);
                this.statuses = builder.statuses;
                this.types = builder.types;
                this.transactionType = builder.transactionType;
                this.email = builder.email;
                this.timeRangeFilterParams = builder.timeRangeFilterParams;
                this.group = builder.group;
                this.hideRedundantTransactions = builder.hideRedundantTransactions;

                // A random UUID keeps every filter id non-empty and distinct unless the debug id
                // is set.
                if (builder.debugFilterId != null) {
                    this.filterId = builder.debugFilterId;
                } else {
                    this.filterId = UUID.randomUUID().toString();
                }
                this.nextPageToken = builder.nextPageToken;

                CommonContracts.ensureNonNull(timeRangeFilterParams);
                CommonContracts.ensureNonEmptyString(filterId);
            }

            @Override
            public Map<String, String> getParams() {
                // The time range params are copied into a new map so the puts below do not write
                // into the map that TimeRangeFilterParams returned.
                Map<String, String> params = new HashMap<>(timeRangeFilterParams.getParams());

                if (statuses != null) {
                    // Enums are joined by their toString with commas. An EnumSet iterates in
                    // declaration order, so {B, A} of an enum declared A, B gives "A,B". Statuses,
                    // types and email go through DataUtils.encodeString here but are stored raw in
                    // the JSON form.
                    params.put("statuses", DataUtils.encodeString(TextUtils.join(",", statuses)));
                }
                if (types != null) {
                    params.put("types", DataUtils.encodeString(TextUtils.join(",", types)));
                }
                if (transactionType != null) {
                    // The transaction type is sent under the key debitCreditCode in both the query
                    // params and the JSON.
                    params.put("debitCreditCode", transactionType.toString());
                }
                if (email != null) {
                    params.put("emailId", DataUtils.encodeString(email));
                }
                if (group != null) {
                    params.put("group", group.toString());
                }
                // A token whose value is null is treated as no token.
                if (nextPageToken != null && nextPageToken.getValue() != null) {
                    params.put("nextPageToken", nextPageToken.getValue());
                }

                // Always sent, as "true" or "false". In the JSON form it appears only when true.
                params.put("hideRedundantTransactions", String.valueOf(hideRedundantTransactions));

                return params;
            }

            @Override
            public JSONObject getActivityFilterJson() {
                JSONObject activityFilterJson = new JSONObject();
                try {
                    // filterId appears only in the JSON form, never in the query params. equals
                    // depends on it.
                    activityFilterJson.put("filterId", filterId);
                    if (statuses != null) {
                        activityFilterJson.put("statuses", TextUtils.join(",", statuses));
                    }
                    if (types != null) {
                        activityFilterJson.put("types", TextUtils.join(",", types));
                    }
                    if (transactionType != null) {
                        activityFilterJson.put("debitCreditCode", transactionType.toString());
                    }
                    if (email != null) {
                        activityFilterJson.put("emailId", email);
                    }
                    if (group != null) {
                        activityFilterJson.put("group", group.toString());
                    }
                    if(nextPageToken != null && nextPageToken.getValue() != null){
                        activityFilterJson.put("nextPageToken", nextPageToken.getValue());
                    }
                    if (hideRedundantTransactions) {
                        activityFilterJson.put("hideRedundantTransactions", String.valueOf(hideRedundantTransactions));
                    }
                    // These are copied from the time range params. A key missing there gives null,
                    // and JSONObject.put with a null value leaves the key out.
                    activityFilterJson.put("startTime", timeRangeFilterParams.getParams().get("startTime"));
                    activityFilterJson.put("endTime", timeRangeFilterParams.getParams().get("endTime"));
                    activityFilterJson.put("limit", timeRangeFilterParams.getParams().get("limit"));
                } catch (JSONException e) {
                    // A JSONException here is treated as unreachable: the contract call handles
                    // it, and the JSON built so far is returned.
                    L.error("Unable to generate json: %s", e.getCause().getLocalizedMessage());
                    CommonContracts.requireShouldNeverReachHere();
                }
                return activityFilterJson;
            }

            @Override
            public String getFilterId() {
                return filterId;
            }

            @Override
            public EnumSet<ActivityStatus.Status> getActivityStatuses() {
                return statuses;
            }

            @Override
            public EnumSet<ActivityType> getActivityTypes() {
                return types;
            }

            @Override
            public PaymentTransactionType.Type getTransactionType() {
                return transactionType;
            }

            @Override
            public Date getStartTime() {
                // The date is parsed back from the time range param string. A missing or empty
                // value gives null.
                String startTimeString = timeRangeFilterParams.getParams().get("startTime");
                if (!TextUtils.isEmpty(startTimeString)) {
                    return DateUtil.dateFromString(startTimeString);
                }
                return null;
            }

            @Override
            public Date getEndTime() {
                String endTimeString = timeRangeFilterParams.getParams().get("endTime");
                if (!TextUtils.isEmpty(endTimeString)) {
                    return DateUtil.dateFromString(endTimeString);
                }
                return null;
            }

            @Override
            public Integer getLimit() {
                // Returns null when no limit string is present. A non-numeric limit is treated as
                // unreachable.
                String limitString = timeRangeFilterParams.getParams().get("limit");
                if (!TextUtils.isEmpty(limitString)) {
                    try {
                        return Integer.parseInt(limitString);
                    } catch (NumberFormatException e) {
                        CommonContracts.requireShouldNeverReachHere();
                    }
                }
                return null;
            }

            @Override
            public String getEmail() {
                return email;
            }

            @Override
            public ActivityGroup getGroup() {
                return group;
            }

            @Override
            public ActivityNextPageToken getNextPageToken() {
                return nextPageToken;
            }

            @Override
            public boolean isHideRedundantTransactions() {
                return hideRedundantTransactions;
            }

            @Override
            public boolean equals(Object object) {
                // The instanceof test also rejects null, so it must run before the cast below.
                if (!(object instanceof ActivityFilterParams)) {
                    return false;
                }

                if (object == this) {
                    return true;
                }

                ActivityFilterParams that = (ActivityFilterParams) object;
                // Two filters are equal when their JSON forms match as strings. Because filterId
                // is part of that JSON, equal filters share a filterId, which keeps hashCode
                // consistent.
                if (that.getActivityFilterJson().toString().equals(getActivityFilterJson().toString())) {
                    return true;
                }

                return false;
            }

            @Override
            public int hashCode() {
                return filterId.hashCode() * 31;
            }
        }
    }
}
