package com.paypal.android.foundation.activity.operation.params;

import android.text.TextUtils;

import com.paypal.android.foundation.activity.model.ActivityItem;
import com.paypal.android.foundation.activity.model.ActivityType;
import com.paypal.android.foundation.activity.model.PaymentType;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.operations.params.HttpParamsHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * The params helper for activity details requests.
 */
public class ActivityDetailsRequestParamsHelper implements HttpParamsHelper {

    /**
     * Starts empty. The one-argument constructor leaves it empty, and subclasses fill it through
     * getParams().
     */
    private final Map<String, String> params = new HashMap<String, String>();
    public static String QUERY_PARAM_KEY_TYPE = "type";
    public static String QUERY_PARAM_KEY_SUB_TYPE = "sub_type";

    /**
     * Instantiates a new Activity details request params helper.
     *
     * @param activityId The activity id
     */
    public ActivityDetailsRequestParamsHelper(final ActivityItem.Id activityId){
        CommonContracts.requireNonNull(activityId);
    }

    /**
     * Instantiates a new Activity details request params helper.
     *
     * @param activityId The activity id
     * @param paymentSubType The payment sub type
     */
    public ActivityDetailsRequestParamsHelper(final ActivityItem.Id activityId, final PaymentType.Type paymentSubType){
        CommonContracts.requireNonNull(activityId);
        CommonContracts.requireNonNull(paymentSubType);
        // This yields a value only for a Payment activity with the CheckCapture subtype. Any other
        // combination adds no query params.
        String paymentType = getPaymentSubType(activityId.getActivityType(), paymentSubType);
        if (!TextUtils.isEmpty(paymentType)) {
            params.put(QUERY_PARAM_KEY_TYPE, ActivityType.Payment.getId());
            params.put(QUERY_PARAM_KEY_SUB_TYPE, paymentType);
        }
    }

    /**
     * Returns the enum constant's name, so CheckCapture gives "CheckCapture". It returns null for
     * any other type or subtype.
     */
    private String getPaymentSubType(final ActivityType activityType, final PaymentType.Type paymentSubType) {
        if(activityType == ActivityType.Payment) {
            switch (paymentSubType) {
                case CheckCapture:
                    return PaymentType.SubTypeEnum.CheckCapture.name();
                default:
                    break;
            }
        }
        return null;
    }

    /**
     * Gets params.
     *
     * @return the params
     */
    @Override
    public Map<String, String> getParams() {
        // Returns the field itself, not a copy, so callers and subclasses that put entries here
        // change the request params.
        return params;
    }

}
