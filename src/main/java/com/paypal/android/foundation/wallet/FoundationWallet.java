/*
 * Starts the wallet module at most once. The first successful setup call registers the wallet's
 * model and presenter class names with Property, then sets up the account module with the same
 * context and configuration, and later calls do nothing. The shared static flag is set only after
 * both steps finish. The two-argument method is synchronized on the class, so concurrent first
 * calls cannot run registration twice. The one-argument form forwards a null configuration.
 */
package com.paypal.android.foundation.wallet;

import android.content.Context;

import com.paypal.android.foundation.account.FoundationAccount;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.paypalcore.FoundationServiceConfig;

/**
 * Initializes the wallet module.
 */
public class FoundationWallet {
    /**
     * This flag is read and written only inside the synchronized setup method. It is set only
     * after both steps complete, so an exception during setup leaves it false and a later call
     * runs the whole sequence again.
     */
    private static boolean isInitialized = false;
    private static final DebugLogger l = DebugLogger.getLogger(FoundationWallet.class);

    /**
     * Initialize the wallet module.
     *
     * @param context the application context.
     */
    public static void setup(Context context) {
        // Passes a null service configuration, which goes straight on to FoundationAccount.setup,
        // and that call decides how to handle null.
        setup(context, null);
    }

    /**
     * Initialize the wallet module.
     *
     * @param context             the application context.
     * @param foundationServiceConfig the Foundation service configuration.
     */
    @Deprecated
    public static synchronized void setup(Context context, FoundationServiceConfig foundationServiceConfig) {
        if (!isInitialized) {
            l.log(DebugLogger.LogLevel.INFO, "FoundationWallet initialization started");
            registerModels();
            // The account module is set up from inside the wallet setup, so a caller needs only
            // this one call to bring up both modules.
            FoundationAccount.setup(context, foundationServiceConfig);
            l.log(DebugLogger.LogLevel.INFO, "FoundationWallet initialization completed");
            isInitialized = true;
        }
    }

    /**
     * Registers class names in three groups, each given as a package name plus simple names. One
     * StringBuilder is shared across all three calls, so whatever Property.registerObjects writes
     * into it builds up across the groups. It is dropped when the method returns.
     */
    private static void registerModels() {
        StringBuilder declaration = new StringBuilder();
        String packageName = "com.paypal.android.foundation.wallet.model";

        // Register the module's classes by simple name within their package
        Property.registerObjects(declaration, packageName, new String[] {
                "BalanceAddFundingOptionsChallenge",
                "BalanceAddPayerIdentificationRequirementsChallenge",
                "BalanceAddWithdrawalEligibility",
                "BalanceWithdrawalEligibility",
                "BalanceTransferSummary",
                "BalanceWithdrawalAnalysis",
                "BalanceWithdrawalArtifact",
                "BalanceWithdrawalClassification",
                "BalanceWithdrawalOptionsChallenge",
                "Bank",
                "BankAccount",
                "BankAccountType",
                "BankAuthorization",
                "BankAuthorizationMethod",
                "BankAuthorizationState",
                "BankAuthorizationStatus",
                "BankConfirmation",
                "BankConfirmationMethod",
                "BankConfirmationState",
                "BankConfirmationStatus",
                "CancelWithdrawalReceipt",
                "CardProductType",
                "CredebitCard",
                "CardConfirmation",
                "ThreeDSCardConfirmation",
                "CardConfirmationMethod",
                "CardConfirmationStatus",
                "CredebitCardType",
                "CreditorDetails",
                "FeeWithCriteria",
                "FinancialInstrumentActionType",
                "FinancialInstrumentMetadataAction",
                "FinancialInstrumentMetadataAttribute",
                "FinancialInstrumentMetadataCollection",
                "FinancialInstrumentMetadataDefinition",
                "FinancialInstrumentMetadataType",
                "FinancialInstrumentType",
                "FundingInstruments",
                "FundingInstrumentsAvailability",
                "GiftCard",
                "GiftProgram",
                "GiftProgramsResult",
                "LoyaltyProgramsResult",
                "PayPalSpecificBalance",
                "PaymentDueStatus",
                "PrivateLabelCreditCard",
                "PrivateLabelCreditCardMerchant",
                "PrivateLabelCreditCardMerchantResult",
                "CreditAccount",
                "CreditAccountType",
                "PartnerableBank",
                "LinkedReward",
                "CandidateCard",
        });
        // Reassigning packageName switches the next registration to the module's root package,
        // where the two presenter interfaces live.
        packageName = "com.paypal.android.foundation.wallet";

        Property.registerObjects(declaration, packageName, new String[] {
                "BalanceAddChallengePresenter",
                "BalanceWithdrawalChallengePresenter",
        });
        // Switches back to the model package for the top-up preference types, which are registered
        // as a separate group after the presenters.
        packageName = "com.paypal.android.foundation.wallet.model";

        Property.registerObjects(declaration, packageName, new String[] {
                "TopupPreferencesResult",
                "TopupPreferences",
                "TopupPreferencesDisabledReason"
        });
    }
}
