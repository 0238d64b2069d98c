package com.paypal.android.foundation.biometric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;

import com.paypal.android.foundation.biometric.model.BiometricProtocol;
import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.appsupport.Events;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import core.StandInSetup;

/**
 * Biometric set-up picks what the device offers: native fingerprint when one is enrolled, else a
 * FIDO client (UAF, then the OSTP agent); with neither, biometric log-in is unavailable and a later
 * set-up tries again.
 */
@RunWith(RobolectricTestRunner.class)
public class BiometricSetupTest {

    private static final String MANIFEST_URL = "https://www.live.example:443/ssmanifest/";

    private int mInitCompleted;

    @Test
    public void setupWithoutFidoClientIsUnavailableThenPicksEnrolledFingerprint() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FoundationCore.setup(app);
        FoundationBiometric biometric = FoundationBiometric.getInstance();
        biometric.setProtocol(null);
        biometric.setFidoSdk(null);
        Events.addObserver(this, BiometricEvents.EVENT_BiometricInitCompleted, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mInitCompleted++;
            }
        });

        // No fingerprint and no FIDO client or agent on the device: UAF is not tried, OSTP fails.
        biometric.setup(app, MANIFEST_URL, true, true);
        runUntilInitCompleted(1);
        assertFalse(biometric.isBiometricAvailable());
        assertNull(biometric.getProtocol());

        // Once a fingerprint is enrolled, the next set-up uses native biometric.
        FingerprintManager fingerprintManager = (FingerprintManager) app.getSystemService(Context.FINGERPRINT_SERVICE);
        ShadowFingerprintManager shadowFingerprintManager = Shadow.extract(fingerprintManager);
        shadowFingerprintManager.setIsHardwareDetected(true);
        shadowFingerprintManager.setDefaultFingerprints(1);
        biometric.setup(app, MANIFEST_URL);
        runUntilInitCompleted(2);
        assertTrue(biometric.isBiometricAvailable());
        assertEquals(BiometricProtocol.NATIVE_BIOMETRIC, biometric.getProtocol());
        assertEquals(MANIFEST_URL, biometric.getFidoManifestUrl());

        Events.removeObserver(this);
    }

    private void runUntilInitCompleted(int count) throws Exception {
        StandInSetup.waitUntil("biometric set-up " + count + " to complete", () -> mInitCompleted >= count);
        assertEquals(count, mInitCompleted);
    }
}
