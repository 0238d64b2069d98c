package com.paypal.android.carica.common.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.paypal.android.carica.commonFromBase.valueObject.IConstants;
import com.paypal.android.foundation.auth.FoundationAuth;
import com.paypal.android.foundation.biometric.BiometricEvents;
import com.paypal.android.foundation.biometric.FoundationBiometric;
import com.paypal.android.foundation.core.appsupport.Events;
import com.paypal.android.foundation.ecistore.FoundationEciStore;
import com.paypal.android.foundation.onboarding.FoundationOnboarding;
import com.paypal.android.foundation.paypalcore.FoundationPayPalCore;
import com.paypal.android.foundation.paypalcore.FoundationServiceConfig;
import com.paypal.android.foundation.presentation.FoundationPresentation;
import com.paypal.android.foundation.presentationcore.utils.AssetManager;
import com.paypal.android.foundation.wallet.FoundationWallet;

import core.SharedPrefsUtils;

/**
 * The one place that sets the Foundation library up for the app: its service configuration (the
 * live base URL, the app's client ids, the install's GUID and the redirect URI), then each part
 * the app uses.
 */
public class AppFoundation {

    private static final String DEVICE_APP_ID = "com.paypal.android.carica";
    private static final String APP_ID = "APP-CARICA-ANDROID";
    private static final String PROXY_CLIENT_ID = "AirtimeCaricaAndroidProxy";
    private static final String FIRST_PARTY_CLIENT_ID = "AirtimeCaricaAndroid";

    public static synchronized void initialize(Context context) {
        FoundationServiceConfig serviceConfig = new FoundationServiceConfig.FoundationServiceConfigBuilder(
                DEVICE_APP_ID,
                SharedPrefsUtils.getInstallationGUID(context),
                APP_ID,
                PROXY_CLIENT_ID,
                FIRST_PARTY_CLIENT_ID,
                IConstants.BASE_URI_LIVE,
                IConstants.REDIRECT_URI_LIVE).build();

        FoundationPayPalCore.setup(context, serviceConfig);
        FoundationAuth.setup(context, serviceConfig);
        // Sets the account part up too.
        FoundationWallet.setup(context, serviceConfig);
        FoundationOnboarding.setup(context, serviceConfig);
        FoundationEciStore.setup(context, serviceConfig);
        FoundationPresentation.setup(AssetManager.getAssetManager());
        // Registrations a former install left behind are cleared once the biometric part knows its
        // protocol, which it finds out after set-up; without biometrics there is nothing to clear.
        Events.addObserver(AppFoundation.class, BiometricEvents.EVENT_BiometricInitCompleted, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (FoundationBiometric.getInstance().getProtocol() != null) {
                    FoundationPresentation.cleanupLeftoverBiometricStates();
                }
            }
        });
        FoundationBiometric.getInstance().setup(context, FoundationBiometric.FIDO_MANIFEST_URL_LIVE, false, true);
    }
}
