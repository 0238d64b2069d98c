package com.paypal.android.foundation.presentation.config;

import android.text.TextUtils;

import com.paypal.android.foundation.auth.config.AuthFeatureConfig;
import com.paypal.android.foundation.auth.state.UserDeviceIdentityState;
import com.paypal.android.foundation.auth.utils.AuthBiometricHelper;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.DesignByContract;
import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.paypalcore.AccountInfo;
import com.paypal.android.foundation.paypalcore.state.DeviceState;
import com.paypal.android.foundation.presentation.state.AuthRememberedStateManager;

/**
 * Util class to determine availability of various user device features like TPD, device confirmation, user preview etc.
 */
public class UserDeviceFeatureStatus {
    private static final DebugLogger L = DebugLogger
            .getLogger(UserDeviceFeatureStatus.class);

    /**
     * Debug-only replacement for the stored biometric enrollment check. It is set only through
     * debug_setUserDeviceFeatureOverride and never cleared here.
     */
    private static UserDeviceFeatureOverride sUserDeviceFeatureOverride;

    /**
     * Determine if TPD feature is allowed or not.
     * fingerprint should be enrolled and one of the followings should be satisfied
     * 1. dev config tpd is enabled
     * 2. rcs config tpd is enabled and bindOptions contain tpd
     * 3. rcs config tpd is enabled and current device is already an enrolled one
     */
    public static boolean isTrustedPrimaryDeviceAllowed() {
        boolean tpdEnabledInDevConfig = false;
        boolean tpdEnabledInRcsConfig = false;
        boolean tpdAccountAvailable = false;
        boolean tpdEnrolledForCurrentDevice = false;
        boolean hasEnrolledToFingerprintLogin = false;

        // Read only in debuggable builds, because DeveloperConfigState.getInstance fails its
        // contract check otherwise.
        if (FoundationCore.appInfo().isDebuggable()) {
            tpdEnabledInDevConfig = DeveloperConfigState.getInstance().isTrustedPrimaryDeviceAllowed();
        }

        // All inputs are read even when the dev toggle already decides, so the log shows every
        // checkpoint.
        tpdEnabledInRcsConfig = PresentationConfig.getInstance().getTrustedPrimaryDeviceConfig().isFlowEnabled();
        tpdEnrolledForCurrentDevice = AuthRememberedStateManager.getInstance().getTrustedPrimaryDeviceState().hasEnrolled();
        tpdAccountAvailable = UserDeviceIdentityState.getInstance().isTpdAvailableInPostAuthBindOptions();

        // An installed override fully replaces the stored enrollment state, even when it reports
        // false.
        if (sUserDeviceFeatureOverride != null) {
            hasEnrolledToFingerprintLogin = sUserDeviceFeatureOverride.hasEnrolledToNativeBiometricLogin();
        } else {
            hasEnrolledToFingerprintLogin = AuthRememberedStateManager.getInstance().getBiometricUserState()
                    .hasEnrolledWithNativeBiometric();
        }


        // Fingerprint enrollment is required in every case. The dev toggle only bypasses the RCS
        // and bind-option checks. For example, dev on and RCS off with enrollment gives true, but
        // dev on without enrollment gives false.
        boolean userDeviceFeatureAllowed = ((tpdEnabledInDevConfig || (tpdEnabledInRcsConfig && (tpdAccountAvailable || tpdEnrolledForCurrentDevice)))
                && hasEnrolledToFingerprintLogin);

        StringBuilder checkPointBuilder = new StringBuilder();
        checkPointBuilder.append(" enrolledFingerprintLogin=").append(hasEnrolledToFingerprintLogin)
                .append(" tpdAllowedFromDevConfig=").append(tpdEnabledInDevConfig)
                .append(" tpdAllowedFromRcsConfig=").append(tpdEnabledInRcsConfig)
                .append(" tpdAllowedFromPostAuthBindOptions=").append(tpdAccountAvailable)
                .append(" tpdEnrolled=").append(tpdEnrolledForCurrentDevice);

        L.debug("TPD feature allowed: %s , checkpoints: %s", userDeviceFeatureAllowed, checkPointBuilder);

        return userDeviceFeatureAllowed;

    }

    /**
     * This method determines if Device confirmation flow enabled in developer config or RCS config
     * - In debug build, developer config (Developer config state) or RCS. A developer can override RCS config using dev config.
     * - In release build, only RCS is used to determine device confirmation.
     */
    private static boolean isDeviceConfirmationFlowEnabledInConfig() {
        boolean deviceConfirmationFlowFromDevConfig = false;
        boolean deviceConfirmationFlowFromRcsConfig = false;
        boolean allowDeviceConfirmation = false;

        // The dev toggle can only add to RCS. It cannot turn the flow off when RCS enables it.
        if (FoundationCore.appInfo().isDebuggable()) {
            deviceConfirmationFlowFromDevConfig = DeveloperConfigState.getInstance().isDeviceConfirmationEnabled();
        }

        deviceConfirmationFlowFromRcsConfig = PresentationConfig.getInstance().getDeviceConfirmationConfig().isFlowEnabled();

        allowDeviceConfirmation = deviceConfirmationFlowFromDevConfig || deviceConfirmationFlowFromRcsConfig;

        return allowDeviceConfirmation;
    }

