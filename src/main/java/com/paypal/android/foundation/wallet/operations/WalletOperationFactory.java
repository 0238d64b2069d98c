package com.paypal.android.foundation.wallet.operations;

import android.text.TextUtils;

import com.paypal.android.foundation.account.model.AccountBalance;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.HttpRequestMethod;
import com.paypal.android.foundation.core.model.MutableMoneyValue;
import com.paypal.android.foundation.core.model.Void;
import com.paypal.android.foundation.core.operations.ChallengePresenter;
import com.paypal.android.foundation.core.operations.Operation;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;
import com.paypal.android.foundation.paypalcore.operations.SecureServiceOperationBuilder;
import com.paypal.android.foundation.paypalcore.operations.ServiceOperation;
import com.paypal.android.foundation.paypalcore.util.OperationFactoryHelper;
import com.paypal.android.foundation.wallet.BalanceAddChallengePresenter;
import com.paypal.android.foundation.wallet.BalanceWithdrawalChallengePresenter;
import com.paypal.android.foundation.wallet.model.AutoTransferEligibility;
import com.paypal.android.foundation.wallet.model.AutoTransferFIDetails;
import com.paypal.android.foundation.wallet.model.AutoTransferSummary;
import com.paypal.android.foundation.wallet.model.AutoTransfersArtifact;
import com.paypal.android.foundation.wallet.model.BalanceAddWithdrawalEligibility;
import com.paypal.android.foundation.wallet.model.BalanceTransferResult;
import com.paypal.android.foundation.wallet.model.BalanceTransferSummary;
import com.paypal.android.foundation.wallet.model.Bank;
import com.paypal.android.foundation.wallet.model.BankAccount;
import com.paypal.android.foundation.wallet.model.BankAccountAuthorizationRequest;
import com.paypal.android.foundation.wallet.model.BankAuthorizationMethod;
import com.paypal.android.foundation.wallet.model.CancelWithdrawalReceipt;
import com.paypal.android.foundation.wallet.model.CandidateCardCollection;
import com.paypal.android.foundation.wallet.model.CardConfirmation;
import com.paypal.android.foundation.wallet.model.CardConfirmationMethod;
import com.paypal.android.foundation.wallet.model.CredebitCard;
import com.paypal.android.foundation.wallet.model.CredebitCardCollection;
import com.paypal.android.foundation.wallet.model.FinancialInstrumentActionType;
import com.paypal.android.foundation.wallet.model.FinancialInstrumentMetadataCollection;
import com.paypal.android.foundation.wallet.model.FinancialInstrumentMetadataRequestBuilder;
import com.paypal.android.foundation.wallet.model.FinancialInstrumentType;
import com.paypal.android.foundation.wallet.model.FundingInstruments;
import com.paypal.android.foundation.wallet.model.FundingSource;
import com.paypal.android.foundation.wallet.model.GiftCard;
import com.paypal.android.foundation.wallet.model.GiftProgramsResult;
import com.paypal.android.foundation.wallet.model.LinkedReward;
import com.paypal.android.foundation.wallet.model.LoyaltyCard;
import com.paypal.android.foundation.wallet.model.LoyaltyProgramsResult;
import com.paypal.android.foundation.wallet.model.MutableBankAccount;
import com.paypal.android.foundation.wallet.model.MutableCandidateCard;
import com.paypal.android.foundation.wallet.model.MutableCredebitCard;
import com.paypal.android.foundation.wallet.model.MutableGiftCard;
import com.paypal.android.foundation.wallet.model.MutableLoyaltyCard;
import com.paypal.android.foundation.wallet.model.MutablePrivateLabelCreditCard;
import com.paypal.android.foundation.wallet.model.MutableTopupPreferences;
import com.paypal.android.foundation.wallet.model.PartnerableBankCollection;
import com.paypal.android.foundation.wallet.model.PrivateLabelCreditCard;
import com.paypal.android.foundation.wallet.model.PrivateLabelCreditCardMerchantResult;
import com.paypal.android.foundation.wallet.model.TopupPreferencesResult;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Factory for Wallet's service operations.
 */
public class WalletOperationFactory {
    /**
     * This is the header name used for the entry point on the non-deprecated auto transfer calls.
     */
    private static final String AUTO_TRANSFER_PAYPAL_ENTRY_POINT = "paypal-entry-point";
    private static final String PATH_AccountOperations_bankAccount = "/v1/mfsconsumer/wallet/@me/bank-account";

    private static final String PATH_AccountOperations_credebitCard = "/v1/mfsconsumer/wallet/@me/payment-card";
    /**
     * The flag is baked into the path as a query string, so this constant already contains a "?".
     * Anything appended to it later must start with "&". For example, the value is the
     * payment-card path followed by "?balance-withdrawal-flow=true".
     */
    private static final String PATH_AccountOperations_credebitCard_withdrawalFlow = PATH_AccountOperations_credebitCard + "?balance-withdrawal-flow=true";
    private static final String PATH_AccountOperations_privateLabelCreditCard = "/v1/mfsconsumer/wallet/plcc-card";
    private static final String PATH_AccountOperations_loyaltyCard = "/v1/mfsconsumer/wallet/@me/loyalty-card";
    private static final String PATH_AccountOperations_giftCard = "/v1/mfsconsumer/wallet/@me/gift-card";
    /**
     * These are the query parameter names shared by the candidate card fetch and fetch-and-add
     * calls.
     */
    private static final String PARAM_PARTNER_REF_ID = "partnerRefId";
    private static final String PARAM_ISSUER_ID = "issuerId";

    /**
     * The class holds only static factory methods and is never instantiated.
     */
    private WalletOperationFactory() {
    }

    public static Operation<AccountBalance> newAccountBalanceRetrieveOperation(ChallengePresenter challengePresenter) {
        CommonContracts.requireAny(challengePresenter);
        // This wallet factory returns an AccountBalance, and it still requires the presenter
        // through requireAny.
        final Operation<AccountBalance> operation = new WalletBalanceRetrieveOperation();
        return OperationFactoryHelper.setChallengePresenter(operation, challengePresenter);
    }

    /************************** BANK ACCOUNT *****************************/

    /**
     * Construct an Operation to create a BankAccount
     *
     * @param mutableBankAccount Bank account to construct the Operation for
     * @param challengePresenter Authentication challenge handler, required to be on the BankAccount Artifact
     * @return A Operation that, on execute, will either return a persisted BankAccount or an error within the OperationResult.
     */
    public static Operation<BankAccount> newCreateBankAccountOperation(MutableBankAccount mutableBankAccount, ChallengePresenter challengePresenter) {
        // Create, update and delete share one path per artifact type, and the operation class
        // decides the request. The create, update and delete factories do not check the presenter,
        // unlike the get and confirm factories.
        ServiceOperation<BankAccount> operation = new ArtifactCreateOperation<>(PATH_AccountOperations_bankAccount, mutableBankAccount);
        return OperationFactoryHelper.setChallengePresenter(operation, challengePresenter);
    }

    /**
     * Construct an Operation to update a BankAccount.
     *
     * @param mutableBankAccount Bank account to construct the Operation for
     * @param challengePresenter Authentication challenge handler, required to be on the BankAccount Artifact
     * @return A Operation that, on execute, will either return a persisted BankAccount or an error within the OperationResult.
     */
    public static Operation<BankAccount> newUpdateBankAccountOperation(MutableBankAccount mutableBankAccount, ChallengePresenter challengePresenter) {
        ServiceOperation<BankAccount> operation = new ArtifactUpdateOperation<>(PATH_AccountOperations_bankAccount, mutableBankAccount);
        return OperationFactoryHelper.setChallengePresenter(operation, challengePresenter);
    }

