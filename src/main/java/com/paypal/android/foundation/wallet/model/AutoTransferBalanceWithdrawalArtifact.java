/*
 * Extends the balance withdrawal artifact with a list of auto transfer contingencies read from
 * JSON. The nested property set adds an optional "contingenciesList" list of
 * AutoTransferContingency on top of the parent's properties, and the constructor reads that list
 * back by the same key once the parent constructor has run.
 */
package com.paypal.android.foundation.wallet.model;

import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertyTraits;

import java.util.List;

import org.json.JSONObject;

/**
 * Artifact representing an auto transfer balance withdrawal
 */
public class AutoTransferBalanceWithdrawalArtifact extends BalanceWithdrawalArtifact {

    /**
     * The AutoTransferBalanceWithdrawalArtifact property set.
     */
    static class AutoTransferBalanceWithdrawalArtifactPropertySet extends BalanceWithdrawalArtifactPropertySet {

        private static final String KEY_AutoTransferBalanceWithdrawalArtifact_contingenciesList = "contingenciesList";

        @Override
        protected void defineProperties() {
            // Calling super first keeps every property the parent defines in this set along with
            // the new list.
            super.defineProperties();
            addProperty(Property.listProperty(KEY_AutoTransferBalanceWithdrawalArtifact_contingenciesList, AutoTransferContingency.class, PropertyTraits.traits().optional(), null));
        }
    }

    private final List<AutoTransferContingency> contingenciesList;

    @Override
    protected Class propertySetClass() {
        return AutoTransferBalanceWithdrawalArtifactPropertySet.class;
    }

    protected AutoTransferBalanceWithdrawalArtifact(JSONObject source, ParsingContext context) {
        super(source, context);
        // Unlike ArtifactsResult, no empty-list fallback is applied, so the getter returns exactly
        // what getObject yields for this optional key.
        this.contingenciesList = (List<AutoTransferContingency>) getObject(AutoTransferBalanceWithdrawalArtifactPropertySet.KEY_AutoTransferBalanceWithdrawalArtifact_contingenciesList);
    }

    /**
     * This call returns contingenciesList
     *
     * @return contingenciesList
     */
    public List<AutoTransferContingency> getContingenciesList() {
        return contingenciesList;
    }

    @Override
    public Class mutableObjectClass() {
        return null;
    }
}
