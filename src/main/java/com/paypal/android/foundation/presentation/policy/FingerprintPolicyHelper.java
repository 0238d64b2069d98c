/*
 * Decides whether fingerprint consent should be withheld on the current device. With the native
 * biometric protocol the answer comes from a configuration flag. With any other protocol the
 * device model is checked against a configured list of unsupported models.
 */
package com.paypal.android.foundation.presentation.policy;

import com.paypal.android.foundation.biometric.FoundationBiometric;
import com.paypal.android.foundation.biometric.config.BiometricCoreConfig;
import com.paypal.android.foundation.biometric.model.BiometricProtocol;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.presentation.config.PresentationConfig;

import java.util.List;

public class FingerprintPolicyHelper {
    private static final DebugLogger LOGGER = DebugLogger.getLogger(FingerprintPolicyHelper.class);

    public static boolean isFingerprintDeviceNotSupported(){
        // check which biometric protocol is used
        FoundationBiometric foundationBiometric = FoundationBiometric.getInstance();
        // Native protocol: the device counts as unsupported exactly when the native fingerprint
        // flag is off.
        if(foundationBiometric.getProtocol() == BiometricProtocol.NATIVE_BIOMETRIC){
            boolean isDcsNativeEnabled = BiometricCoreConfig.getInstance().isNativeFingerprintEnabled();
            LOGGER.debug("DCS isNativeFingerprintEnabled - before showing Native Biometric Consent = " + isDcsNativeEnabled);
            return !isDcsNativeEnabled;
        } else {
            return isFingerprintDeviceUnsupported(FoundationCore.deviceInfo().getModel());
        }
    }

    /**
     * Returns true when any configured entry is a substring of the trimmed model, so model "XY-100
     * " with entry "XY" matches. An empty list gives false, and an empty entry matches every model
     * because contains("") is true.
     */
    protected static boolean isFingerprintDeviceUnsupported(String deviceModel) {
        CommonContracts.requireNonNull(deviceModel);
        boolean isFingerprintDeviceNotSupported = true;
        if(deviceModel != null) {
            deviceModel = deviceModel.trim();
            isFingerprintDeviceNotSupported = false;

            PresentationConfig presentationConfig = PresentationConfig.getInstance();

            List<String> unsupportedDeviceModels =
                    presentationConfig.getBiometricConfig().getUnsuppportedFingerprintDeviceModels();

            for (String unsupportedDeviceModel : unsupportedDeviceModels) {
                if (deviceModel.contains(unsupportedDeviceModel)) {
                    isFingerprintDeviceNotSupported = true;
                    break;
                }
            }
        }
        return isFingerprintDeviceNotSupported;
    }
}
