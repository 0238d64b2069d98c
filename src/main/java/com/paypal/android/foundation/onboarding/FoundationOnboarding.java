/*
 * Sets up the onboarding layer once. The first call to setup registers the onboarding model class
 * names with Property and then sets up FoundationAuth with the same context and config; later
 * calls skip both steps. Because setup is synchronized on the class, concurrent first calls run
 * the steps only once.
 */
package com.paypal.android.foundation.onboarding;

import android.content.Context;

import com.paypal.android.foundation.auth.FoundationAuth;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.paypalcore.FoundationServiceConfig;

public class FoundationOnboarding {

    private static final DebugLogger L = DebugLogger.getLogger(FoundationOnboarding.class);
    private static boolean isInitialized = false;

    public static synchronized void setup(Context context, FoundationServiceConfig fndnSrvConfig) {

        if (!isInitialized) {
            L.info("FoundationOnboarding initialization started");

            registerModels();

            FoundationAuth.setup(context, fndnSrvConfig);

            L.info("FoundationOnboarding initialization completed");
            // The flag is set only after both steps return, so a call that throws leaves it false
            // and the next call runs the whole setup again.
            isInitialized = true;
        }
    }

    private static void registerModels() {
        StringBuilder s = new StringBuilder();

        String[] classNames;
        //Add models in com.paypal.android.foundation.onboarding.model
        classNames = new String[] {
                "FieldOptionGroup",
                "FieldOptionItem",
        };

        // Each short name is paired with the package prefix passed here. The validator names go in
        // a separate call below because they sit in a subpackage.
        Property.registerObjects(s, "com.paypal.android.foundation.onboarding.model", classNames);

        //Add models in com.paypal.android.foundation.onboarding.model.validator
        classNames = new String[] {
                "AlwaysTrueFieldValidator",
                "BrazilCPFValidator",
                "LengthFieldValidator",
                "NonEmptyFieldValidator",
                "RegexFieldValidator",
        };

        Property.registerObjects(s, "com.paypal.android.foundation.onboarding.model.validator", classNames);


        // Maps the name UserDetailsResult to the EmailVerificationResult class, so here the
        // registered name and the class name differ.
        Property.registerObject("UserDetailsResult",
                "com.paypal.android.foundation.onboarding.model.EmailVerificationResult");
    }
}
