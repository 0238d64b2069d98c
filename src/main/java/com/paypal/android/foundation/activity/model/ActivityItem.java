package com.paypal.android.foundation.activity.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.core.model.DatePropertyTranslator;
import com.paypal.android.foundation.core.model.ModelObject;
import com.paypal.android.foundation.core.model.ModelObjectPropertySet;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertyTraits;
import com.paypal.android.foundation.core.model.UniqueId;

import java.util.Date;

import org.json.JSONObject;

/**
 * One item of the account activity: its type, status and time, and the activity itself (a
 * payment, money request, order or payout summary or details), named by its "objectType".
 */
public class ActivityItem extends ModelObject {

    static {
        // The activity object is parsed into the class its "objectType" names, so the activity
        // models are registered before the first item is parsed.
        Property.registerObjects(new StringBuilder(), "com.paypal.android.foundation.activity.model", new String[]{
                "ActivityItem", "ActivityItemsResult", "ActivityStatus", "ActivityAction",
                "PaymentActivitySummary", "PaymentActivityDetails", "PurchasePaymentActivityDetails",
                "MoneyRequestActivitySummary", "MoneyRequestActivityDetails", "OrderActivitySummary",
                "PayoutActivitySummary"});
    }

    private final ActivityType type;
    private final ActivityStatus status;
    private final Date timeCreated;
    private final ModelObject object;

    protected ActivityItem(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);

        ActivityType parsedType = (ActivityType) getObject(ActivityItemPropertySet.KEY_ActivityItem_type);
        this.type = (parsedType == null) ? ActivityType.Unknown : parsedType;
        this.status = (ActivityStatus) getObject(ActivityItemPropertySet.KEY_ActivityItem_status);
        this.timeCreated = getDate(ActivityItemPropertySet.KEY_ActivityItem_timeCreated);
        this.object = (ModelObject) getObject(ActivityItemPropertySet.KEY_ActivityItem_object);
        // The id carries the type, so the details operations can tell which request to send.
        getUniqueId().activityType = this.type;
    }

    @Override
    public Id getUniqueId() {
        return (Id) super.getUniqueId();
    }

    public ActivityType getType() {
        return type;
    }

    public ActivityStatus getStatus() {
        return status;
    }

    public Date getTimeCreated() {
        return timeCreated;
    }

    public ModelObject getObject() {
        return object;
    }

    @Override
    protected Class propertySetClass() {
        return ActivityItemPropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    /**
     * The id of an activity item and the type of the activity it names. An id read from a parcel
     * has the Unknown type.
     */
    public static class Id extends UniqueId {

        private ActivityType activityType = ActivityType.Unknown;

        public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
            @Override
            public Id createFromParcel(Parcel in) {
                return new Id(in);
            }

            @Override
            public Id[] newArray(int size) {
                return new Id[size];
            }
        };

        protected Id(String uniqueId) {
            super(uniqueId);
        }

        public Id(Parcel in) {
            super(in);
        }

        public ActivityType getActivityType() {
            return activityType;
        }
    }

    public static class ActivityItemPropertySet extends ModelObjectPropertySet<Id> {
        public static final String KEY_ActivityItem_type = "type";
        public static final String KEY_ActivityItem_status = "status";
        public static final String KEY_ActivityItem_timeCreated = "timeCreated";
        public static final String KEY_ActivityItem_object = "object";

        @Override
        protected Class<Id> uniqueIdClass() {
            return Id.class;
        }

        @Override
        protected void defineProperties() {
            super.defineProperties();

            addProperty(Property.translatorProperty(KEY_ActivityItem_type, new ActivityTypePropertyTranslator(), PropertyTraits.traits().optional(), null));
            addProperty(Property.modelProperty(KEY_ActivityItem_status, ActivityStatus.class, PropertyTraits.traits().required(), null));
            addProperty(Property.translatorProperty(KEY_ActivityItem_timeCreated, new DatePropertyTranslator(), PropertyTraits.traits().optional(), null));
            addProperty(Property.modelProperty(KEY_ActivityItem_object, ModelObject.class, PropertyTraits.traits().optional(), null));
        }
    }
}
