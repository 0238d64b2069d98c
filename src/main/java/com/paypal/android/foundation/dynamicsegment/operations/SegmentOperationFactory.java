package com.paypal.android.foundation.dynamicsegment.operations;

import android.text.TextUtils;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.HttpRequestMethod;
import com.paypal.android.foundation.core.operations.ChallengePresenter;
import com.paypal.android.foundation.core.operations.Operation;
import com.paypal.android.foundation.dynamicsegment.model.SegmentEvaluationSummary;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;
import com.paypal.android.foundation.paypalcore.operations.SecureServiceOperationBuilder;

/**
 * Factory class for making operations for segment evaluation.
 */

public class SegmentOperationFactory {


    // region Constants

    /**
     * Get segment evaluation summary request endpoint
     */
    //evaluate-segments?segmentCodes=c2,ch2,rsk,mch
    private static final String  ENDPOINT = "/v1/mfsconsumer/account/evaluate-segments?segmentCodes=%1$s";
    //endregion

    /**
     * Evaluate array of segment codes.
     *
     * @param presenter      Mandatory presenter.
     * @param segmentCodes   Array of segmentCodes which needs to be evaluated.
     *
     * @return Operation handler: Success case  - segment codes evaluation summary.
     */
    public static Operation<SegmentEvaluationSummary> getSegmentEvaluationSummary(final ChallengePresenter presenter, String... segmentCodes) {
        // Validate arguements

        CommonContracts.requireNonNull(segmentCodes);
        CommonContracts.requireAny(presenter);
        // Each code must be a non-empty string, so the joined value never holds a gap such as
        // "c2,,rsk". An empty array passes these checks and gives an empty segmentCodes value.
        for (String segmentCode:segmentCodes) {
            CommonContracts.requireNonEmptyString(segmentCode);
        }

        // Codes are joined with commas and placed as-is into the query string, e.g. {"c2","rsk"}
        // gives ".../evaluate-segments?segmentCodes=c2,rsk". The request is a GET at the user
        // access token, authenticated tier.
        String codes = TextUtils.join(",",segmentCodes);

        // send request
        return new SecureServiceOperationBuilder<SegmentEvaluationSummary>(
                HttpRequestMethod.GET,
                String.format(ENDPOINT,codes),
                SegmentEvaluationSummary.class)
                .authenticationChallengePresenter(presenter)
                .tier(AuthenticationTier.UserAccessToken_AuthenticatedState)
                .build();
    }

}
