/*
 * Extends the partial-result schema with three properties for a funding-instruments response: a
 * list of Artifact objects, a nested FundingInstrumentsAvailability model and an AccountBalance
 * model.
 */
package com.paypal.android.foundation.wallet.model;

import com.paypal.android.foundation.account.model.AccountBalance;
import com.paypal.android.foundation.core.model.PartialResult;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertyTraits;

class FundingInstrumentsPropertySet extends PartialResult.PartialResultPropertySet {
    public static final String KEY_FundingInstrumentsPropertySet_artifacts = "artifacts";
    public static final String KEY_FundingInstrumentsPropertySet_availability = "availability";
    public static final String KEY_FundingInstrumentsPropertySet_balance = "balance";

    protected void defineProperties() {
        super.defineProperties();
        // Each list element is parsed as an Artifact.
        addProperty(Property.listProperty(KEY_FundingInstrumentsPropertySet_artifacts, Artifact.class, PropertyTraits.traits().optional(), null));
        // The only required property of the three; artifacts and balance may be absent.
        addProperty(Property.modelProperty(KEY_FundingInstrumentsPropertySet_availability, FundingInstrumentsAvailability.class, PropertyTraits.traits().required(), null));
        addProperty(Property.modelProperty(KEY_FundingInstrumentsPropertySet_balance, AccountBalance.class, PropertyTraits.traits().optional(), null));
    }
}
