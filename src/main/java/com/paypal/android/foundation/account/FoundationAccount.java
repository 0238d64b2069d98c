/*
 * Initializes the account module once. It registers model class names with Property, sets up the
 * core and auth modules, then loads the account model and registers the request-header context
 * delegate. setup is synchronized and guarded by isInitialized, so concurrent callers wait and
 * later calls do nothing.
 */
package com.paypal.android.foundation.account;

import android.content.Context;

import com.paypal.android.foundation.auth.FoundationAuth;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.paypalcore.FoundationPayPalCore;
import com.paypal.android.foundation.paypalcore.FoundationServiceConfig;

public class FoundationAccount {
    private static final DebugLogger logger = DebugLogger.getLogger(FoundationAccount.class);
    private static boolean isInitialized;

    /**
     * Convenience form that passes no service config.
     */
    public static void setup(Context context) {
        setup(context, null);
    }

    @Deprecated
    public static synchronized void setup(Context context, FoundationServiceConfig serviceConfig) {
        // isInitialized is set only after every step returns, so if a step throws, the next call
        // runs the whole sequence again.
        if (!isInitialized) {
            logger.log(DebugLogger.LogLevel.INFO, "FoundationAccount initialization started");
            registerModels();
            // In this order, core and auth are set up before AccountModel.setUp, which loads
            // tokens through AuthenticationTokens and adds a logout observer.
            // AccountContext.setUp, which registers with the core request headers, runs last.
            FoundationPayPalCore.setup(context, serviceConfig);
            FoundationAuth.setup(context);
            AccountModel.setUp();
            AccountContext.setUp();
            logger.log(DebugLogger.LogLevel.INFO, "FoundationAccount initialization completed");

            isInitialized = true;
        }
    }

    /**
     * Each registerObjects call pairs a package with simple class names, and the same
     * StringBuilder is passed to every call.
     */
    private static void registerModels() {
        StringBuilder log = new StringBuilder();

        Property.registerObjects(log, "com.paypal.android.foundation.account.model", new String[]{
                "AccountBalance", "AccountContents", "AccountDetails", "AccountIdentificationInfo",
                "AccountModelAvailability", "AccountModelGraphCollection", "AccountStatus",
                "Barcode", "CardImages", "CardIssuer", "Contact", "ContactListResult", "GovtIdNumberInfo",
                "GovtIdNumberType", "Holding", "Merchant", "PayerIdentificationRequirements",
                "ProfileItem", "ProfileItemCollection", "PublicIdentifier", "RegulatoryInformation",
                "StateAgency", "TransactionRelationship", "Duration", "DurationType", "DurationElement",
                "WithdrawalDisbursementDetails", "WithdrawResourceType"});

        Property.registerObjects(log, "com.paypal.android.foundation.sendmoney.model", new String[]{
                "SendMoneyType", "FundingSourceDisallowReason", "RecipientCapabilities",
                "ReceiveMoneyCapability", "SendMoneyCapability"});

        Property.registerObjects(log, "com.paypal.android.foundation.wallet.model", new String[]{
                "ArtifactsResult", "LoyaltyCard", "LoyaltyProgram"});

        Property.registerObjects(log, "com.paypal.android.foundation.notifications.model", new String[]{
                "NotificationPreference", "NotificationPreferenceStatus",
                "NotificationPreferenceType", "NotificationPreferencesResult", "NotificationTarget",
                "GeneralNotificationPreference", "GeneralNotificationPreferenceResult",
                "GeneralNotificationPreferenceCollection"});

        Property.registerObjects(log, "com.paypal.android.foundation.wallet", new String[]{
                "BalanceAddChallengePresenter", "BalanceWithdrawalChallengePresenter"});

        // wallet.model is registered in two separate calls; this second one adds the top-up
        // preference types.
        Property.registerObjects(log, "com.paypal.android.foundation.wallet.model", new String[]{
                "TopupPreferencesResult", "TopupPreferences", "TopupPreferencesDisabledReason"});

        Property.registerObjects(log, "com.paypal.android.foundation.issuance.model", new String[]{
                "IssuanceTokensResult", "IssuanceToken", "InstorePin", "InstorePinMetadata",
                "InstorePinsResult", "InstorePinValidationRule"});

        // These calls register a name against a fully qualified class name, and DeviceProfile and
        // DeviceDetails are both registered against the same DeviceProfile class.
        Property.registerObject("DeviceProfile", "com.paypal.android.foundation.paypalcore.model.DeviceProfile");
        Property.registerObject("DeviceDetails", "com.paypal.android.foundation.paypalcore.model.DeviceProfile");
        Property.registerObject("FailureMessageWithResourceInfo", "com.paypal.android.foundation.core.message.FailureMessageWithResourceInfo");

        Property.registerObjects(log, "com.paypal.android.foundation.dynamicsegment.model", new String[]{
                "SegmentEvaluationSummary"});
    }
}
