/*
 * Root of the presentation config tree. One shared instance, built when the class initialises,
 * registers a child node for each feature under a fixed key, plus one top-level boolean. Each
 * getter looks its child up by the same key used when defining it, so the key passed to
 * defineChildNode and the one passed to getChildNode must match.
 */
package com.paypal.android.foundation.presentation.config;

import com.paypal.android.foundation.core.appsupport.ConfigNode;

public class PresentationConfig extends ConfigNode {

    /**
     * Static final, so getInstance returns this same node every time.
     */
    private static final PresentationConfig s_instance = createNode(PresentationConfig.class, "");

    public static PresentationConfig getInstance() {
        return s_instance;
    }

    private static final String PIN_CONFIG = "pin";
    private static final String BIOMETRIC_CONFIG = "biometric";
    private static final String TWO_FA_CONFIG = "2FAConfig";
    private static final String DEVICE_CONFIRMATION_CONFIG = "deviceConfirmationConfig";
    private static final String IDENTITY_VERIFICATION_CONFIG = "identityVerificationConfig";
    private static final String FETCH_ADS_CHALLENGE_PAGE = "fetchAdsChallengePage";
    private static final String ISSUANCE_PRESENTATION_CONFIG = "issuancePresentationConfig";
    private static final String TRUSTED_PRIMARY_DEVICE_CONFIG = "trustedPrimaryDeviceConfig";
    private static final String CREATE_PIN_CONFIG="createPinConfig";
    private static final String PASSWORD_RECOVERY_CONFIG = "passwordRecoveryConfig";

    @Override
    protected void defineNodes() {
        defineChildNode(PinConfig.class, PIN_CONFIG);
        defineChildNode(BiometricConfig.class, BIOMETRIC_CONFIG);
        defineChildNode(TwoFaConfig.class, TWO_FA_CONFIG);
        // A plain value rather than a child node, defined alongside the children and defaulting to
        // true; fetchAdsChallengePage reads it.
        defineValue(true, FETCH_ADS_CHALLENGE_PAGE);
        defineChildNode(DeviceConfirmationConfig.class, DEVICE_CONFIRMATION_CONFIG);
        defineChildNode(IdentityVerificationConfig.class, IDENTITY_VERIFICATION_CONFIG);
        defineChildNode(IssuancePresentationConfig.class, ISSUANCE_PRESENTATION_CONFIG);
        defineChildNode(TrustedPrimaryDeviceConfig.class, TRUSTED_PRIMARY_DEVICE_CONFIG);
        defineChildNode(CreatePinConfig.class, CREATE_PIN_CONFIG);
        defineChildNode(PasswordRecoveryConfig.class, PASSWORD_RECOVERY_CONFIG);
    }

    /**
     * No cast is written here, so the type of the node returned by getChildNode is inferred from
     * the method's declared return type. The class registered under the key must match that type,
     * or the call fails with a cast error at run time.
     */
    public PinConfig getPinConfig() {
        return getChildNode(PIN_CONFIG);
    }

    public BiometricConfig getBiometricConfig() {
        return getChildNode(BIOMETRIC_CONFIG);
    }

    public TwoFaConfig getTwoFaConfig() {
        return getChildNode(TWO_FA_CONFIG);
    }

    public DeviceConfirmationConfig getDeviceConfirmationConfig() {
        return getChildNode(DEVICE_CONFIRMATION_CONFIG);
    }

    public TrustedPrimaryDeviceConfig getTrustedPrimaryDeviceConfig() {
        return  getChildNode(TRUSTED_PRIMARY_DEVICE_CONFIG);
    }

    public CreatePinConfig getCreatePinConfig(){return getChildNode(CREATE_PIN_CONFIG);}

    public boolean fetchAdsChallengePage() {
        return getBooleanValue(FETCH_ADS_CHALLENGE_PAGE);
    }

    public IdentityVerificationConfig getIdentityVerificationConfig() {
        return getChildNode(IDENTITY_VERIFICATION_CONFIG);
    }

    public IssuancePresentationConfig getIssuancePresentationConfig() {
        return getChildNode(ISSUANCE_PRESENTATION_CONFIG);
    }

    public PasswordRecoveryConfig getPasswordRecoveryConfig() {
        return getChildNode(PASSWORD_RECOVERY_CONFIG);
    }

}
