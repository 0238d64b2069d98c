/*
 * Holds a user's automatic top-up settings parsed from a JSON object: whether top-up is on, the
 * amount to add, the threshold amount, the funding source id and an optional reason it is
 * disabled. The DataObject base parses the JSON against the properties declared in the nested
 * property set. The constructor then copies each parsed value into a final field, so values are
 * fixed once built and read through plain getters.
 */
package com.paypal.android.foundation.wallet.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

public class TopupPreferences extends DataObject {
    private final boolean topupEnabled;
    private final String topupAmount;
    private final String minimumThresholdAmount;
    private final String topupFundingSourceId;
    private final TopupPreferencesDisabledReason topupPreferencesDisabledReason;

    /**
     * Reads each value after super has parsed the JSON. The string keys here must match those
     * declared in TopupPreferencePropertySet, because the constructor uses literals rather than
     * the KEY constants.
     */
    protected TopupPreferences(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
        topupEnabled = getBoolean("topupEnabled");
        // Amounts are kept as the raw strings from the JSON; nothing here parses or checks them as
        // numbers.
        topupAmount = getString("topupAmount");
        minimumThresholdAmount = getString("minimumThresholdAmount");
        topupFundingSourceId = getString("topupFundingSourceId");
        topupPreferencesDisabledReason = (TopupPreferencesDisabledReason) getObject("topupPreferencesDisabledReason");
    }

    @Override
    protected Class propertySetClass() {
        return TopupPreferencePropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        return MutableTopupPreferences.class;
    }

    public boolean isTopupEnabled() {
        return this.topupEnabled;
    }

    public String getTopupAmount() {
        return this.topupAmount;
    }

    public String getMinimumThresholdAmount() {
        return this.minimumThresholdAmount;
    }

    public String getTopupFundingSourceId() {
        return this.topupFundingSourceId;
    }

    public TopupPreferencesDisabledReason getTopupPreferencesDisabledReason() {
        return this.topupPreferencesDisabledReason;
    }

    public static class TopupPreferencePropertySet extends PropertySet {
        public static final String KEY_TopupPreference_minimumThresholdAmount = "minimumThresholdAmount";
        public static final String KEY_TopupPreference_topupAmount = "topupAmount";
        public static final String KEY_TopupPreference_topupEnabled = "topupEnabled";
        public static final String KEY_TopupPreference_topupFundingSourceId = "topupFundingSourceId";
        public static final String KEY_TopupPreference_topupPreferencesDisabledReason = "topupPreferencesDisabledReason";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            addProperty(Property.booleanProperty("topupEnabled", PropertyTraits.traits().required(), null));
            addProperty(Property.stringProperty("topupAmount", PropertyTraits.traits().required(), null));
            addProperty(Property.stringProperty("minimumThresholdAmount", PropertyTraits.traits().required(), null));
            addProperty(Property.stringProperty("topupFundingSourceId", PropertyTraits.traits().required(), null));
            // Declared optional, unlike the four properties above, which are declared required, so
            // a document without a disabled reason still fits this property set.
            addProperty(Property.modelProperty("topupPreferencesDisabledReason", TopupPreferencesDisabledReason.class, PropertyTraits.traits().optional(), null));
        }
    }
}