    /**
     * Construct an Operation to delete a BankAccount.
     *
     * @param bankAccountId Id of BankAccount to construct the Operation for
     * @param challengePresenter Authentication challenge handler, required to be on the BankAccount Artifact
     * @return A Operation that, on execute, will either return Void or an error within the OperationResult.
     */
    public static Operation<Void> newDeleteBankAccountOperation(BankAccount.Id bankAccountId, ChallengePresenter challengePresenter) {
        final ServiceOperation<Void> operation = new ArtifactDeleteOperation(PATH_AccountOperations_bankAccount, bankAccountId);
        return OperationFactoryHelper.setChallengePresenter(operation, challengePresenter);
    }

    /**
     * Construct an Operation to get a BankAccount.
     *
     * @param id Id of BankAccount to construct the Operation for
     * @param challengePresenter Authentication challenge handler, required to be on the BankAccount Artifact
     * @return A Operation that, on execute, will either return the requested BankAccount or an error within the OperationResult.
     */
    public static Operation<BankAccount> newBankAccountGetOperation(BankAccount.Id id, ChallengePresenter challengePresenter) {
        CommonContracts.requireAny(challengePresenter);
        // Only the presenter is checked. A null id reaches BankAccountGetOperation unchanged.
        final ServiceOperation<BankAccount> operation = new BankAccountGetOperation(id);
        return OperationFactoryHelper.setChallengePresenter(operation, challengePresenter);
    }

    /**
     * There are two confirmation overloads: this one takes two MutableMoneyValue amounts, and the
     * next one takes a confirmation code. Both require the presenter through requireAny.
     */
    public static Operation<BankAccount> newBankAccountConfirmOperation(BankAccount.Id id, MutableMoneyValue mutableMoneyValueMajor, MutableMoneyValue mutableMoneyValueMinor, ChallengePresenter challengePresenter) {
        CommonContracts.requireAny(challengePresenter);
        final ServiceOperation<BankAccount> operation = new BankAccountConfirmOperation(id, mutableMoneyValueMajor, mutableMoneyValueMinor);
        return OperationFactoryHelper.setChallengePresenter(operation, challengePresenter);
    }

    public static Operation<BankAccount> newBankAccountConfirmOperation(BankAccount.Id id, String confirmationCode, ChallengePresenter challengePresenter) {
        CommonContracts.requireAny(challengePresenter);
        final ServiceOperation<BankAccount> operation = new BankAccountConfirmOperation(id, confirmationCode);
        return OperationFactoryHelper.setChallengePresenter(operation, challengePresenter);
    }

    /**
     * @deprecated
     * Please use {@link #newBankAccountAuthorizeOperation(BankAccountAuthorizationRequest, ChallengePresenter)}
     */
    @Deprecated
    public static Operation<BankAccount> newBankAccountSEPAMandateAuthorizeOperation(BankAccount.Id id, String authCode, ChallengePresenter challengePresenter) {
        CommonContracts.requireAny(challengePresenter);
        // This deprecated form only builds a BankAccountAuthorizationRequest with the
        // PAYPAL_HELD_SEPA_MANDATE method and the given code. It then runs the same
        // BankAccountAuthorizeOperation as newBankAccountAuthorizeOperation.
        BankAccountAuthorizationRequest bankAccountAuthorizationRequest = new BankAccountAuthorizationRequest(id, BankAuthorizationMethod.Method.PAYPAL_HELD_SEPA_MANDATE);
        bankAccountAuthorizationRequest.setAuthorizationCode(authCode);
        final ServiceOperation<BankAccount> operation = new BankAccountAuthorizeOperation(bankAccountAuthorizationRequest);
        return OperationFactoryHelper.setChallengePresenter(operation, challengePresenter);
    }

    /**
     * Allows CLIENT to authorize pay with Customer bank registered with CLIENT
     * @param request - BankAccountAuthorizationRequest
     */
    public static Operation<BankAccount> newBankAccountAuthorizeOperation(BankAccountAuthorizationRequest request, ChallengePresenter challengePresenter) {
        CommonContracts.requireAny(challengePresenter);
        // The whole request, including the authorization method, comes from the caller. Only the
        // presenter is checked here.
        final ServiceOperation<BankAccount> operation = new BankAccountAuthorizeOperation(request);
        return OperationFactoryHelper.setChallengePresenter(operation, challengePresenter);
    }

    /************************** CREDEBIT CARD *****************************/

    /**
     * Construct an Operation to create a CredebitCard.
     *
     * @param mutableCredebitCard CredebitCard to construct the Operation for
     * @param challengePresenter  Authentication challenge handler, required to be on the CredebitCard Artifact
     * @return A Operation that, on execute, will either return a persisted CredebitCard or an error within the OperationResult.
     */
    public static Operation<CredebitCard> newCreateCredebitCardOperation(MutableCredebitCard mutableCredebitCard, ChallengePresenter challengePresenter,
                                                                         AddCredebitCardParams addCredebitCardParams) {
        // The private label check runs before the withdrawal-flow check, so a
        // MutablePrivateLabelCreditCard always goes to the plcc-card path, even when
        // addCredebitCardParams asks for the withdrawal flow. A null addCredebitCardParams is
        // allowed and selects the plain payment-card path.
        final String URL;
        if (mutableCredebitCard instanceof MutablePrivateLabelCreditCard) {
            URL = PATH_AccountOperations_privateLabelCreditCard;
        } else {
            if (addCredebitCardParams != null && addCredebitCardParams.isFromWithdrawalFlow()) {
                URL = PATH_AccountOperations_credebitCard_withdrawalFlow;
            } else {
                URL = PATH_AccountOperations_credebitCard;
            }
        }
        ServiceOperation<CredebitCard> operation = new ArtifactCreateOperation<>(URL, mutableCredebitCard);
        return OperationFactoryHelper.setChallengePresenter(operation, challengePresenter);
    }

    /**
     * Construct an Operation to update a CredebitCard.
     *
     * @param mutableCredebitCard CredebitCard to construct the Operation for
     * @param challengePresenter  Authentication challenge handler, required to be on the CredebitCard Artifact
     * @return A Operation that, on execute, will either return a persisted CredebitCard or an error within the OperationResult.
     */
    public static Operation<CredebitCard> newUpdateCredebitCardOperation(MutableCredebitCard mutableCredebitCard, ChallengePresenter challengePresenter) {
        final ServiceOperation<CredebitCard> operation;
        if (mutableCredebitCard instanceof MutablePrivateLabelCreditCard) {
            operation = new ArtifactUpdateOperation<>(PATH_AccountOperations_privateLabelCreditCard, mutableCredebitCard);
        } else {
            // Only the payment-card branch passes the extra true argument to
            // ArtifactUpdateOperation. The private label branch uses the two-argument constructor,
            // so the two branches cannot be merged without changing one of them.
            operation = new ArtifactUpdateOperation<>(PATH_AccountOperations_credebitCard, mutableCredebitCard, true);
        }
        return OperationFactoryHelper.setChallengePresenter(operation, challengePresenter);
    }

    /**
     * Construct an Operation to delete a CredebitCard.
     *
     * @param credebitCardId     Id of the CredebitCard to construct the Operation for
     * @param challengePresenter Authentication challenge handler, required to be on the CredebitCard Artifact
     * @return A Operation that, on execute, will either return Void, or an error within the OperationResult.
     */
    public static Operation<Void> newDeleteCredebitCardOperation(CredebitCard.Id credebitCardId, ChallengePresenter challengePresenter) {
        final ServiceOperation<Void> operation;
        // The path is chosen by the runtime type of the id, not by the card. A
        // PrivateLabelCreditCard.Id reaches the plcc-card path only if the caller passes that
        // subtype instance. A plain CredebitCard.Id holding the same value goes to the
        // payment-card path.
        if (credebitCardId instanceof PrivateLabelCreditCard.Id) {
            operation = new ArtifactDeleteOperation(PATH_AccountOperations_privateLabelCreditCard, credebitCardId);
        } else {
            operation = new ArtifactDeleteOperation(PATH_AccountOperations_credebitCard, credebitCardId);
        }
        return OperationFactoryHelper.setChallengePresenter(operation, challengePresenter);
    }

