package com.paypal.android.foundation.ecistore.operations;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.DesignByContract;
import com.paypal.android.foundation.core.operations.ChallengePresenter;
import com.paypal.android.foundation.core.operations.Operation;
import com.paypal.android.foundation.ecistore.model.agreement.PaymentAgreement;
import com.paypal.android.foundation.ecistore.model.agreement.PaymentAgreementCreateRequest;
import com.paypal.android.foundation.ecistore.model.agreement.PaymentAgreementType;
import com.paypal.android.foundation.ecistore.model.store.StoreCategory;
import com.paypal.android.foundation.ecistore.model.store.StoreCategoryListResult;
import com.paypal.android.foundation.ecistore.model.store.StoreExperience;
import com.paypal.android.foundation.ecistore.model.store.StoreSearchRequest;
import com.paypal.android.foundation.ecistore.model.store.StoreSearchResult;
import com.paypal.android.foundation.paypalcore.util.OperationFactoryHelper;
import com.paypal.android.foundation.wallet.model.FundingInstruments;

import java.util.List;

/**
 * Static entry point for the in-store operations. Each method checks its arguments, builds a
 * package-private operation and attaches the challenge presenter before returning it.
 */
public class EciStoreOperationFactory {

    /**
     * No instances of this class
     */
    private EciStoreOperationFactory() {
    }

    /**
     * Operation method for querying stores.
     *
     * @param searchRequest      detailed search request that contains all search parameters.
     * @param challengePresenter an implementation of {@link ChallengePresenter} to receive callbacks to handle challenges
     *                           in login, MFA etc
     * @return Operation to be executed
     */
    public static Operation<StoreSearchResult> newStoreSearchOperation(StoreSearchRequest searchRequest, ChallengePresenter challengePresenter) {
        // searchRequest must be non-null. Its fields are read later, when the operation builds its
        // params, not here.
        CommonContracts.requireNonNull(searchRequest);
        CommonContracts.requireAny(challengePresenter);

        Operation<StoreSearchResult> operation = new StoreSearchOperation(searchRequest);
        return OperationFactoryHelper.setChallengePresenter(operation, challengePresenter);
    }

    /**
     * Operation method for creating a different types of Payment Agreement.
     *
     * @param paymentAgreementCreateRequest detailed create request that contains all the parameters needed.
     * @param challengePresenter            an implementation of {@link ChallengePresenter} to receive callbacks to handle challenges
     *                                      in login, MFA etc
     * @return Operation to be executed
     */
    public static Operation<PaymentAgreement> newPaymentAgreementCreateOperation(PaymentAgreementCreateRequest paymentAgreementCreateRequest,
                                                                                 ChallengePresenter challengePresenter) {
        CommonContracts.requireNonNull(paymentAgreementCreateRequest);
        CommonContracts.requireAny(challengePresenter);
        // Only PAYCODE and TAB agreements are accepted. The same check guards the get and cancel
        // methods.
        DesignByContract.require(paymentAgreementCreateRequest.getType() == PaymentAgreementType.PAYCODE || paymentAgreementCreateRequest.getType() == PaymentAgreementType.TAB,
                "Looks like you are trying to perform operation on an invalid Payment Agreement type");
        // The constructor reads the type and location id from the request at once. The geo fields
        // are read only when the body is built.
        Operation<PaymentAgreement> operation = new PaymentAgreementCreateOperation(paymentAgreementCreateRequest);
        return OperationFactoryHelper.setChallengePresenter(operation, challengePresenter);
    }


    /**
     * Operation method to get an existing Payment Agreement instance.
     *
     * @param paymentAgreementType Type of the Payment Agreement.
     * @param paymentAgreementId   An id representing the payment agreement.
     * @param locationId           Location id at which the payment agreement exists.
     * @param challengePresenter   an implementation of {@link ChallengePresenter} to receive callbacks to handle challenges
     *                             in login, MFA etc
     * @return Operation to be executed
     */
    public static Operation<PaymentAgreement> newPaymentAgreementGetOperation(
            final PaymentAgreementType paymentAgreementType, final PaymentAgreement.PaymentAgreementId paymentAgreementId,
            final StoreExperience.LocationId locationId, ChallengePresenter challengePresenter) {
        CommonContracts.requireNonNull(paymentAgreementType);
        CommonContracts.requireNonNull(paymentAgreementId);
        // The agreement id goes into the request path and the location id into the request params,
        // so neither may be null.
        CommonContracts.requireNonNull(locationId);
        CommonContracts.requireAny(challengePresenter);
        DesignByContract.require(paymentAgreementType == PaymentAgreementType.PAYCODE || paymentAgreementType == PaymentAgreementType.TAB,
                "Looks like you are trying to perform operation on an invalid Payment Agreement type");
        Operation<PaymentAgreement> operation = new PaymentAgreementGetOperation(paymentAgreementType, paymentAgreementId, locationId);
        return OperationFactoryHelper.setChallengePresenter(operation, challengePresenter);
    }

