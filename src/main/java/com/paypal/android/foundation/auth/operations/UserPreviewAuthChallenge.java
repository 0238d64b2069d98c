/*
 * Represents a user preview challenge that, when presented, signs a fresh nonce with a stored
 * asymmetric key and passes the nonce and signature to the presenter. generateNonceAndSignature
 * returns a map with nonce and signature entries, or null. If signing throws, it sets the
 * user-preview rebind flag and, when rebind is enabled in config, returns the nonce with a fixed
 * fallback signature. presentChallenge dismisses the challenge and reports the cancellation to
 * UserPreviewAuthChallengeManager when the map is null.
 */
package com.paypal.android.foundation.auth.operations;

import com.paypal.android.foundation.auth.UserPreviewAuthChallengePresenter;
import com.paypal.android.foundation.auth.config.AuthFeatureConfig;
import com.paypal.android.foundation.auth.model.AccountCredentialsChallenge;
import com.paypal.android.foundation.auth.state.AccountState;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.model.Challenge;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.security.SecureKeyFactory;
import com.paypal.android.foundation.core.security.SecureKeyWrapper;
import com.paypal.android.foundation.paypalcore.util.SecurityUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class UserPreviewAuthChallenge extends Challenge<UserPreviewAuthChallengePresenter> {

    private static final String KEY_NONCE = "nonce";

    protected static final String KEY_SecurityOperation_key_signature = "signature";

    private static final String FALLBACK_SIGNATURE = "MEUCIQD_JiykRV9gPrXj1MhbCKGCpQS6TmW4g53XNOSETYVyxAIgXGMBL-sALalmRcG_j8x67Pdo5QnHihBT5Liu5tntl1I";

    private static final DebugLogger logger = DebugLogger.getLogger(UserPreviewAuthChallenge.class);

    /**
     * Name of the stored key that generateSignature uses to sign the nonce.
     */
    private final String asymmetricKeyName = "userPreviewAsymmetricKey";

    /**
     * Constructor invoked when the challenge is deserialized
     */
    protected UserPreviewAuthChallenge(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
    }

    /**
     * Builds a challenge from an empty JSON object and a local parsing context.
     */
    public static UserPreviewAuthChallenge createEmptyChallengeObject() {
        JSONObject jsonObject = new JSONObject();
        ParsingContext parsingContext = ParsingContext.makeLocalParsingContext(AccountCredentialsChallenge.class);
        return new UserPreviewAuthChallenge(jsonObject, parsingContext);
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    @Override
    protected void presentChallenge(UserPreviewAuthChallengePresenter challengePresenter) {
        CommonContracts.requireNonNull(challengePresenter);
        HashMap<String, String> genrateNonceAndSignatureMap = generateNonceAndSignature();
        if (genrateNonceAndSignatureMap!=null) {
            logger.debug("User Preview Nonce and Signature map is not null. Presenting UserPreview Challenge");
            challengePresenter.presentUserPreviewAuthChallenge(this, genrateNonceAndSignatureMap);
        } else {
            logger.debug("User Preview Nonce and Signature map is NULL. Dismissing Challenge");
            challengePresenter.dismissChallenge();
            UserPreviewAuthChallengeManager.getInstance().canceledChallenge(challengePresenter);
        }
    }

    @Override
    public Class getChallengePresenterClass() {
        return UserPreviewAuthChallengePresenter.class;
    }

    @Override
    protected boolean requiresPropertyRegistrationCheck() {
        return false;
    }

    /**
     * Returns null when nonce generation yields null, or when signing throws while rebind is
     * disabled.
     */
    public HashMap<String, String> generateNonceAndSignature() {

        HashMap<String, String> genrateNonceAndSignatureMap = null;

        String nonce = SecurityUtil.generateNonce();

        String signatureString = null;

        if (nonce != null) {
            SecureKeyWrapper secureKeyWrapper = SecureKeyFactory.createSecureKeyWrapper();

            try {

                // Both the signature creation and the signing are inside the try, so an exception
                // from either one leads to the fallback path.
                signatureString = secureKeyWrapper.signDataUsingSignatureObjectAndBase64Encode(
                        secureKeyWrapper.generateSignature(asymmetricKeyName), nonce);

            } catch (RuntimeException runtimeException) {
                logger.debug("User Preview signature exception caught. Setting rebind to true");
                AccountState.getInstance().setUserPreviewRebind(true);
                //If rebind flow is enabled we send the fallback signature so the old rebind flow is used
                if (AuthFeatureConfig.getInstance().getUserPreviewConfig().isRebindEnabled()) {
                    genrateNonceAndSignatureMap = new HashMap<>();
                    genrateNonceAndSignatureMap.put(KEY_NONCE, nonce);
                    genrateNonceAndSignatureMap.put(KEY_SecurityOperation_key_signature, FALLBACK_SIGNATURE);
                    logger.debug("User Preview - Caught Signature Exception. sending empty signature. Fall back to old way");
                }
            }

            // signatureString stays null after an exception, so this block runs only on successful
            // signing and never replaces the fallback map.
            if (signatureString != null) {
                logger.debug("User Preview Nonce and Signature is not null. Sending EC signature. Adding it to map");
                genrateNonceAndSignatureMap = new HashMap<>();
                genrateNonceAndSignatureMap.put(KEY_NONCE, nonce);
                genrateNonceAndSignatureMap.put(KEY_SecurityOperation_key_signature, signatureString);
            }
        }

        return genrateNonceAndSignatureMap;
    }
}
