/*
 * Builds a model-graph retrieval for the "wallet/account" plan that can narrow results to chosen
 * funding instrument kinds and can ask for card art. The set and card-art flag are fixed at
 * construction, then read by updateParams. That method joins the kinds' short names into one
 * comma-separated "id" parameter. It adds the card-art flag only when no kinds are given or the
 * credit/debit card kind is among them.
 */
package com.paypal.android.foundation.wallet.operations;

import com.paypal.android.foundation.account.operations.ModelGraphRetrieveOperation;
import com.paypal.android.foundation.wallet.model.FundingInstruments;

import java.util.EnumSet;
import java.util.Map;

class FundingInstrumentRetrievalOperation extends ModelGraphRetrieveOperation<FundingInstruments> {

    private static final String RETRIEVAL_PLAN_NAME = "wallet/account";

    final EnumSet<FundingInstruments.FundingInstrument> fiSet;
    /**
     * Defaults to false, so the one-argument constructor never requests card art.
     */
    boolean isCardArtIncluded = false;

    FundingInstrumentRetrievalOperation(EnumSet<FundingInstruments.FundingInstrument> fiSet) {
        super(RETRIEVAL_PLAN_NAME, FundingInstruments.class);
        this.fiSet = fiSet;
    }

    FundingInstrumentRetrievalOperation(EnumSet<FundingInstruments.FundingInstrument> fiSet, boolean isCardArtIncluded) {
        super(RETRIEVAL_PLAN_NAME, FundingInstruments.class);
        this.fiSet = fiSet;
        this.isCardArtIncluded = isCardArtIncluded;
    }

    @Override
    protected void updateParams(Map<String, String> params) {

        super.updateParams(params);

        // A null or empty set sends no "id" at all and falls to the else branch, where card art
        // may still be requested.
        if (fiSet != null && fiSet.size() > 0) {
            String fiParam = "";
            // Joins short names with commas and no trailing comma; kinds whose short names are "x"
            // and "y" give "x,y", in the set's iteration order.
            for (FundingInstruments.FundingInstrument fi : fiSet) {
                if (fiParam.length() > 0) {
                    fiParam += ",";
                }
                fiParam += fi.getShortName();
            }
            params.put("id", fiParam);

            // Card art is asked for only when the card kind's short name appears in the joined id
            // string, so a request for other kinds alone never includes it.
            if (fiParam.contains(FundingInstruments.FundingInstrument.CredebitCard.getShortName())) {
                this.includeCardArtQueryParam(params);
            }

        } else {
            this.includeCardArtQueryParam(params);
        }
    }

    private void includeCardArtQueryParam(Map<String, String> params) {
        if(isCardArtIncluded) {
            params.put("include-card-art", "true");
        }
    }

}