    /**
     * Operation method to cancel an existing Payment Agreement instance.
     *
     * @param paymentAgreementType Type of the Payment Agreement.
     * @param paymentAgreementId   An id representing the payment agreement.
     * @param locationId           Location id at which the payment agreement exists.
     * @param challengePresenter   an implementation of {@link ChallengePresenter} to receive callbacks to handle challenges
     *                             in login, MFA etc
     * @return Operation to be executed
     */
    public static Operation<PaymentAgreement> newPaymentAgreementCancelOperation(
            final PaymentAgreementType paymentAgreementType, final PaymentAgreement.PaymentAgreementId paymentAgreementId,
            final StoreExperience.LocationId locationId, ChallengePresenter challengePresenter) {
        CommonContracts.requireNonNull(paymentAgreementId);
        CommonContracts.requireNonNull(paymentAgreementType);
        CommonContracts.requireNonNull(locationId);
        CommonContracts.requireAny(challengePresenter);
        DesignByContract.require(paymentAgreementType == PaymentAgreementType.PAYCODE || paymentAgreementType == PaymentAgreementType.TAB,
                "Looks like you are trying to perform operation on an invalid Payment Agreement type");
        // Each type is cancelled through its own operation class, so the type decides which one is
        // built.
        switch (paymentAgreementType) {
            case PAYCODE:
                return OperationFactoryHelper.setChallengePresenter(new PaymentAgreementCancelPaycodeOperation(paymentAgreementId, locationId), challengePresenter);
            case TAB:
                return OperationFactoryHelper.setChallengePresenter(new PaymentAgreementCancelTabOperation(paymentAgreementId, locationId), challengePresenter);
        }
        // Both accepted types return inside the switch, so these lines run only for a type other
        // than PAYCODE or TAB.
        CommonContracts.requireShouldNeverReachHere();
        return null;
    }

    /**
     * Operation method to get funding instrument that a consumer has linked
     * @param challengePresenter an implementation of {@link ChallengePresenter} to receive callbacks to handle challenges
     *                           in login, MFA etc
     * @return  Operation to be executed
     */
    @SuppressWarnings("deprecation")
    public static Operation<FundingInstruments> newFundingPreferenceGetOperation(ChallengePresenter challengePresenter) {
        // Takes no request data; the operation calls a fixed endpoint.
        CommonContracts.requireAny(challengePresenter);
        Operation<FundingInstruments> operation = new EciFundingPreferenceGetOperation();
        return OperationFactoryHelper.setChallengePresenter(operation, challengePresenter);
    }

    /**
     * Operation method for querying partner stores
     *
     * @param challengePresenter an implementation of {@link ChallengePresenter} to receive callbacks to handle challenges
     *                           in login, MFA etc
     * @return Operation to be executed
     */
    public static Operation<StoreSearchResult> newPartnerStoreSearchOperation(ChallengePresenter challengePresenter) {
        // Passing null means the request carries no categoryIds param.
        return constructPartnerStoreSearchOperation(null, challengePresenter);
    }


    /**
     * Operation method for querying partner stores that fall within the supported category list.
     *
     * @param supportedOrderCategories list of supported Order Categories
     * @param challengePresenter       an implementation of {@link ChallengePresenter} to receive callbacks to handle challenges
     *                                 in login, MFA etc
     * @return Operation to be executed
     */
    public static Operation<StoreSearchResult> newPartnerStoreSearchOperation(List<StoreCategory.CategoryId> supportedOrderCategories, ChallengePresenter challengePresenter) {
        // An empty list is rejected here. Callers that want no category filter use the
        // one-argument overload instead.
        CommonContracts.requireNonEmptyCollection(supportedOrderCategories);
        return constructPartnerStoreSearchOperation(supportedOrderCategories, challengePresenter);
    }

    /**
     * Operation method for querying store categories
     *
     * @param challengePresenter an implementation of {@link ChallengePresenter} to receive callbacks to handle challenges
     *                           in login, MFA etc
     * @return Operation to be executed
     */
    public static Operation<StoreCategoryListResult> newStoreCategoryListRetrievalOperation(ChallengePresenter challengePresenter) {
        CommonContracts.requireAny(challengePresenter);
        Operation<StoreCategoryListResult> operation = new StoreCategoryListRetrievalOperation();
        return OperationFactoryHelper.setChallengePresenter(operation, challengePresenter);
    }

    /**
     * Shared by both partner-search overloads. By this point supportedOrderCategories is either
     * null or non-empty.
     */
    private static Operation<StoreSearchResult> constructPartnerStoreSearchOperation(List<StoreCategory.CategoryId> supportedOrderCategories, ChallengePresenter challengePresenter) {
        CommonContracts.requireAny(challengePresenter);
        Operation<StoreSearchResult> operation = new PartnerStoreSearchOperation(supportedOrderCategories);
        return OperationFactoryHelper.setChallengePresenter(operation, challengePresenter);

    }
}