    /************************** PAYMENT CARD VERIFICATION *****************************/

    /**
     * Initiates the confirmation flow for a specified CredebitCard id.
     *
     * @param credebitCardId     Id of the CredebitCard to construct the Operation for
     * @param confirmationMethod Confirmation method used to verify the credenetials for the CredebitCard
     * @param challengePresenter Authentication challenge handler, required to be on the CredebitCard Artifact
     * @return A Operation that, on execute, will either return a CardConfirmation, or an error within the OperationResult.
     */
    public static Operation<CardConfirmation> newInitiateCardConfirmationOperation(CredebitCard.Id credebitCardId, CardConfirmationMethod.Method confirmationMethod, ChallengePresenter challengePresenter) {
        CommonContracts.requireNonNull(credebitCardId);
        CommonContracts.requireNonNull(confirmationMethod);
        CommonContracts.requireAny(challengePresenter);
        // getValue() is concatenated into the path as-is. The same path prefix is used by
        // newCompleteCardConfirmationOperation, so both calls address the same card resource.
        String URL = PATH_AccountOperations_credebitCard + "/" + credebitCardId.getValue() + "/initiate-confirmation";
        final JSONObject json = new JSONObject();

        // Only THREE_D_SECURE_CONFIRMATION builds a body. Every other Method value falls to
        // ensureShouldNeverReachHere, so a new confirmation method needs its own case here before
        // callers can use it.
        switch (confirmationMethod) {
            case THREE_D_SECURE_CONFIRMATION: {
                try {
                    // The key is a literal and the value is an enum, not a number, so org.json has
                    // nothing here to reject. The catch is not expected to run.
                    json.put("method", confirmationMethod);
                } catch (JSONException ex) {
                    CommonContracts.ensureShouldNeverReachHere();
                }
                break;
            }
            default: {
                CommonContracts.ensureShouldNeverReachHere();
            }
        }
        // Every operation built directly with SecureServiceOperationBuilder in this class requests
        // UserAccessToken_AuthenticatedState.
        return new SecureServiceOperationBuilder<>(HttpRequestMethod.POST, URL, CardConfirmation.class)
                .tier(AuthenticationTier.UserAccessToken_AuthenticatedState)
                .authenticationChallengePresenter(challengePresenter)
                // set payload
                .body(json)
                .build();
    }

    /**
     * Finalizes the 3DS confirmation flow for a specified CredebitCard id.
     *
     * @param credebitCardId          Id of the CredebitCard to construct the Operation for
     * @param authenticationResponse  String representation of the 3DS payment authentication response
     * @param challengePresenter      Authentication challenge handler, required to be on the CredebitCard Artifact
     * @return A Operation that, on execute, will either return Void, or an error within the OperationResult.
     */
    public static Operation<Void> newCompleteCardConfirmationOperation(CredebitCard.Id credebitCardId, String authenticationResponse, ChallengePresenter challengePresenter) {
        CommonContracts.requireNonNull(credebitCardId);
        CommonContracts.requireNonNull(authenticationResponse);
        CommonContracts.requireAny(challengePresenter);
        String URL = PATH_AccountOperations_credebitCard + "/" + credebitCardId.getValue() + "/complete-confirmation";
        final JSONObject json = new JSONObject();
        try {
            // Completion always sends the 3DS method. This holds whatever method was used to
            // initiate, so it only pairs with a confirmation started through the
            // THREE_D_SECURE_CONFIRMATION case above.
            CardConfirmationMethod.Method confirmationMethod = CardConfirmationMethod.Method.THREE_D_SECURE_CONFIRMATION;
            // Adding confirmation method
            json.put("method", confirmationMethod);
            // Adding authentication response
            json.put("threeDSPaymentAuthenticationResponse", authenticationResponse);
        } catch (JSONException ex) {
            CommonContracts.ensureShouldNeverReachHere();
        }

        return new SecureServiceOperationBuilder<>(HttpRequestMethod.POST, URL, Void.class)
                .tier(AuthenticationTier.UserAccessToken_AuthenticatedState)
                .authenticationChallengePresenter(challengePresenter)
                // set payload
                .body(json)
                .build();
    }

    /************************** LOYALTY CARD *****************************/

    /**
     * Construct an Operation to create a LoyaltyCard.
     *
     * @param mutableLoyaltyCard LoyaltyCard to construct the Operation for
     * @param challengePresenter Authentication challenge handler, required to be on the LoyaltyCard Artifact
     * @return A Operation that, on execute, will either return a persisted LoyaltyCard or an error within the OperationResult.
     */
    public static Operation<LoyaltyCard> newCreateLoyaltyCardOperation(MutableLoyaltyCard mutableLoyaltyCard, ChallengePresenter challengePresenter) {
        ServiceOperation<LoyaltyCard> operation = new ArtifactCreateOperation<>(PATH_AccountOperations_loyaltyCard, mutableLoyaltyCard);
        return OperationFactoryHelper.setChallengePresenter(operation, challengePresenter);
    }

    /**
     * Construct an Operation to update a LoyaltyCard.
     *
     * @param mutableLoyaltyCard LoyaltyCard to construct the Operation for
     * @param challengePresenter Authentication challenge handler, required to be on the LoyaltyCard Artifact
     * @return A Operation that, on execute, will either return a persisted LoyaltyCard or an error within the OperationResult.
     */
    public static Operation<LoyaltyCard> newUpdateLoyaltyCardOperation(MutableLoyaltyCard mutableLoyaltyCard, ChallengePresenter challengePresenter) {
        ServiceOperation<LoyaltyCard> operation;
        // There is a restriction on the back end for Update, the Loyalty card number and the associated program can never be changed.
        operation = new ArtifactUpdateOperation<>(PATH_AccountOperations_loyaltyCard, mutableLoyaltyCard);
        return OperationFactoryHelper.setChallengePresenter(operation, challengePresenter);
    }

    /**
     * Construct an Operation to delete a LoyaltyCard.
     *
     * @param loyaltyCardId      Id of the loyaltyCard to construct the Operation for
     * @param challengePresenter Authentication challenge handler, required to be on the LoyaltyCard Artifact
     * @return A Operation that, on execute, will either return Void, or an error within the OperationResult.
     */
    public static Operation<Void> newDeleteLoyaltyCardOperation(LoyaltyCard.Id loyaltyCardId, ChallengePresenter challengePresenter) {
        final ServiceOperation<Void> operation = new ArtifactDeleteOperation(PATH_AccountOperations_loyaltyCard, loyaltyCardId);
        return OperationFactoryHelper.setChallengePresenter(operation, challengePresenter);
    }

    /************************** GIFT CARD *****************************/

    /**
     * Construct an Operation to create a GiftCard.
     *
     * @param mutableGiftCard    GiftCard to construct the Operation for
     * @param challengePresenter Authentication challenge handler, required to be on the GiftCard Artifact
     * @return A Operation that, on execute, will either return a persisted GiftCard or an error within the OperationResult.
     */
    public static Operation<GiftCard> newCreateGiftCardOperation(MutableGiftCard mutableGiftCard, ChallengePresenter challengePresenter) {
        ServiceOperation<GiftCard> operation = new ArtifactCreateOperation<>(PATH_AccountOperations_giftCard, mutableGiftCard);
        return OperationFactoryHelper.setChallengePresenter(operation, challengePresenter);
    }

