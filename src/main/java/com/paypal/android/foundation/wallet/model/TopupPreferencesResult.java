/*
 * Holds a top-up preferences result: the user's current TopupPreferences and the funding
 * instruments eligible to fund top-ups. The nested property set declares both as required, and the
 * object is read-only, with no mutable class named for it.
 */
package com.paypal.android.foundation.wallet.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import java.util.List;

import org.json.JSONObject;

public class TopupPreferencesResult extends DataObject {
    /**
     * Field initializers run right after the super constructor has parsed the JSON, so getObject
     * already sees the parsed values here.
     */
    private final List<FundingSource> eligibleFundingInstruments = (List) getObject("eligibleFundingInstruments");
    private final TopupPreferences topupPreferences = ((TopupPreferences) getObject("topupPreferences"));

    protected TopupPreferencesResult(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
    }

    @Override
    protected Class propertySetClass() {
        return TopupPreferencesResultPropertySet.class;
    }

    public List<FundingSource> getEligibleFundingInstruments() {
        return eligibleFundingInstruments;
    }

    public TopupPreferences getTopupPreferences() {
        return topupPreferences;
    }

    @Override
    protected Class mutableObjectClass() {
        // Returns null because no mutable class is named for this result.
        return null;
    }

    public static class TopupPreferencesResultPropertySet extends PropertySet {
        public static final String KEY_TopupPreferencesResult_eligibleFundingInstruments = "eligibleFundingInstruments";
        public static final String KEY_TopupPreferencesResult_topupPreferences = "topupPreferences";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            // Elements are declared as DataObject and checked with FundingSourceValidator's list
            // validator; the field above casts the parsed list to List<FundingSource>.
            addProperty(Property.listProperty("eligibleFundingInstruments", DataObject.class, PropertyTraits.traits().required(), FundingSourceValidator.makeList()));
            addProperty(Property.modelProperty("topupPreferences", TopupPreferences.class, PropertyTraits.traits().required(), null));
        }
    }
}
