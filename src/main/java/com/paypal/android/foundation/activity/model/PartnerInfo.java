package com.paypal.android.foundation.activity.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

/**
 * Identifies a partner business or service that receives funds from
 * a user and/or provides monetary-related products or services
 * on behalf of the user.
 *
 */
public class PartnerInfo extends DataObject {

	/**
	 * Identifies the partner business or services.
	 */
	private final PartnerIdentifier partnerIdentifier = (PartnerIdentifier) getObject(PartnerInfoPropertySet.KEY_PartnerIdentifier);

	/**
	 * @exclude
	 */
	public PartnerInfo(JSONObject jsonObject, ParsingContext parsingContext) {
		// The partnerIdentifier initializer runs after this call, once the properties are parsed.
		super(jsonObject, parsingContext);
	}

	@Override
	protected Class propertySetClass() {
		return PartnerInfoPropertySet.class;
	}

	/**
	 * A getter for partnerIdentifier.
	 */
	public PartnerIdentifier getPartnerIdentifier() {
		return this.partnerIdentifier;
	}

	@Override
	protected Class mutableObjectClass() {
		// No mutable class is given for this object.
		return null;
	}

	/**
	 * This extends PropertySet rather than ModelObjectPropertySet, and it declares no
	 * uniqueIdClass.
	 */
	private static class PartnerInfoPropertySet extends PropertySet {
		static final String KEY_PartnerIdentifier = "partnerIdentifier";

		@Override
		protected void defineProperties() {
			super.defineProperties();

			// partnerIdentifier is required and marked sensitive.
			addProperty(Property.modelProperty(KEY_PartnerIdentifier, PartnerIdentifier.class,
					PropertyTraits.traits().required().sensitive(), null));
		}
	}
}
