/*
 * Builds values for the auth-code login flow: the JSON body and URL used for password recovery,
 * and the code challenge method and value derived from the kind of key the device holds. The
 * methods keep no state; a caller can pass the method name from getChallengeMethodBasedOnProvider
 * to getCodeChallenge, which signs the supplied hash with the key stored under
 * AUTO_LOGIN_ASYMMETRIC_KEY.
 */
package com.paypal.android.foundation.presentation.Utils;

import android.text.TextUtils;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.security.NoAuthSecureKeyWrapper;
import com.paypal.android.foundation.core.security.SecureKeyFactory;
import com.paypal.android.foundation.core.security.SecureKeyWrapper;
import com.paypal.android.foundation.paypalcore.util.UriInspector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * class implemented for utils related to authCode flow
 */
public class AuthCodeUtils {

    /**
     * The %s is filled with the environment domain, e.g. domain d gives
     * "d/authflow/password-recovery/" before country and locale are added as a query string.
     */
    private static final String ACCOUNT_RECOVERY_URL = "%s/authflow/password-recovery/";
    public static final String CLIENT_ID = "clientId";
    public static final String AUTO_LOGIN_ASYMMETRIC_KEY = "autoLoginAsymmetricKey";
    private static final String EMAIL_ADDRESS = "emailAddress";
    private static DebugLogger L = DebugLogger.getLogger(AuthCodeUtils.class);
    public static final String CHALLENGE_METHOD = "challengeMethod";
    public static final String CODE_CHALLENGE = "codeChallenge";
    private static final String CHALLENGE_METHOD_S256 = "S256";
    private static final String CHALLENGE_METHOD_RS256 = "RS256";
    private static final String CHALLENGE_METHOD_ES256 = "ES256";

    //~ Methods
    // ----------------------------------------------------------------

    /**
     * creates a JSON string for account recovery request body
     *
     * @param emailAddress
     *         entered email address.
     * @param clientId
     *         client id
     * @return JSON string of email address and client id.
     */
    public String getAccountRecoveryRequestBody(String emailAddress, String clientId) {
        CommonContracts.requireNonNull(clientId);
        // emailAddress may be null, but clientId may not.
        CommonContracts.requireAny(emailAddress);

        JSONObject accountRecoveryBodyObject = new JSONObject();
        try {
            // A null or empty email is left out, so the body is just {"clientId":"..."}.
            if (!TextUtils.isEmpty(emailAddress)) {
                accountRecoveryBodyObject.put(EMAIL_ADDRESS, emailAddress);
            }

            accountRecoveryBodyObject.put(CLIENT_ID, clientId);
        } catch (JSONException e) {
            // On a JSON error the failure is only logged and the object built so far is returned,
            // possibly "{}".
            L.debug("Getting exception while generating account recovery json" + e.getMessage());
        }
        return accountRecoveryBodyObject.toString();
    }

    /**
     * Generates the forgot password url
     *
     * @return forgot password url
     */
    public String getForgotPasswordURL() {
        String forgotPasswordURL =
                String.format(ACCOUNT_RECOVERY_URL, UriInspector.getEnvironmentDomain());
        forgotPasswordURL = MiscUtils.addCountryAndLocaleAsQueryString(forgotPasswordURL);
        CommonContracts.ensureNonEmptyString(forgotPasswordURL);
        return forgotPasswordURL;
    }

    /**
     * Gives challenge method based on keyType
     *
     * @param keyType
     *         type of key
     * @return challenge method name
     */
    public String getChallengeMethodBasedOnProvider(String keyType) {
        CommonContracts.requireAny(keyType);
        // S256 is the default: "EC" gives ES256, "RSA" gives RS256, and null, empty or any other
        // value, including lowercase "ec", keeps S256.
        String challengeMethod = CHALLENGE_METHOD_S256;
        if (!TextUtils.isEmpty(keyType)) {
            if ("EC".equals(keyType)) {
                challengeMethod = CHALLENGE_METHOD_ES256;
            } else if ("RSA".equals(keyType)) {
                challengeMethod = CHALLENGE_METHOD_RS256;
            }
        }
        CommonContracts.ensureNonEmptyString(challengeMethod);
        return challengeMethod;
    }

    /**
     * Gives code challenge based on challenge method
     *
     * @param challengeMethod
     *         challenge method name
     * @param codeCreateHash
     *         code created hash string to generate challenge hash string.
     * @return challenge code value
     */
    public String getCodeChallenge(String challengeMethod, String codeCreateHash) {
        CommonContracts.requireNonEmptyString(challengeMethod);
        CommonContracts.requireNonEmptyString(codeCreateHash);

        // Only ES256 and RS256 produce a value; for S256 or any other method neither branch runs
        // and null is returned.
        String codeChallenge = null;
        if (CHALLENGE_METHOD_ES256.equals(challengeMethod)) {
            SecureKeyWrapper secureObject = SecureKeyFactory.createSecureKeyWrapper();
            // Signs codeCreateHash with a signature object for the key named
            // AUTO_LOGIN_ASYMMETRIC_KEY and returns the result Base64-encoded.
            codeChallenge = secureObject.signDataUsingSignatureObjectAndBase64Encode(
                    secureObject.generateSignature(AUTO_LOGIN_ASYMMETRIC_KEY), codeCreateHash);
        } else if (CHALLENGE_METHOD_RS256.equals(challengeMethod)) {
            SecureKeyWrapper secureObject = SecureKeyFactory.createSecureKeyWrapper();
            // RS256 needs generateSignatureForRSA, which only NoAuthSecureKeyWrapper offers, so
            // this contract check guards the cast that follows.
            CommonContracts.requireTypeRelated(secureObject, NoAuthSecureKeyWrapper.class);
            codeChallenge =
                    secureObject.signDataUsingSignatureObjectAndBase64Encode(((NoAuthSecureKeyWrapper)
                                    secureObject).generateSignatureForRSA(AUTO_LOGIN_ASYMMETRIC_KEY),
                                                                             codeCreateHash);
        }
        return codeChallenge;
    }
}
