package com.paypal.android.foundation.ecistore;

import android.content.Context;

import com.paypal.android.foundation.account.FoundationAccount;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.paypalcore.FoundationPayPalCore;
import com.paypal.android.foundation.paypalcore.FoundationServiceConfig;
import com.paypal.android.foundation.wallet.FoundationWallet;

/**
 * The container class for FoundationEcistore initialization.  The application using any ECIStore classes is required to call Setup during app
 * initialization.
 */
public class FoundationEciStore {

    private static final DebugLogger L = DebugLogger.getLogger(FoundationEciStore.class);

    /**
     * Read and written only inside the synchronized setup, so two threads cannot both run
     * initialization.
     */
    private static boolean isInitialized = false;

    /** Prepare the library for use. Call this method when your application is first launched (from the onCreate()
     * method of your main Activity). */
    public static void setup(Context context) {
        // Passes a null config to the deprecated overload, which does all the work.
        setup(context, null);
    }

    /**
     * Prepare the library for use. Call this method when your application is
     * first launched (from the onCreate() method of your main Activity).
     *
     * @param config App Config Server for ProductionConfig server.
     */
    @Deprecated
    public static synchronized void setup(Context context, FoundationServiceConfig config) {

        // Only the first successful call does any work; later calls are ignored, even with a
        // different context or config.
        if (!isInitialized) {
            L.info("FoundationEciStore initialization started");
            registerModels();

            // setup dependencies
            FoundationPayPalCore.setup(context, config);
            // The config reaches only the PayPal core setup; account and wallet are set up with
            // the context alone.
            FoundationAccount.setup(context);
            FoundationWallet.setup(context);

            L.info("FoundationEciStore initialization completed");
            // Set last, so an exception in any step above leaves the flag false and a later call
            // repeats every step.
            isInitialized = true;
        }
    }

    /**
     * Each call pairs a package with simple class names in it, so a model class that is renamed or
     * moved must be updated here too. One errorMessages builder is shared by all calls.
     */
    private static void registerModels() {
        StringBuilder errorMessages = new StringBuilder();

        Property.registerObjects(errorMessages, "com.paypal.android.foundation.ecistore.model.agreement",
                new String[] {
                        "PaymentAgreement",
                        "PaymentAgreementPresentationType" });

        Property.registerObjects(errorMessages, "com.paypal.android.foundation.ecistore.model.store",
                new String[] {
                        "EnhancedCheckinExperience",
                        "Store",
                        "StoreAddress",
                        "StoreAvailability",
                        "StoreCategory",
                        "StoreCategoryListResult",
                        "StoreExperience",
                        "StoreFeature",
                        "StorePartner",
                        "StoreRelevance",
                        "StoreSearchResult",
                        "StoreService",
                        "StoreServicesSummary",
                        "Retailer"
                });

        Property.registerObjects(errorMessages, "com.paypal.android.foundation.ecistore.model",
                new String[] {
                        "InStoreProduct"
                });

        Property.registerObjects(errorMessages, "com.paypal.android.foundation.ecistore.model.funding",
                new String[] {
                        "AtmWithdrawalLimit"
                });

        Property.registerObjects(errorMessages, "com.paypal.android.foundation.ecistore.model.paydiant",
                new String[] {
                        "MutablePaydiantCashAccessTicket",
                        "MutablePaydiantTicket",
                        "MutablePaydiantPaymentAccount",
                        "PaydiantCashAccessTicket",
                        "PaydiantCustomerOnboardingResult",
                        "PaydiantExecutionRule",
                        "PaydiantPaymentAccount",
                        "PaydiantTicket",
                        "PaydiantTicketType",
                        "PaydiantTransactionResult",
                        "PaydiantTransactionState"
                });
    }

}