    /**
     * Construct an Operation to update a GiftCard.
     *
     * @param mutableGiftCard    GiftCard to construct the Operation for
     * @param challengePresenter Authentication challenge handler, required to be on the GiftCard Artifact
     * @return A Operation that, on execute, will either return a persisted GiftCard or an error within the OperationResult.
     */
    public static Operation<GiftCard> newUpdateGiftCardOperation(MutableGiftCard mutableGiftCard, ChallengePresenter challengePresenter) {
        ServiceOperation<GiftCard> operation = new ArtifactUpdateOperation<>(PATH_AccountOperations_giftCard, mutableGiftCard);
        return OperationFactoryHelper.setChallengePresenter(operation, challengePresenter);
    }

    /**
     * Construct an Operation to delete a GiftCard.
     *
     * @param id                 Id of the GiftCard to construct the Operation for
     * @param challengePresenter Authentication challenge handler, required to be on the GiftCard Artifact
     * @return A Operation that, on execute, will either return Void, or an error within the OperationResult.
     */
    public static Operation<Void> newDeleteGiftCardOperation(GiftCard.Id id, ChallengePresenter challengePresenter) {
        final ServiceOperation<Void> operation = new ArtifactDeleteOperation(PATH_AccountOperations_giftCard, id);
        return OperationFactoryHelper.setChallengePresenter(operation, challengePresenter);
    }

    /**
     * Construct an Operation to refresh GiftCard balance.
     *
     * @param id                 Id of the GiftCard to construct the Operation for
     * @param challengePresenter Authentication challenge handler, required to be on the GiftCard Artifact
     * @return A Operation that, on execute, will either return the GiftCard, or an error within the OperationResult.
     */
    public static Operation<GiftCard> newGiftCardBalanceRefreshOperation(GiftCard.Id id, ChallengePresenter challengePresenter) {
        // The refresh uses its own operation class rather than an artifact get, and it returns the
        // updated GiftCard.
        final ServiceOperation<GiftCard> operation = new GiftCardBalanceRefreshOperation(id);
        return OperationFactoryHelper.setChallengePresenter(operation, challengePresenter);
    }

    /**
     * Construct an Operation to query available loyalty programs, optionally by query string.
     *
     * @param query              Search query string to filter programs by
     * @param offset             Offset of the first result
     * @param limit              Maximum number of results
     * @param challengePresenter Authentication challenge handler
     * @return A Operation that, on execute, will either return a collection of loyalty Programs or an error within the OperationResult.
     */
    public static Operation<LoyaltyProgramsResult> newLoyaltyProgramsQueryOperation(String query, Integer offset, Integer limit, ChallengePresenter challengePresenter) {
        final ServiceOperation<LoyaltyProgramsResult> operation = new LoyaltyProgramsQueryOperation(query, offset, limit);
        return OperationFactoryHelper.setChallengePresenter(operation, challengePresenter);
    }

    /**
     * Construct an Operation to query available loyalty programs, optionally by query string.
     *
     * @param query              Search query string to filter programs by
     * @param challengePresenter Authentication challenge handler
     * @return A Operation that, on execute, will either return a collection of loyalty Programs `or an error within the OperationResult.
     */
    public static Operation<LoyaltyProgramsResult> newLoyaltyProgramsQueryOperation(String query, ChallengePresenter challengePresenter) {
        // The short overload always passes 0 for both offset and limit. The full overload takes
        // Integer, so null can also reach LoyaltyProgramsQueryOperation unchanged.
        return newLoyaltyProgramsQueryOperation(query, 0, 0, challengePresenter);
    }

    /**
     * Construct an Operation to query available gift programs, optionally by query string.
     *
     * @param query              Search query string to filter programs by
     * @param offset             Offset of the first result
     * @param limit              Maximum number of results
     * @param challengePresenter Authentication challenge handler
     * @return A Operation that, on execute, will either return a collection of Programs `or an error within the OperationResult.
     */
    public static Operation<GiftProgramsResult> newGiftProgramsQueryOperation(String query, int offset, int limit, ChallengePresenter challengePresenter) {
        // Here offset and limit are primitive ints, so null is not possible, unlike the loyalty
        // program query.
        final ServiceOperation<GiftProgramsResult> operation = new GiftProgramsQueryOperation(query, offset, limit);
        return OperationFactoryHelper.setChallengePresenter(operation, challengePresenter);
    }

    /**
     * Construct an Operation to query available gift programs, optionally by query string.
     *
     * @param query              Search query string to filter programs by
     * @param challengePresenter Authentication challenge handler
     * @return A Operation that, on execute, will either return a collection of Programs `or an error within the OperationResult.
     */
    public static Operation<GiftProgramsResult> newGiftProgramsQueryOperation(String query, ChallengePresenter challengePresenter) {
        return newGiftProgramsQueryOperation(query, 0, 0, challengePresenter);
    }

    /**
     * Private Label Credit Cards cannot be added directly to the Wallet.  A Private Label Credit Card Merchant not the PayPal account is on
     * a Private Label Credit Card.  Paypal provides an Operation to search for the available Private Label Credit Card Merchants.
     *
     * @param query              Search query string to filter programs by
     * @param challengePresenter Authentication challenge handler
     * @return A Operation that, on execute, will either return a collection of Programs `or an error within the OperationResult.
     */
    public static Operation<PrivateLabelCreditCardMerchantResult> newPrivateLabelCreditCardMerchantQueryOperation(String query, ChallengePresenter challengePresenter) {
        // As with the program queries, offset and limit are always 0 here, and there is no
        // overload that takes them.
        return OperationFactoryHelper.setChallengePresenter(
                new PrivateLabelCreditCardMerchantQueryOperation(query, 0, 0), challengePresenter);
    }

    /**
     * Sets the input payment instrument as the default payment preference in the Customer wallet.
     * <p>
     * The funding source can be one of:
     * - BankAccount
     * - CredebitCard
     * - EfundType::defaultEfund ( user controlled eFunding instrument, backed by user's primary funding instrument).
     * <p>
     * **Notes**:
     * Sending this API request will overwrite/update the existing payment preference in the Customer wallet.
     *
     * @param fundingSource Input funding source.
     * @deprecated
     * Please use
     * {@link #newPaymentPreferencesUpdateOperation(FundingSource, PaymentPreference.Channel, ChallengePresenter, ServiceOperation.FlowContextProvider)}
     * with a PaymentPreference.Channel argument instead.
     *
     */
    @Deprecated
    public static Operation<Void> newPaymentPreferencesUpdateOperation(FundingSource fundingSource, ChallengePresenter challengePresenter) {
        // Callers of this deprecated overload always get the OFFLINE channel.
        return newPaymentPreferencesUpdateOperation(fundingSource,
                                                    PaymentPreference.Channel.OFFLINE,
                                                    challengePresenter);
    }

    /**
     * Sets the input payment instrument as the default payment preference in the Customer wallet.
     * <p>
     * The funding source can be one of:
     * - BankAccount
     * - CredebitCard
     * - EfundType::defaultEfund ( user controlled eFunding instrument, backed by user's primary funding instrument).
     * <p>
     * **Notes**:
     * Sending this API request will overwrite/update the existing payment preference in the Customer wallet.
     *
     * @param fundingSource Input funding source.
     * @param channel       Payments channel.
     * @deprecated
     * Please use
     * {@link #newPaymentPreferencesUpdateOperation(FundingSource, PaymentPreference.Channel, ChallengePresenter, ServiceOperation.FlowContextProvider)}
     * with a FlowContextProvider argument instead.
     *
     */
    @Deprecated
    public static Operation<Void> newPaymentPreferencesUpdateOperation(FundingSource fundingSource,
                                                        PaymentPreference.Channel channel,
                                                        ChallengePresenter challengePresenter) {
        // A null flowContextProvider is what every caller of the deprecated overloads ends up
        // passing.
        return newPaymentPreferencesUpdateOperation(fundingSource, channel, challengePresenter, null);
    }

