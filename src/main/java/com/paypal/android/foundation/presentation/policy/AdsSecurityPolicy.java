package com.paypal.android.foundation.presentation.policy;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.paypal.android.foundation.auth.model.AuthenticationTokens;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.paypalcore.FoundationPayPalCore;
import com.paypal.android.foundation.presentation.config.DeveloperConfigState;
import com.paypal.android.foundation.presentation.config.PresentationConfig;
import com.paypal.android.foundation.presentation.instrumentation.UsageTrackerKeys;
import com.paypal.android.foundation.presentation.views.AdsWebViewLoader;

import java.util.UUID;

/**
 * This class when called,
 * given the conditions are satisfied,
 * will trigger an embedded browser to challenge the user
 */
public class AdsSecurityPolicy {
    //Live base url for ADS flow
    private static final String LIVE_BASE_URL = "https://www.payments.example";
    private static final DebugLogger LOGGER = DebugLogger.getLogger(AdsSecurityPolicy.class.getSimpleName());
    private AdsWebViewLoader mAdsLoader;

    /**
     * Constructor - initialize WebView for ADS
     *
     * @param activity parent activity for the AdsSecurityPolicy
     */
    public AdsSecurityPolicy(Activity activity) {
        mAdsLoader = new AdsWebViewLoader(activity);
    }

    /**
     * apply risk policy
     */
    public void applyPolicy(String riskChallengePairingId) {
        CommonContracts.requireAny(riskChallengePairingId);

        // When the policy does not apply, the loader only gets a "not started" status if the
        // remote config is off. If the policy is skipped because an adaptive token exists, the
        // loader status is left unchanged.
        if (!isPolicyApplicable()) {
            LOGGER.debug("ADS policy not applicable");
            if (!PresentationConfig.getInstance().fetchAdsChallengePage()) {
                mAdsLoader.updateLoadStatusWithNotStartedOnRcsOff(); //risk policy config turned off - done with flow
            }
            return;
        } else {
            LOGGER.debug("ADS policy applicable");
        }

        // An empty pairing id ends the flow with its own status. ADS_APPLICABLE is published only
        // once a pairing id is present.
        if (TextUtils.isEmpty(riskChallengePairingId)) {
            mAdsLoader.updateLoadStatusWithNotStartedOnNoPairingId(); //no PairingId - done with flow
            return;
        } else {
            UsageTrackerKeys.ADS_APPLICABLE.publish();
        }

        String adsUrl = getAdsUrl(riskChallengePairingId); //fetch url for risk challenge
        mAdsLoader.loadAdsWithChallengeId(adsUrl);
    }

    /**
     * to check if ADS policy is applicable,
     * need to check policy on/off configuration
     * and adaptive token
     *
     */
    private boolean isPolicyApplicable() {
        // The policy counts as disabled only when the remote config is off and either the build is
        // not debuggable or the developer force flag is off. When it is enabled, it applies only
        // if no adaptive token is stored.
        boolean isAppDebuggable = FoundationCore.appInfo().isDebuggable();

        //check configuration
        boolean isPolicyDisabled = ((isAppDebuggable) ? !DeveloperConfigState.getInstance().isForceAdsChallengePageFetch() : true)
                && !PresentationConfig.getInstance().fetchAdsChallengePage();

        //either config turned off or adaptive token exists, do not apply ADS challenge
        return isPolicyDisabled ? false :
                TextUtils.isEmpty(AuthenticationTokens.getInstance().getAdaptiveToken());
    }

    /**
     * helper function contract to compose ADS url
     * @param riskChallengePairingId a unique pairingId
     *
     */
    private String getAdsUrl(String riskChallengePairingId) {
        CommonContracts.requireNonEmptyString(riskChallengePairingId);

        String chosenBaseUrl = FoundationPayPalCore.serviceConfig().getBaseUrl();
        boolean isDebuggable = FoundationCore.appInfo().isDebuggable();

        //use live url except for staging and QA environment
        if (!isDebuggable || (!chosenBaseUrl.contains("stage.payments.example") &&
                !chosenBaseUrl.contains("qa.payments.example"))) {
            chosenBaseUrl = LIVE_BASE_URL;
        } else {
            Uri sourceUri = Uri.parse(chosenBaseUrl);
            if (sourceUri != null) {
                chosenBaseUrl = sourceUri.getScheme() + "://" + sourceUri.getHost() + sourceUri.getPath();
            }
        }
        // A new UUID is made on every call, so each load uses its own challenge path, e.g.
        // "<base>/auth/<uuid>/createchallengepage?p=abc&source=App".
        String clientGeneratedChallengeId = UUID.randomUUID().toString();

        String riskChallengeUrl = String.format(
                "%s/auth/%s/createchallengepage?%s",
                chosenBaseUrl,
                clientGeneratedChallengeId,
                composeAdsUrlQueryString(riskChallengePairingId));

        CommonContracts.ensureNonEmptyString(riskChallengeUrl);
        return riskChallengeUrl;
    }

    /**
     * Builds "p=<pairingId>&source=<app name>", e.g. "p=abc&source=App". The pairing id is also
     * written to the debug log.
     */
    public static String composeAdsUrlQueryString(String riskChallengePairingId) {
        CommonContracts.requireNonEmptyString(riskChallengePairingId);
        LOGGER.debug("AdsPolicy pairingId: %s", riskChallengePairingId);

        return String.format("p=%s&source=%s", riskChallengePairingId, FoundationCore.appInfo().getName());
    }

    public AdsWebViewLoader getAdsLoader() {
        return mAdsLoader;
    }
}
