/*
 * Builds the JSON body for tagging one activity from its id and a non-empty set of tags. The
 * payload's activity type is read from the id, so an id whose type was never set sends "Unknown".
 */
package com.paypal.android.foundation.activity.model;

import android.text.TextUtils;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;

import java.util.EnumSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tags to put on one activity.
 */
public class ActivityTagRequestData {
    private static final DebugLogger L = DebugLogger.getLogger(ActivityTagRequestData.class);

    private final ActivityItem.Id activityId;
    /**
     * An EnumSet iterates in declaration order, so the joined tags always come out in that order.
     */
    private final EnumSet<ActivityTag> tags;

    public ActivityTagRequestData(ActivityItem.Id activityId, EnumSet<ActivityTag> tags) {
        CommonContracts.requireNonNull(activityId);
        CommonContracts.requireNonEmptyCollection(tags);
        this.activityId = activityId;
        this.tags = tags;
    }

    /**
     * {"activityId": id, "activityType": type id, "tags": "SAY_THANKS,..."}
     */
    public JSONObject getPayLoad() {
        JSONObject payload = new JSONObject();
        try {
            payload.put("activityId", activityId.getValue());
            payload.put("activityType", activityId.getActivityType().getId());
            // join writes each tag's toString, which for these enum constants is its name, e.g.
            // {SAY_THANKS} gives "SAY_THANKS".
            payload.put("tags", TextUtils.join(",", tags));
        } catch (JSONException e) {
            // On a JSON error the method logs and still returns the object, holding whatever keys
            // were put before the failure, never null.
            L.error("Unable to generate payload: %s", e.getMessage());
        }
        return payload;
    }
}
