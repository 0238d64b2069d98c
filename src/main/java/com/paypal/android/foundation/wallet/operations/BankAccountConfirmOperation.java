package com.paypal.android.foundation.wallet.operations;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.method.JsonObjectRequestMethod;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.model.MutableMoneyValue;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;
import com.paypal.android.foundation.paypalcore.operations.SecureServiceOperation;
import com.paypal.android.foundation.wallet.model.BankAccount;
import com.paypal.android.foundation.wallet.model.BankConfirmationMethod;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Confirms a bank account with either two deposit amounts or a confirmation code. The constructor
 * used fixes the method and fills only that method's fields.
 */
class BankAccountConfirmOperation extends SecureServiceOperation<BankAccount> {
    private static final DebugLogger LOGGER = DebugLogger.getLogger(BankAccountConfirmOperation.class);
    private final BankAccount.Id bankAccountId;
    private MutableMoneyValue depositAmount1;
    private MutableMoneyValue depositAmount2;
    private final BankConfirmationMethod.Method bankConfirmationMethod;
    private String paypalCode;

    /**
     * Private Constructor
     *
     * @param bankAccountId ID of the bank account.
     * @param bankConfirmationMethod The confirmation method used.
     */
    private BankAccountConfirmOperation(BankAccount.Id bankAccountId, BankConfirmationMethod.Method bankConfirmationMethod) {
        super(BankAccount.class);
        CommonContracts.requireNonNull(bankAccountId);
        CommonContracts.requireNonNull(bankConfirmationMethod);
        this.bankAccountId = bankAccountId;
        this.bankConfirmationMethod = bankConfirmationMethod;
    }
    /**
     * Public Constructor for two deposit
     *
     * @param bankAccountId ID of the bank account.
     * @param depositAmount1 The first deposit amount.
     * @param depositAmount2 The second deposit amount.
     *
     */
    public BankAccountConfirmOperation(BankAccount.Id bankAccountId, MutableMoneyValue depositAmount1,
                                       MutableMoneyValue depositAmount2) {
        // Two-deposit mode requires both amounts to be non-null. paypalCode stays null.
        this(bankAccountId, BankConfirmationMethod.Method.TWO_DEPOSIT_CONFIRMATION);
        CommonContracts.requireNonNull(depositAmount1);
        CommonContracts.requireNonNull(depositAmount2);
        this.depositAmount1 = depositAmount1;
        this.depositAmount2 = depositAmount2;
    }

    /**
     * Public Constructor for paypal confirmation code
     *
     * @param bankAccountId ID of the bank account.
     * @param paypalCode PayPal Code is expected
     *
     */
    public BankAccountConfirmOperation(BankAccount.Id bankAccountId, String paypalCode) {
        // Code mode requires a non-empty code. Both deposit amounts stay null.
        this(bankAccountId, BankConfirmationMethod.Method.PAYPAL_CODE_CONFIRMATION);
        CommonContracts.requireNonEmptyString(paypalCode);
        this.paypalCode = paypalCode;
    }

    @Override
    protected String getEndpoint() {
        return "/v1/mfsconsumer/wallet/@me/bank-account/confirm-bank/"  + bankAccountId.getValue();
    }

    /**
     * This method is used by the caller to declare the authentication tier required for a specific Operation.
     * The SDK checks to see if it has the correct credentials and authorizations for the authentication tier declared by the Operation.
     * The tiers are defined by PayPalCore AuthenticationTier.
     *
     * @return {@link AuthenticationTier} specify proper authentication tier for the specific operation
     */
    @Override
    public AuthenticationTier getTier() {
        return AuthenticationTier.UserAccessToken_AuthenticatedState;
    }

    @Override
    protected DataRequest getDataRequestWithPath(String path, Map<String, String> headers, Map<String, String> params) {
        CommonContracts.requireNonEmptyString(path);
        CommonContracts.requireAny(headers);
        CommonContracts.requireAny(params);
        return DataRequest.createJsonObjectRequest(JsonObjectRequestMethod.Post(), path, headers, getRequestBody());
    }

    protected JSONObject getRequestBody() {
        // Replaced in both handled cases. It is kept only if the switch falls to default.
        JSONObject requestBody = new JSONObject();
        // Each branch reads only the fields its constructor set, so the switch must stay in step
        // with the constructors.
        switch (bankConfirmationMethod) {
            case TWO_DEPOSIT_CONFIRMATION:
                requestBody = getRequestBodyForTwoDeposit();
                break;
            case PAYPAL_CODE_CONFIRMATION:
                requestBody = getRequestBodyForConfirmationCode();
                try {
                    // Only the code body carries a "method" key. The two-deposit body has just the
                    // two amounts.
                    requestBody.put("method", bankConfirmationMethod);
                } catch (JSONException e) {
                    LOGGER.warning("error while creating JSON body: %s", e.getMessage());
                }
                break;
            // Unreachable for the two methods the public constructors can set.
            default:
                CommonContracts.ensureShouldNeverReachHere();
        }

        CommonContracts.ensureNonNull(requestBody);
        return requestBody;
    }

    /**
     * Builds {"depositAmount1", "depositAmount2"} from each amount's serialize(null). On a
     * JSONException the body keeps only the keys put before it.
     */
    private JSONObject getRequestBodyForTwoDeposit() {
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("depositAmount1", depositAmount1.serialize(null));
            requestBody.put("depositAmount2", depositAmount2.serialize(null));
        } catch (JSONException e) {
            LOGGER.warning("error while creating JSON body: %s", e.getMessage());
        }
        return requestBody;
    }

    /**
     * Builds {"paypalCode": code}. The code was checked to be non-empty at construction.
     */
    private JSONObject getRequestBodyForConfirmationCode() {
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("paypalCode", paypalCode);
        } catch (JSONException e) {
            LOGGER.warning("error while creating JSON body: %s", e.getMessage());
        }
        return requestBody;
    }
}