    /**
     * Sets the input payment instrument as the default payment preference in the Customer wallet.
     * <p>
     * The funding source can be one of:
     * - BankAccount
     * - CredebitCard
     * - EfundType::defaultEfund ( user controlled eFunding instrument, backed by user's primary funding instrument).
     * <p>
     * **Notes**:
     * Sending this API request will overwrite/update the existing payment preference in the Customer wallet.
     *
     * @param fundingSource Input funding source.
     */
    public static Operation<Void> newPaymentPreferencesUpdateOperation(FundingSource fundingSource,
                                                                       PaymentPreference.Channel channel,
                                                                       ChallengePresenter challengePresenter,
                                                                       ServiceOperation.FlowContextProvider flowContextProvider) {
        // This overload uses requireNonNull for the presenter, where most factories in this class
        // use requireAny. channel and flowContextProvider are not checked, and the deprecated
        // overloads pass OFFLINE and null for them.
        CommonContracts.requireNonNull(fundingSource);
        CommonContracts.requireNonNull(challengePresenter);
        return OperationFactoryHelper.setChallengePresenter(
                new PaymentPreferencesUpdateOperation(fundingSource, channel, flowContextProvider),
                challengePresenter);
    }

    /**
     * Return FI metadata for the logged in consumer and the given FI Id.
     *
     * @see FinancialInstrumentMetadataCollection
     */
    public static Operation<FinancialInstrumentMetadataCollection> newFinancialInstrumentMetadataGetOperation(String fiId,
                                                                            ChallengePresenter challengePresenter) {
        // fiId is passed on without any check.
        Operation<FinancialInstrumentMetadataCollection> operation = new FinancialInstrumentMetadataGetOperation(fiId);
        return OperationFactoryHelper.setChallengePresenter(operation, challengePresenter);
    }

    /**
     * Return FI metadata for the logged in consumer and the given FI Id.
     *
     * @see FinancialInstrumentMetadataCollection
     * @deprecated
     * Please use
     * {@link #newFinancialInstrumentMetadataGetOperation(FinancialInstrumentMetadataRequestBuilder, ChallengePresenter)} with a FinancialInstrumentMetadataRequestBuilder argument instead
     */
    @Deprecated
    public static Operation<FinancialInstrumentMetadataCollection> newFinancialInstrumentMetadataGetOperation(String fiId, FinancialInstrumentType.Type type, FinancialInstrumentActionType.Type action, ChallengePresenter challengePresenter) {
        // The deprecated form only packs its three arguments into a
        // FinancialInstrumentMetadataRequestBuilder and delegates to the builder overload.
        FinancialInstrumentMetadataRequestBuilder requestBuilder = new FinancialInstrumentMetadataRequestBuilder(fiId, type, action);
        return newFinancialInstrumentMetadataGetOperation(requestBuilder, challengePresenter);
    }

    /**
     * Return FI metadata for the logged in consumer for the given {@code FinancialInstrumentMetadataRequestBuilder}.
     *
     * @see FinancialInstrumentMetadataCollection
     */
    public static Operation<FinancialInstrumentMetadataCollection> newFinancialInstrumentMetadataGetOperation(FinancialInstrumentMetadataRequestBuilder requestBuilder, ChallengePresenter challengePresenter) {
        // build() runs when the factory method is called, not when the operation executes. The
        // operation receives whatever the builder produced at that moment.
        Operation<FinancialInstrumentMetadataCollection> operation = new FinancialInstrumentMetadataGetOperation(requestBuilder.build());
        return OperationFactoryHelper.setChallengePresenter(operation, challengePresenter);
    }

    /**
     * Initial call for balance withdrawal operation.
     *
     * @param presenter - BalanceWithdrawalChallengePresenter - passed to an instance of BalanceWithdrawalInitiateOperation
     * @deprecated Please use {@link #newBalanceWithdrawOperation(BalanceWithdrawalChallengePresenter, ChallengePresenter)} instead
     */
    @Deprecated
    public static Operation<BalanceTransferSummary> newBalanceWithdrawalOperation(BalanceWithdrawalChallengePresenter presenter, ChallengePresenter challengePresenter) {
        // This deprecated path starts at BalanceWithdrawalInitiateOperation and returns the
        // summary type without the wrapper used by newBalanceWithdrawOperation.
        Operation<BalanceTransferSummary> balanceWithdrawalInitiateOperation = new BalanceWithdrawalInitiateOperation(presenter);
        return OperationFactoryHelper.setChallengePresenter(balanceWithdrawalInitiateOperation, challengePresenter);
    }

    /**
     * Entry point for balance withdrawal operation.
     *
     * @param presenter - BalanceWithdrawalChallengePresenter - passed to an instance of BalanceWithdrawalOptionsOperation
     * @see BalanceTransferResult
     */
    public static Operation<BalanceTransferResult> newBalanceWithdrawOperation(BalanceWithdrawalChallengePresenter presenter, ChallengePresenter challengePresenter) {
        // The options operation is wrapped so the caller receives a BalanceTransferResult. The
        // deprecated initiate path returns a BalanceTransferSummary instead.
        Operation<BalanceTransferResult> balanceWithdrawalOperation = new BalanceWithdrawalWrapperOperation(new BalanceWithdrawalOptionsOperation(presenter));
        return OperationFactoryHelper.setChallengePresenter(balanceWithdrawalOperation, challengePresenter);
    }

    /**
     * Entry point for balance withdrawal operation.
     *
     * @param isInstant       - A boolean flag for the withdrawal type parameter
     * @param presenter       - BalanceWithdrawalChallengePresenter - passed to an instance of BalanceWithdrawalOptionsOperation
     */
    public static Operation<BalanceTransferResult> newBalanceWithdrawOperation(boolean isInstant, BalanceWithdrawalChallengePresenter presenter, ChallengePresenter challengePresenter) {
        // isInstant is handed to the options operation. Overloads without it use the options
        // constructor that takes only the presenter.
        Operation<BalanceTransferResult> balanceWithdrawalOperation =
            new BalanceWithdrawalWrapperOperation(new BalanceWithdrawalOptionsOperation(isInstant, presenter));
        return OperationFactoryHelper.setChallengePresenter(balanceWithdrawalOperation, challengePresenter);
    }

    /**
     * Entry point for balance withdrawal operation.
     *
     * @param isInstant       - A boolean flag for the withdrawal type parameter
     * @param forceWithdrawal - A boolean flag for the force parameter
     * @param presenter       - BalanceWithdrawalChallengePresenter - passed to an instance of BalanceWithdrawalOptionsOperation
     */
    public static Operation<BalanceTransferResult> newBalanceWithdrawOperation(boolean isInstant, boolean forceWithdrawal, BalanceWithdrawalChallengePresenter presenter, ChallengePresenter challengePresenter) {
        // forceWithdrawal is only forwarded. Its effect is decided inside
        // BalanceWithdrawalOptionsOperation.
        Operation<BalanceTransferResult> balanceWithdrawalOperation =
            new BalanceWithdrawalWrapperOperation(new BalanceWithdrawalOptionsOperation(isInstant, forceWithdrawal, presenter));
        return OperationFactoryHelper.setChallengePresenter(balanceWithdrawalOperation, challengePresenter);
    }

    /**
     * Initial call for balance add operation.
     */
    public static Operation<BalanceTransferSummary> newBalanceAddOperation(BalanceAddChallengePresenter presenter, ChallengePresenter challengePresenter) {
        // The balance add flow starts with BalanceAddEligibilityOperation and hands it the
        // add-specific presenter. The generic presenter is attached separately.
        Operation<BalanceTransferSummary> balanceAddEligibilityOperation = new BalanceAddEligibilityOperation(presenter);
        return OperationFactoryHelper.setChallengePresenter(balanceAddEligibilityOperation, challengePresenter);
    }

