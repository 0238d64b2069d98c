package com.paypal.android.foundation.wallet.operations;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.method.ParamsRequestMethod;
import com.paypal.android.foundation.core.data.method.SimpleRequestMethod;
import com.paypal.android.foundation.wallet.BalanceWithdrawalChallengePresenter;
import com.paypal.android.foundation.wallet.model.BalanceWithdrawalEligibility;

import java.util.Map;

/**
 * Fetches withdrawal eligibility. Both request flags default to false, and then no extra query
 * parameters are added.
 */
class BalanceWithdrawalOptionsOperation extends BalanceWithdrawalOperation<BalanceWithdrawalEligibility> {

    private boolean isCardArtIncluded;
    private boolean includeMerchantPricingCap;

    /**
     * Initializes a new instance of `BalanceWithdrawalOptionsOperation` class.
     *
     * @param balanceWithdrawalChallengePresenter An authentication challenge presenter to ensure that you can handle the authentication challenge during the operation.
     */
    protected BalanceWithdrawalOptionsOperation(BalanceWithdrawalChallengePresenter balanceWithdrawalChallengePresenter) {
        // This constructor leaves both request flags false.
        super(BalanceWithdrawalEligibility.class);
        CommonContracts.requireNonNull(balanceWithdrawalChallengePresenter);
        this.balanceWithdrawalChallengePresenter = balanceWithdrawalChallengePresenter;
    }

    /**
     * Initializes a new instance of `BalanceWithdrawalOptionsOperation` class.
     *
     * @param isCardArtIncluded                   A flag to request the card art information.
     * @param balanceWithdrawalChallengePresenter An authentication challenge presenter to ensure that you can handle the authentication challenge during the operation.
     */
    protected BalanceWithdrawalOptionsOperation(boolean isCardArtIncluded, BalanceWithdrawalChallengePresenter balanceWithdrawalChallengePresenter) {
        // Same as the full constructor with the merchant pricing cap flag off.
        this(isCardArtIncluded, false, balanceWithdrawalChallengePresenter);
    }

    /**
     * Initializes a new instance of `BalanceWithdrawalOptionsOperation` class.
     *
     * @param isCardArtIncluded                   A flag to request the card art information.
     * @param includeMerchantPricingCap           A flag to request the merchant pricing cap values.
     * @param balanceWithdrawalChallengePresenter An authentication challenge presenter to ensure that you can handle the authentication challenge during the operation.
     */
    protected BalanceWithdrawalOptionsOperation(boolean isCardArtIncluded, boolean includeMerchantPricingCap,
                                                BalanceWithdrawalChallengePresenter balanceWithdrawalChallengePresenter) {
        super(BalanceWithdrawalEligibility.class);
        CommonContracts.requireNonNull(balanceWithdrawalChallengePresenter);
        this.balanceWithdrawalChallengePresenter = balanceWithdrawalChallengePresenter;
        this.isCardArtIncluded = isCardArtIncluded;
        this.includeMerchantPricingCap = includeMerchantPricingCap;
    }

    @Override
    protected void updateParams(Map<String, String> requestParams) {
        super.updateParams(requestParams);
        // A flag is added only when true. A false flag is left out of the query rather than sent
        // as "false".
        if (isCardArtIncluded) {
            requestParams.put("include-card-art", "true");
        }
        if (includeMerchantPricingCap) {
            requestParams.put("include-merchant-pricing-cap", "true");
        }
    }

    @Override
    protected DataRequest getDataRequestWithPath(String path, Map<String, String> headers, Map<String, String> params) {
        CommonContracts.requireAny(params);

        // A non-empty params map sends a parameterized GET. An empty one falls back to a simple
        // GET with only path and headers.
        return !params.isEmpty() ? DataRequest.createParamsRequest(ParamsRequestMethod.Get(), path, headers, params) :
            DataRequest.createSimpleRequest(SimpleRequestMethod.Get(), path, headers);
    }

    @Override
    protected String getEndpoint() {
        return "/v1/mfsconsumer/transfers/to_add-or-withdraw-balance/submission_for_withdrawal_options";
    }
}
