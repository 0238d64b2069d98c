/*
 * String codes for authentication failures: login attempt limits, insufficient tier, challenge
 * outcomes, user switch, 2FA soft-token states and biometric results. The values often differ in
 * form from the constant names; for example, AUTH_USER_SWITCHED holds "UserSwitched". Compare
 * against the constants, not names retyped by hand.
 */
package com.paypal.android.foundation.auth;

/**
 * Auth error codes
 */
public final class AuthErrorCodes {

    public static final String AUTH_MAX_LOGIN_ATTEMPTS = "MaxLoginAttemptsExceeded";
    public static final String AUTH_TIER_INSUFFICIENT = "AuthenticationTierInsufficient";

    // Auth challenges
    public static final String AUTH_CHALLENGE_REQUIRED = "AuthenticationChallengeRequired";
    public static final String AUTH_CHALLENGE_CANCELED = "AuthenticationChallengeCanceled";
    /**
     * The value reads Challenger, unlike the constant name, so any string comparison must use the
     * value exactly as written.
     */
    public static final String AUTH_CHALLENGE_RESET = "AuthenticationChallengerReset";
    public static final String AUTH_CREDENTIALS_REQUIRED = "AuthenticationCredentialsRequired";
    public static final String AUTH_FAILURE = "AuthenticationFailure";
    public static final String AUTH_USER_SWITCHED = "UserSwitched";

    public static final String AUTH_TWOFA_LOCKED_SOFTTOKEN = "TwoFaLockedSoftToken";
    public static final String AUTH_TWOFA_NO_SOFTTOKEN = "TwoFaNoSoftToken";

    public static final String AUTH_BIOMETRIC_FAILURE = "BiometricFailure";
    public static final String AUTH_BIOMETRIC_CANCELLED = "BiometricUserCancelled";
    public static final String AUTH_BIOMETRIC_TIMEOUT = "BiometricTimedOutWaitingForUserAction";
}