    /**
     * Determine if device confirmation is applicable for the current user/device combo
     * - Current device must have an id (not null, not empty string)
     * - Current device must not be already confirmed or the user must not have a confirmed phone
     * - Device confirmation flow is enabled by dev config or RCS config
     */
    public static boolean isPhoneDeviceConfirmationAllowed() {

        boolean hasConfirmedMobilePhone = false;
        boolean hasValidDeviceId = false;
        boolean isDeviceConfirmationApplicable = false;

        // A null profile counts as no confirmed phone.
        if (AccountInfo.getInstance().getAccountProfile() != null && AccountInfo.getInstance().getAccountProfile().hasConfirmedMobilePhone()) {
            hasConfirmedMobilePhone = true;
        }

        // Both a null id and an empty id count as invalid.
        hasValidDeviceId = !TextUtils.isEmpty(DeviceState.getInstance().getDeviceId());

        // Skipped only when the device and the phone are both confirmed. The config check comes
        // last, so it is not evaluated when an earlier condition already fails.
        if (hasValidDeviceId && (!DeviceState.getInstance().isDeviceConfirmed() || !hasConfirmedMobilePhone) &&
                isDeviceConfirmationFlowEnabledInConfig()) {
            isDeviceConfirmationApplicable = true;
        }

        // Values below are re-read for logging only and do not affect the result.
        StringBuilder checkPointBuilder = new StringBuilder();
        checkPointBuilder.append(" hasConfirmedMobilePhone=").append(hasConfirmedMobilePhone)
                .append(" hasValidDeviceId=").append(hasValidDeviceId)
                .append(" hasDeviceIdConfirmed=").append(DeviceState.getInstance().isDeviceConfirmed())
                .append(" hasDeviceConfirmationEnabledInConfig=").append(isDeviceConfirmationFlowEnabledInConfig());

        L.debug("Device confirmation applicable: %s , checkpoints: %s", isDeviceConfirmationApplicable, checkPointBuilder);
        return isDeviceConfirmationApplicable;
    }

    /**
     * Determine if user preview allowed or not, checkpoints:
     * - feature flag should be enabled in rcs config
     * - account bindOption should contain user preview
     * - device should have passcode enabled
     */
    public static boolean isUserPreviewAllowed() {
        boolean userPreviewAllowedFromRcsConfig = false;
        boolean userPreviewAllowedFromPostAuthBindOptions = false;
        boolean userPreviewAllowed = false;

        userPreviewAllowedFromRcsConfig = AuthFeatureConfig.getInstance().getUserPreviewConfig().isFlowEnabled();
        userPreviewAllowedFromPostAuthBindOptions = UserDeviceIdentityState.getInstance().isUserPreviewAvailableInPostAuthBindOptions();

        // All three must hold, so the RCS flag alone never enables user preview.
        userPreviewAllowed = userPreviewAllowedFromRcsConfig && userPreviewAllowedFromPostAuthBindOptions
                && AuthBiometricHelper.isDeviceLockOn();

        StringBuilder checkpointBuilder = new StringBuilder();
        checkpointBuilder.append(" userPreviewAllowedFromRcsConfig=").append(userPreviewAllowedFromRcsConfig)
                .append(" userpreviewAllowedFromPostAuthBindOptions=").append(userPreviewAllowedFromPostAuthBindOptions)
                .append(" isDeviceLockOn=").append(AuthBiometricHelper.isDeviceLockOn());

        L.debug("UserPreview feature allowed: %s , checkpoints: %s", userPreviewAllowed, checkpointBuilder);

        return userPreviewAllowed;
    }

    /**
     * Determine if Phone password login feature allowed or not, checkpoints:
     * - feature flag should be enabled in rcs config
     */
    public static boolean isPhonePasswordLoginEnabled() {

        // Only the RCS flag decides. No developer override applies here.
        boolean isPhonePasswordLoginEnabled = AuthFeatureConfig.getInstance().isPhonePasswordLogin();

        StringBuilder checkpointBuilder = new StringBuilder();
        checkpointBuilder.append(" phonePasswordLoginFromRcsConfig=").append(isPhonePasswordLoginEnabled);

        L.debug("Phone password login allowed: %s , checkpoints: %s", isPhonePasswordLoginEnabled, checkpointBuilder);

        return isPhonePasswordLoginEnabled;
    }

    public static void debug_setUserDeviceFeatureOverride(UserDeviceFeatureOverride override) {
        // The debug check runs first, so a release build fails even with a valid override.
        DesignByContract.ensureAlways(FoundationCore.appInfo().isDebuggable(),
                "!!! Invocation of this method is only allowed in debug mode !!!");

        // Null is rejected, so an installed override cannot be removed through this method.
        CommonContracts.requireAny(override);
        sUserDeviceFeatureOverride = override;
    }

    /**
     * Protected, so it can be implemented only from this package or a subclass.
     */
    protected interface UserDeviceFeatureOverride {
        public boolean hasEnrolledToNativeBiometricLogin();
    }
}