    /**
     * Retrieves the eligibility of the consumer to add to or withdraw from the balance.
     */
    public static Operation<BalanceAddWithdrawalEligibility> newBalanceAddWithdrawalEligibilityGetOperation(ChallengePresenter challengePresenter) {
        CommonContracts.requireAny(challengePresenter);
        final Operation<BalanceAddWithdrawalEligibility> operation = new BalanceAddWithdrawalEligibilityGetOperation();
        return OperationFactoryHelper.setChallengePresenter(operation, challengePresenter);
    }

    public static Operation<CancelWithdrawalReceipt> newBalanceCancelWithdrawalOperation(String transferId, ChallengePresenter challengePresenter) {
        // An empty transferId is refused before the body is built. The id is sent in the JSON
        // body, not in the path.
        CommonContracts.requireNonEmptyString(transferId);
        CommonContracts.requireAny(challengePresenter);

        JSONObject body = new JSONObject();
        try {
            body.put("id", transferId);
        } catch (JSONException e) {
            CommonContracts.ensureShouldNeverReachHere();
        }

        // The cancel endpoint is a fixed path. Which transfer is cancelled is carried only by the
        // "id" field of the body.
        return new SecureServiceOperationBuilder<>(HttpRequestMethod.POST,
                                                   "/v1/mfsconsumer/transfers/to_add-or-withdraw-balance/cancel_transaction",
                                                   CancelWithdrawalReceipt.class)
                                                     .authenticationChallengePresenter(challengePresenter)
                                                     .tier(AuthenticationTier.UserAccessToken_AuthenticatedState)
                                                     .body(body)
                                                     .build();
    }

    /**
     * Get List of partner banks which support in-app provisioning.
     */
    public static Operation<PartnerableBankCollection> newProvisioningCardIssuersGetOperation(ChallengePresenter challengePresenter) {
        CommonContracts.requireAny(challengePresenter);

        // This GET carries no parameters. The issuer list depends only on the authenticated user.
        return new SecureServiceOperationBuilder<>(HttpRequestMethod.GET,
                "/v1/mfsconsumer/wallet/@me/payment-card/eligible-issuers-for-provisioning",
                PartnerableBankCollection.class)
                .authenticationChallengePresenter(challengePresenter)
                .tier(AuthenticationTier.UserAccessToken_AuthenticatedState)
                .build();
    }

    /**
     * Get candidate cards from an issuer.
     */
    public static Operation<CandidateCardCollection> newFetchCandidateCardsFromIssuerOperation(String issuerId,
                                                                                               String partnerRefId,
                                                                                               ChallengePresenter challengePresenter) {
        CommonContracts.requireNonEmptyString(issuerId);
        CommonContracts.requireAny(partnerRefId);
        CommonContracts.requireAny(challengePresenter);

        Map<String, String> queryParams = new HashMap<>();
        queryParams.put(PARAM_ISSUER_ID, issuerId);

        // TextUtils.isEmpty is true for both null and "". In either case the partnerRefId key is
        // left out of the query instead of being sent with an empty value. issuerId, by contrast,
        // must be non-empty and is always sent.
        if (!TextUtils.isEmpty(partnerRefId)) {
            queryParams.put(PARAM_PARTNER_REF_ID, partnerRefId);
        }

        return new SecureServiceOperationBuilder<>(HttpRequestMethod.GET,
                "/v1/mfsconsumer/wallet/@me/payment-card/candidate-cards-from-issuer",
                CandidateCardCollection.class)
                .authenticationChallengePresenter(challengePresenter)
                .tier(AuthenticationTier.UserAccessToken_AuthenticatedState)
                .params(queryParams)
                .build();
    }

    /**
     * Add candidate cards to wallet.
     */
    public static Operation<CredebitCardCollection> newAddCandidateCardsToWalletOperation(List<MutableCandidateCard> candidateCards,
                                                                                          ChallengePresenter challengePresenter) {
        // Only null is rejected here. An empty list still builds a request.
        CommonContracts.requireNonNull(candidateCards);
        CommonContracts.requireAny(challengePresenter);

        JSONObject params = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            for (MutableCandidateCard card : candidateCards) {
                // Each card is serialized in list order with a null argument. An empty list passes
                // requireNonNull and produces an empty candidateCardRequests array.
                array.put(card.serialize(null));
            }
            params.put("candidateCardRequests", array);
        } catch (JSONException e) {
            CommonContracts.ensureShouldNeverReachHere();
        }

