package com.paypal.android.foundation.wallet.model;

import com.paypal.android.foundation.core.model.ModelObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

/**
 * Model class for the partner links attribute.
 */
public class PartnerLinks extends ModelObject {

    private final String termsAndConditions;
    private final String settings;

    /**
     * @return The {@link PropertySet} subclass for partner links
     */
    @Override
    protected Class propertySetClass() {
        return PartnerLinksPropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        // Returns null. This model has no mutable counterpart.
        return null;
    }

    /**
     * Primary constructor using by the base class to parse the response.
     *
     * @param parsingContext The parsing context containing the parsed json.
     */
    protected PartnerLinks(final JSONObject json, final ParsingContext parsingContext) {
        // The base constructor must parse the JSON before the getString calls below can read
        // values.
        super(json, parsingContext);
        // Both keys are declared optional, so the response may omit either link.
        termsAndConditions = this.getString(PartnerLinksPropertySet.KEY_PartnerLinks_termsAndConditions);
        settings = this.getString(PartnerLinksPropertySet.KEY_partnerLinks_settings);
    }

    /**
     * @return The partner's terms and conditions link
     */
    public String getTermsAndConditions() {
        return this.termsAndConditions;
    }

    /**
     * @return The partner's settings link
     */
    public String getSettings() {
        return this.settings;
    }

    /**
     * Property set class for {@link PartnerLinks}.
     */
    static class PartnerLinksPropertySet extends PropertySet {
        static final String KEY_PartnerLinks_termsAndConditions = "termsAndConditions";
        static final String KEY_partnerLinks_settings = "settings";

        @Override
        protected void defineProperties() {
            super.defineProperties();

            // Neither link has validators; any string value is accepted.
            this.addProperty(Property.stringProperty(KEY_PartnerLinks_termsAndConditions, PropertyTraits.traits().optional(), null));
            this.addProperty(Property.stringProperty(KEY_partnerLinks_settings, PropertyTraits.traits().optional(), null));
        }
    }
}
