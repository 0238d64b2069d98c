package com.paypal.android.foundation.activity.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertyTraits;
import com.paypal.android.foundation.core.model.UniqueIdPropertyTranslator;
import com.paypal.android.foundation.paypalcore.model.GroupMoneyRequestId;
import com.paypal.android.foundation.paypalcore.model.UserRole;

import org.json.JSONObject;

/**
 * This is a money request activity. It adds the user's role and a group request Id to
 * MoneyActivity.
 */
public class MoneyRequestActivitySummary extends MoneyActivity {

    /**
     * The user's unique role in the particular money request activity, generally either Payee or Payer (may also be Observer).
     */
    private final UserRole userRole = (UserRole) getObject(MoneyRequestActivitySummaryPropertySet.KEY_MoneyRequestActivitySummary_userRole);

    /**
     * The group money request identifier for associated requests, if any.
     */
    private final GroupMoneyRequestId groupRequestId = (GroupMoneyRequestId) getObject(MoneyRequestActivitySummaryPropertySet.KEY_MoneyRequestActivitySummary_groupRequestId);

    /**
     * @exclude
     */
    protected MoneyRequestActivitySummary(JSONObject jsonObject, ParsingContext parsingContext) {
        // The userRole and groupRequestId initializers run after this call, once the properties
        // are parsed.
        super(jsonObject, parsingContext);
    }

    /**
     * @return MoneyRequestActivitySummary property set class
     */
    @Override
    protected Class propertySetClass() {
        return MoneyRequestActivitySummaryPropertySet.class;
    }

    @Override
    public Id getUniqueId() {
        // This cast depends on uniqueIdClass in the property set returning this class's Id.
        return ((Id) super.getUniqueId());
    }

	/**
     * Getter method for groupRequestId property
     *
     * @return {@link GroupMoneyRequestId} object
	 */
	public GroupMoneyRequestId getGroupRequestId() {
		return this.groupRequestId;
	}

    /**
     * Getter method for userRole property
     *
     * @return {@link UserRole} object
     */
    public UserRole getUserRole() {
        return userRole;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    /**
     * Binding T to this class's Id makes the unique Id parse as MoneyRequestActivitySummary.Id.
     */
    public static class MoneyRequestActivitySummaryPropertySet extends MoneyActivityPropertySet<Id> {
        public static final String KEY_MoneyRequestActivitySummary_userRole = "userRole";
		public static final String KEY_MoneyRequestActivitySummary_groupRequestId = "groupRequestId";

        @Override
        protected Class<Id> uniqueIdClass() {
            return Id.class;
        }

        @Override
        protected void defineProperties() {
            super.defineProperties();

            // userRole is required.
            addProperty(Property.modelProperty(KEY_MoneyRequestActivitySummary_userRole, UserRole.class, PropertyTraits.traits().required(), null));
			// The raw value is turned into a GroupMoneyRequestId by the Id translator. The
			// property is optional, matching the field comment's "if any".
			addProperty(Property.translatorProperty(KEY_MoneyRequestActivitySummary_groupRequestId,
					new UniqueIdPropertyTranslator<GroupMoneyRequestId>(GroupMoneyRequestId.class), PropertyTraits.traits().optional(),
					null));
        }
    }

    /**
     * This Id hides MoneyActivity.Id by name inside this class, so unqualified Id here means this
     * subclass.
     */
    public static class Id extends MoneyActivity.Id {
        protected Id(String uniqueId) {
            super(uniqueId);
        }

        public Id(Parcel in) {
            super(in);
        }

        /**
         * Without its own CREATOR, unparcelling would produce the base MoneyActivity.Id.
         */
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