        return new SecureServiceOperationBuilder<>(HttpRequestMethod.POST,
                "/v1/mfsconsumer/wallet/@me/payment-card/candidate-cards",
                CredebitCardCollection.class)
                .authenticationChallengePresenter(challengePresenter)
                .tier(AuthenticationTier.UserAccessToken_AuthenticatedState)
                .body(params)
                .build();
    }

    /**
     * Fetch and add candidate cards to wallet.
     */
    public static Operation<CredebitCardCollection> newFetchAndAddCandidateCardsToWalletOperation(String issuerId,
                                                                                                  String partnerRefId,
                                                                                                  ChallengePresenter challengePresenter) {
        CommonContracts.requireNonEmptyString(issuerId);
        // Unlike newFetchCandidateCardsFromIssuerOperation, this call requires a non-empty
        // partnerRefId, so both query parameters are always present.
        CommonContracts.requireNonEmptyString(partnerRefId);
        CommonContracts.requireAny(challengePresenter);

        Map<String, String> queryParams = new HashMap<>();
        queryParams.put(PARAM_ISSUER_ID, issuerId);
        queryParams.put(PARAM_PARTNER_REF_ID, partnerRefId);

        // This is a POST whose inputs travel only in the query string. No body is set on the
        // builder.
        return new SecureServiceOperationBuilder<>(HttpRequestMethod.POST,
                "/v1/mfsconsumer/wallet/@me/payment-card/issuer-token_for_cards",
                CredebitCardCollection.class)
                .authenticationChallengePresenter(challengePresenter)
                .tier(AuthenticationTier.UserAccessToken_AuthenticatedState)
                .params(queryParams)
                .build();
    }

    public static Operation<CredebitCard> newRewardsLinkPostOperation(String cardId, ChallengePresenter challengePresenter) {
        CommonContracts.requireAny(challengePresenter);
        CommonContracts.requireNonEmptyString(cardId);
        // The card id is placed into the path by String.format. Because an empty id is rejected
        // above, the path never has an empty segment before /rewards-program.
        String requestUri = String.format("/v1/mfsconsumer/wallet/@me/payment-card/%s/rewards-program", cardId);

        // The card id in the path is the only input. No body or query parameters are sent.
        return new SecureServiceOperationBuilder<>(HttpRequestMethod.POST, requestUri,
                                                   CredebitCard.class)
                   .authenticationChallengePresenter(challengePresenter)
                   .tier(AuthenticationTier.UserAccessToken_AuthenticatedState)
                   .build();
    }

    public static Operation<CredebitCard> newRewardsOptOutPostOperation(String fundingInstrumentId,
                                                                        String programId,
                                                                        ChallengePresenter challengePresenter) {
        CommonContracts.requireAny(challengePresenter);
        CommonContracts.requireNonEmptyString(fundingInstrumentId);
        CommonContracts.requireNonEmptyString(programId);
        // Positional specifiers keep the order fixed: the instrument id goes first and the program
        // id second. For example, ids "A" and "B" give payment-card/A/rewards-program/B/opt-out.
        String requestUri = String.format("/v1/mfsconsumer/wallet/@me/payment-card/%1$s/rewards-program/%2$s/opt-out", fundingInstrumentId, programId);

        return new SecureServiceOperationBuilder<>(HttpRequestMethod.POST, requestUri,
                                                   CredebitCard.class)
                   .authenticationChallengePresenter(challengePresenter)
                   .tier(AuthenticationTier.UserAccessToken_AuthenticatedState)
                   .build();
    }

    public static Operation<LinkedReward> newRewardsRefreshGetOperation(String programId,
                                                                        ChallengePresenter challengePresenter) {
        CommonContracts.requireAny(challengePresenter);
        CommonContracts.requireNonEmptyString(programId);
        // This path has no @me segment, unlike the payment-card rewards paths above.
        String requestUri = String.format("/v1/mfsconsumer/wallet/rewards-program/%s", programId);

        return new SecureServiceOperationBuilder<>(HttpRequestMethod.GET, requestUri, LinkedReward.class)
                .authenticationChallengePresenter(challengePresenter)
                .tier(AuthenticationTier.UserAccessToken_AuthenticatedState)
                .build();
    }

    /**
     * @deprecated Use newAutoTransferEligibilityOperation(String entryPoint, ChallengePresenter challengePresenter)
     */
    @Deprecated
    public static Operation<AutoTransferEligibility> newAutoTransferEligibilityOperation(ChallengePresenter challengePresenter) {
        CommonContracts.requireAny(challengePresenter);
        // Eligibility is always requested for USD only. The currency is fixed in the query string
        // and cannot be chosen by the caller.
        return new SecureServiceOperationBuilder<>(HttpRequestMethod.GET, "v1/mfsconsumer/autotransfers?currencyCodes=USD", AutoTransferEligibility.class)
                .authenticationChallengePresenter(challengePresenter)
                .tier(AuthenticationTier.UserAccessToken_AuthenticatedState)
                .build();
    }

    public static Operation<AutoTransferEligibility> newAutoTransferEligibilityOperation(String entryPoint, ChallengePresenter challengePresenter) {
        CommonContracts.requireAny(challengePresenter);
        CommonContracts.requireNonEmptyString(entryPoint);
        Map<String, String> headers = new HashMap<>();
        // The entry point travels as a request header, not in the query or body. The deprecated
        // overload without entryPoint sends no such header.
        headers.put(AUTO_TRANSFER_PAYPAL_ENTRY_POINT, entryPoint);
        return new SecureServiceOperationBuilder<>(HttpRequestMethod.GET, "v1/mfsconsumer/autotransfers?currencyCodes=USD", AutoTransferEligibility.class)
                .authenticationChallengePresenter(challengePresenter)
                .tier(AuthenticationTier.UserAccessToken_AuthenticatedState)
                .headers(headers)
                .build();
    }

    /**
     * @deprecated Use newAutoTransferSetupOperation(String id, String currencyCode, String entryPoint, ChallengePresenter challengePresenter)
     */
    @Deprecated
    public static Operation<AutoTransferSummary> newAutoTransferSetupOperation(String id, String currencyCode, ChallengePresenter challengePresenter) {
        CommonContracts.requireNonNull(id);
        CommonContracts.requireNonNull(currencyCode);
        CommonContracts.requireAny(challengePresenter);

        JSONObject params = new JSONObject();
        try {
            params.put("id", id);
            params.put("currencyCode", currencyCode);
            // Setup always asks for instant withdrawals. The caller supplies only the instrument
            // id and currency code.
            params.put("transferType", AutoTransferFIDetails.TransferType.WITHDRAWALS);
            params.put("frequency", AutoTransferFIDetails.Frequency.INSTANT);
        } catch (JSONException e) {
            CommonContracts.ensureShouldNeverReachHere();
        }

        return new SecureServiceOperationBuilder<>(HttpRequestMethod.POST, "v1/mfsconsumer/autotransfers", AutoTransferSummary.class)
                .authenticationChallengePresenter(challengePresenter)
                .tier(AuthenticationTier.UserAccessToken_AuthenticatedState)
                .body(params)
                .build();
    }

    public static Operation<AutoTransferSummary> newAutoTransferSetupOperation(String id, String currencyCode, String entryPoint, ChallengePresenter challengePresenter) {
        CommonContracts.requireNonNull(id);
        CommonContracts.requireNonNull(currencyCode);
        CommonContracts.requireNonEmptyString(entryPoint);
        CommonContracts.requireAny(challengePresenter);

        JSONObject params = new JSONObject();
        try {
            params.put("id", id);
            params.put("currencyCode", currencyCode);
            // These values are fixed exactly as in the deprecated setup overload. Only the entry
            // point header differs between the two.
            params.put("transferType", AutoTransferFIDetails.TransferType.WITHDRAWALS);
            params.put("frequency", AutoTransferFIDetails.Frequency.INSTANT);
        } catch (JSONException e) {
            CommonContracts.ensureShouldNeverReachHere();
        }

        Map<String, String> headers = new HashMap<>();
        headers.put(AUTO_TRANSFER_PAYPAL_ENTRY_POINT, entryPoint);

        return new SecureServiceOperationBuilder<>(HttpRequestMethod.POST, "v1/mfsconsumer/autotransfers", AutoTransferSummary.class)
                .authenticationChallengePresenter(challengePresenter)
                .tier(AuthenticationTier.UserAccessToken_AuthenticatedState)
                .headers(headers)
                .body(params)
                .build();
    }

    /**
     * @deprecated Use newAutoTransferUpdateOperation(String fundingInstrumentId, String currencyCode, AutoTransferState status, String entryPoint, ChallengePresenter challengePresenter) instead.
     */
    @Deprecated
    public static Operation<AutoTransferSummary> newAutoTransferUpdateOperation(String fundingInstrumentId,
                                                                                String currencyCode,
                                                                                AutoTransfersArtifact.AutoTransferState status,
                                                                                ChallengePresenter challengePresenter) {
        CommonContracts.requireNonEmptyString(fundingInstrumentId);
        CommonContracts.requireNonNull(currencyCode);
        CommonContracts.requireNonNull(status);
        CommonContracts.requireAny(challengePresenter);

        JSONObject params = new JSONObject();
        try {
            params.put("currencyCode", currencyCode);
            params.put("transferType", AutoTransferFIDetails.TransferType.WITHDRAWALS);
            // status is sent as its enum name() string, while transferType and frequency are put
            // as enum objects.
            params.put("status", status.name());
            params.put("frequency", AutoTransferFIDetails.Frequency.INSTANT);
        } catch (JSONException e) {
            CommonContracts.ensureShouldNeverReachHere();
        }

        // The funding instrument id goes into the path, not the body. requireNonEmptyString above
        // keeps the path from ending in a bare "autotransfers/".
        String uri = String.format("v1/mfsconsumer/autotransfers/%s", fundingInstrumentId);

        return new SecureServiceOperationBuilder<>(HttpRequestMethod.PUT, uri, AutoTransferSummary.class)
                .authenticationChallengePresenter(challengePresenter)
                .tier(AuthenticationTier.UserAccessToken_AuthenticatedState)
                .body(params)
                .build();
    }

    public static Operation<AutoTransferSummary> newAutoTransferUpdateOperation(String fundingInstrumentId,
                                                                                String currencyCode,
                                                                                AutoTransfersArtifact.AutoTransferState status,
                                                                                String entryPoint,
                                                                                ChallengePresenter challengePresenter) {
        CommonContracts.requireNonEmptyString(fundingInstrumentId);
        CommonContracts.requireNonNull(currencyCode);
        CommonContracts.requireNonNull(status);
        CommonContracts.requireNonEmptyString(entryPoint);
        CommonContracts.requireAny(challengePresenter);

        JSONObject params = new JSONObject();
        try {
            params.put("currencyCode", currencyCode);
            // The body is identical to the deprecated update overload. Only the entry point header
            // is added.
            params.put("transferType", AutoTransferFIDetails.TransferType.WITHDRAWALS);
            params.put("status", status.name());
            params.put("frequency", AutoTransferFIDetails.Frequency.INSTANT);
        } catch (JSONException e) {
            CommonContracts.ensureShouldNeverReachHere();
        }

        String uri = String.format("v1/mfsconsumer/autotransfers/%s", fundingInstrumentId);
        Map<String, String> headers = new HashMap<>();
        headers.put(AUTO_TRANSFER_PAYPAL_ENTRY_POINT, entryPoint);
        return new SecureServiceOperationBuilder<>(HttpRequestMethod.PUT, uri, AutoTransferSummary.class)
                .authenticationChallengePresenter(challengePresenter)
                .tier(AuthenticationTier.UserAccessToken_AuthenticatedState)
                .headers(headers)
                .body(params)
                .build();
    }


    /**
     * Entry point to retrieve funding instruments.
     *
     * @param fundingInstrumentsToInclude Funding instruments to be retrieved; must not be empty.
     */
    public static Operation<FundingInstruments> newFundingInstrumentRetrievalOperation(EnumSet<FundingInstruments.FundingInstrument> fundingInstrumentsToInclude, ChallengePresenter challengePresenter) {
        // An empty set is rejected here. Callers who want no type restriction must use the
        // overloads without a set, which pass null instead.
        CommonContracts.requireNonEmptyCollection(fundingInstrumentsToInclude);
        return constructFundingInstrumentRetrievalOperation(fundingInstrumentsToInclude, challengePresenter);
    }

    /**
     * Entry point to retrieve funding instruments.
     *
     * @param fundingInstrumentsToInclude Funding instruments to be retrieved; must not be empty.
     * @param fetchDirectLinkageInfo Whether to retrieve Direct Linkage information for Bank Accounts and PLCC Cards in
     * the user's wallet
     */
    public static Operation<FundingInstruments> newFundingInstrumentRetrievalOperation(EnumSet<FundingInstruments.FundingInstrument> fundingInstrumentsToInclude, boolean fetchDirectLinkageInfo, ChallengePresenter challengePresenter) {
        CommonContracts.requireNonEmptyCollection(fundingInstrumentsToInclude);
        return constructFundingInstrumentRetrievalOperation(fundingInstrumentsToInclude, fetchDirectLinkageInfo, challengePresenter);
    }


    /**
     * Entry point to retrieve funding instruments without restricting their types.
     *
     * @param fetchDirectLinkageInfo Whether to retrieve Direct Linkage information for Bank Accounts and PLCC Cards in
     * the user's wallet
     */
    public static Operation<FundingInstruments> newFundingInstrumentRetrievalOperation(boolean fetchDirectLinkageInfo, ChallengePresenter challengePresenter) {
        // null means no restriction on funding instrument types, per the private constructor
        // helpers below. It is not the same as an empty set, which the public overloads refuse.
        return constructFundingInstrumentRetrievalOperation(null, fetchDirectLinkageInfo, challengePresenter);
    }

    /**
     * Entry point to retrieve funding instruments without restricting their types.
     *
     */
    public static Operation<FundingInstruments> newFundingInstrumentRetrievalOperation(ChallengePresenter challengePresenter) {
        // This overload goes through the helper without fetchDirectLinkageInfo, so the operation
        // is built with the one-argument FundingInstrumentRetrievalOperation constructor.
        return constructFundingInstrumentRetrievalOperation(null, challengePresenter);
    }

    /**
     * Internal method to construct an Operation object for retrieving funding instruments.
     *
     * @param fundingInstrumentsToInclude Funding instruments to be retrieved, or null for no restriction.
     */
    private static Operation<FundingInstruments> constructFundingInstrumentRetrievalOperation(EnumSet<FundingInstruments.FundingInstrument> fundingInstrumentsToInclude,
                                                                                              ChallengePresenter challengePresenter) {
        final Operation<FundingInstruments> fundingInstrumentRetrievalOperation = new FundingInstrumentRetrievalOperation(fundingInstrumentsToInclude);
        return OperationFactoryHelper.setChallengePresenter(fundingInstrumentRetrievalOperation, challengePresenter);
    }

    /**
     * Internal method to construct an Operation object for retrieving funding instruments.
     *
     * @param fundingInstrumentsToInclude Funding instruments to be retrieved, or null for no restriction.
     * @param fetchDirectLinkageInfo Whether to retrieve Direct Linkage information for Bank Accounts and PLCC Cards in
     *                               the user's wallet
     */
    private static Operation<FundingInstruments> constructFundingInstrumentRetrievalOperation(EnumSet<FundingInstruments.FundingInstrument> fundingInstrumentsToInclude,
                                                                                              boolean fetchDirectLinkageInfo, ChallengePresenter challengePresenter) {
        final Operation<FundingInstruments> fundingInstrumentRetrievalOperation = new FundingInstrumentRetrievalOperation(fundingInstrumentsToInclude, fetchDirectLinkageInfo);
        return OperationFactoryHelper.setChallengePresenter(fundingInstrumentRetrievalOperation, challengePresenter);
    }

    /**
     * bankId and branchId are passed on unchecked. Only the presenter is validated.
     */
    public static Operation<Bank> newBankDetailsGetOperation(String bankId, String branchId, ChallengePresenter challengePresenter) {
        CommonContracts.requireAny(challengePresenter);
        final Operation<Bank> operation = new BankDetailsGetOperation(bankId, branchId);
        return OperationFactoryHelper.setChallengePresenter(operation, challengePresenter);
    }

    public static Operation<TopupPreferencesResult> newTopupPreferencesGetOperation(ChallengePresenter authenticationChallengePresenter) {
        CommonContracts.requireAny(authenticationChallengePresenter);
        final Operation<TopupPreferencesResult> operation = new TopupPreferencesGetOperation();
        return OperationFactoryHelper.setChallengePresenter(operation, authenticationChallengePresenter);
    }

    /**
     * allPreferences selects a different TopupPreferencesGetOperation constructor. The no-flag
     * overload uses the default constructor.
     */
    public static Operation<TopupPreferencesResult> newTopupPreferencesGetOperation(boolean allPreferences, ChallengePresenter authenticationChallengePresenter) {
        CommonContracts.requireAny(authenticationChallengePresenter);
        final Operation<TopupPreferencesResult> operation = new TopupPreferencesGetOperation(allPreferences);
        return OperationFactoryHelper.setChallengePresenter(operation, authenticationChallengePresenter);
    }

    public static Operation<Void> newTopupPreferencesSetOperation(MutableTopupPreferences mutableTopupPreferences, ChallengePresenter authenticationChallengePresenter) {
        CommonContracts.requireAny(authenticationChallengePresenter);
        // The preferences object must be non-null. The presenter only goes through requireAny.
        CommonContracts.requireNonNull(mutableTopupPreferences);
        final Operation<Void> operation = new TopupPreferencesSetOperation(mutableTopupPreferences);
        return OperationFactoryHelper.setChallengePresenter(operation, authenticationChallengePresenter);
    }

    public static Operation<Void> newTopupPreferencesRemoveOperation(ChallengePresenter authenticationChallengePresenter) {
        CommonContracts.requireAny(authenticationChallengePresenter);
        final Operation<Void> operation = new TopupPreferencesRemoveOperation();
        return OperationFactoryHelper.setChallengePresenter(operation, authenticationChallengePresenter);
    }

    public static Operation<Void> newRemoveIssuerWalletOperation(String walletId, ChallengePresenter challengePresenter) {
        CommonContracts.requireAny(challengePresenter);
        CommonContracts.requireNonEmptyString(walletId);
        // The wallet id is formatted into the path. Empty ids are rejected above, so the DELETE
        // never targets the issuer-wallet collection itself.
        String uri = String.format("/v1/mfsconsumer/issuer-wallet/%s", walletId);
        return new SecureServiceOperationBuilder<>(HttpRequestMethod.DELETE, uri, Void.class)
                .authenticationChallengePresenter(challengePresenter)
                .tier(AuthenticationTier.UserAccessToken_AuthenticatedState)
                .build();
    }
}
