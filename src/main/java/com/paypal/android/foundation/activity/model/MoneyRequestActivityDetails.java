package com.paypal.android.foundation.activity.model;

import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertyTraits;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * This is the detail view of a money request. It adds the note and purposes to the summary fields.
 */
public class MoneyRequestActivityDetails extends MoneyRequestActivitySummary {
    /**
     * A descriptive, user-provided note or description of the purpose of a money transfer or request.
     * Per business rules, this note is optional in some contexts, and required in others.
     */
    private final String note = getString(MoneyRequestActivityDetailsPropertySet.KEY_MONEYREQUESTACTIVITYDETAILS_NOTE);

    /**
     * This field is never null. It holds an empty list when "purposes" is absent.
     */
    private final List<PaymentPurpose> purposes;

    /**
     * @exclude
     */
    protected MoneyRequestActivityDetails(JSONObject jsonObject, ParsingContext parsingContext) {
        // The note initializer and the getObject read below both depend on parsing done in this
        // call.
        super(jsonObject, parsingContext);

        List<PaymentPurpose> purposeList = (List<PaymentPurpose>) getObject(MoneyRequestActivityDetailsPropertySet.KEY_MONEYREQUESTACTIVITYDETAILS_PURPOSES);
        // Because "purposes" is optional, a null value becomes an empty list so getPurposes never
        // returns null.
        this.purposes = (purposeList == null) ? new ArrayList<PaymentPurpose>() : purposeList;
    }

    /**
     * @return MoneyRequestActivityDetails property set class
     */
    @Override
    protected Class propertySetClass() {
        // This set extends the summary set, so the summary properties and the base properties are
        // parsed as well.
        return MoneyRequestActivityDetailsPropertySet.class;
    }

    /**
     * Getter method for note property
     *
     * @return {@link String} object
     */
    public String getNote() {
        return note;
    }

	/**
     * Getter method for the purposes property
	 *
     * @return {@link PaymentPurpose} objects
	 */
	public List<PaymentPurpose> getPurposes() {
		return this.purposes;
	}

    public static class MoneyRequestActivityDetailsPropertySet extends MoneyRequestActivitySummaryPropertySet {
        public static final String KEY_MONEYREQUESTACTIVITYDETAILS_NOTE = "note";
		public static final String KEY_MONEYREQUESTACTIVITYDETAILS_PURPOSES = "purposes";

        @Override
        protected void defineProperties() {
            // The inherited properties are added first through the super chain.
            super.defineProperties();

            addProperty(Property.stringProperty(KEY_MONEYREQUESTACTIVITYDETAILS_NOTE, PropertyTraits.traits().optional().sensitive(), null));
			addProperty(Property.listProperty(KEY_MONEYREQUESTACTIVITYDETAILS_PURPOSES, PaymentPurpose.class,
					PropertyTraits.traits().optional(), null));
        }
    }
}
