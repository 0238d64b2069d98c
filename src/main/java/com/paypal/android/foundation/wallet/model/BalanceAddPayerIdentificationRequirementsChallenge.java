/*
 * Describes a balance-add challenge listing the government ID number types the payer must provide.
 * The base parses the required, sensitive govtIdNumberTypes list, and the constructor stores it.
 * presentChallenge passes the challenge to the presenter's payer-identification method, and the
 * presenter reads the types back through getGovtIdNumberTypes.
 */
package com.paypal.android.foundation.wallet.model;

import com.paypal.android.foundation.account.model.GovtIdNumberType;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.model.Challenge;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertyTraits;
import com.paypal.android.foundation.wallet.BalanceAddChallengePresenter;

import java.util.List;

import org.json.JSONObject;

public class BalanceAddPayerIdentificationRequirementsChallenge extends BalanceAddChallenge {

    private static DebugLogger L = DebugLogger.getLogger(BalanceAddPayerIdentificationRequirementsChallenge.class);

    private final List<GovtIdNumberType> govtIdNumberTypes;


    @Override protected Class propertySetClass() {
        return BalanceAddPayerIdentificationRequirementsChallengePropertySet.class;
    }

    @Override protected void presentChallenge(BalanceAddChallengePresenter balanceAddChallengePresenter) {
        // Checks that the presenter is non-null before dispatching; a different challenge subclass
        // calls a different presenter method.
        CommonContracts.requireNonNull(balanceAddChallengePresenter);
        balanceAddChallengePresenter.presentBalanceAddPayerIdentificationRequirementsChallenge(this);
    }

    protected BalanceAddPayerIdentificationRequirementsChallenge(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
        // Unchecked cast; the element type comes from the list property declared with
        // GovtIdNumberType.class.
        govtIdNumberTypes = (List<GovtIdNumberType>) getObject(BalanceAddPayerIdentificationRequirementsChallengePropertySet.KEY_BalanceAddPayerIdentificationRequirementsChallenge_govtIdNumberTypes);
    }

    public List<GovtIdNumberType> getGovtIdNumberTypes() {
        return govtIdNumberTypes;
    }

    @Override
    public Class mutableObjectClass() {
        // Returns null, so the challenge has no mutable counterpart.
        return null;
    }

    public static class BalanceAddPayerIdentificationRequirementsChallengePropertySet extends Challenge.ChallengePropertySet {
        public static final String KEY_BalanceAddPayerIdentificationRequirementsChallenge_govtIdNumberTypes = "govtIdNumberTypes";

        protected void defineProperties() {
            super.defineProperties();
            // Calls super first to keep the inherited challenge properties. The list is required,
            // so a response without it does not meet the declared rules.
            addProperty(Property.listProperty(KEY_BalanceAddPayerIdentificationRequirementsChallenge_govtIdNumberTypes, GovtIdNumberType.class, PropertyTraits.traits().required().sensitive(), null));
        }
    }
}
