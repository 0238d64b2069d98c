/*
 * Models an order activity, adding a required user role to the amounts, counterparty and actions
 * that MoneyActivity reads. The property set first registers the inherited keys through
 * super.defineProperties, then adds "userRole" parsed as a UserRole model. It also binds the id
 * type to the nested Id. Id subclasses MoneyActivity.Id and has its own CREATOR, so ids read from
 * a parcel come back as this type.
 */
package com.paypal.android.foundation.activity.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertyTraits;
import com.paypal.android.foundation.paypalcore.model.UserRole;

import org.json.JSONObject;

public class OrderActivitySummary extends MoneyActivity {

    /**
     * The user's unique role in the particular order activity, generally either PAYER or PAYEE,
     * but could possibly be OBSERVER.
     */
    private final UserRole userRole = (UserRole) getObject(OrderActivitySummaryPropertySet.KEY_OrderActivitySummary_userRole);

    /**
     * @exclude
     */
    protected OrderActivitySummary(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
    }

    @Override
    protected Class propertySetClass() {
        return OrderActivitySummaryPropertySet.class;
    }

    @Override
    public Id getUniqueId() {
        // The narrowed return type relies on the property set's uniqueIdClass returning Id; an id
        // of another type would make this cast throw ClassCastException.
        return ((Id) super.getUniqueId());
    }

    public UserRole getUserRole() {
        return userRole;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    public static class OrderActivitySummaryPropertySet extends MoneyActivityPropertySet<Id> {
        public static final String KEY_OrderActivitySummary_userRole = "userRole";

        @Override
        protected Class<Id> uniqueIdClass() {
            return Id.class;
        }

        @Override
        protected void defineProperties() {
            // Called first so that the required netAmount and grossAmount and the optional fee,
            // counterparty and actions keys stay defined alongside userRole.
            super.defineProperties();

            addProperty(Property.modelProperty(KEY_OrderActivitySummary_userRole, UserRole.class, PropertyTraits.traits().required(), null));
        }
    }

    public static class Id extends MoneyActivity.Id {
        protected Id(String uniqueId) {
            super(uniqueId);
        }

        public Id(Parcel in) {
            super(in);
        }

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
    }
}
