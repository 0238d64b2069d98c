/*
 * Declares the asynchronous operations of the base manager, with one listener type per operation.
 * Each listener extends ErrorListener, so every operation reports failure through the same
 * onFailure(message, code). Success arrives through an onSuccess that carries the operation's
 * result type, or nothing for account creation and address update. Several methods declare
 * IllegalAccessException or IllegalArgumentException, which callers have to handle or pass on.
 */
package managers;

import android.content.Context;

import com.paypal.android.foundation.auth.model.NotificationSubscription;
import com.paypal.android.foundation.core.model.MutableAddress;
import com.paypal.android.foundation.paypalcore.model.AccountProfile;
import com.paypal.android.foundation.wallet.model.ArtifactsResult;
import com.paypal.android.foundation.wallet.model.FinancialInstrumentActionType;
import com.paypal.android.foundation.wallet.model.FinancialInstrumentMetadataCollection;
import com.paypal.android.foundation.wallet.model.FinancialInstrumentType;
import com.paypal.android.foundation.wallet.model.MutableCredebitCard;

import vo.AddressRequestVO;
import vo.AddressResponseVO;
import vo.ProductCatalogRespVO;
import vo.ProductDetailsGetBody;

/**
 * Interface for {@link BaseManager}: the account, wallet and top-up calls shared by the modules.
 * Every result reaches its listener; failures come as (message, code).
 */
public interface IBaseManager {

    void getClientAccessToken(ListenerGetClientAccessToken listener) throws IllegalAccessException;

    /**
     * The listener's onSuccess receives a PayPal access token as a string.
     */
    void doOperationWithValidPayPalAccessToken(ListenerGetPaypalAccessToken listener)
            throws IllegalAccessException;

    /**
     * appState is passed through as given; the result arrives as a NotificationSubscription.
     */
    void subscribeToNotifications(String appState, ListenerSubscribeNotification listener);

    /**
     * Needs an Android Context; the instruments come back wrapped in an ArtifactsResult.
     */
    void retrieveFundingInstruments(Context context, ListenerRetrieveFundingInstruments listener)
            throws IllegalAccessException;

    void createCredebitAccount(MutableCredebitCard creditCard, ListenerCreateCredebitAccount listener)
            throws IllegalAccessException;

    void retrieveAccountProfile(ListenerRetrieveAccountProfile listener) throws IllegalAccessException;

    /**
     * Metadata is requested for one instrument id, narrowed by instrument type and action type.
     */
    void getFinancialInstrumentMetadataCollection(String fundingInstrumentId,
                                                  FinancialInstrumentType.Type instrumentType,
                                                  FinancialInstrumentActionType.Type actionType,
                                                  ListenerGetFinancialInstrumentMetadataCollection listener)
            throws IllegalAccessException;

    /**
     * authorization is sent as the Authorization header and domainCode as the domain code header.
     */
    void getProductCatalog(ProductDetailsGetBody body, String authorization, String domainCode,
                           ListenerGetProductCatalog listener);

    /**
     * Declares no checked exception, and its success callback carries no payload.
     */
    void updateProfileAddress(MutableAddress address, ListenerUpdateAddress listener);

    /**
     * Takes the PayPal access token as an argument rather than fetching one;
     * ListenerGetPaypalAccessToken.onSuccess delivers a string of that kind.
     */
    void addressSuggest(AddressRequestVO addressRequestVO, String paypalAccessToken,
                        ListenerAddreesSuggest listener) throws IllegalArgumentException;

    /**
     * Failure callback shared by every listener: a message (may be null) and a code or detail.
     */
    interface ErrorListener {
        void onFailure(String errorMessage, String errorCode);
    }

    /**
     * Each listener subinterface adds only onSuccess, so every implementation must also supply
     * onFailure from ErrorListener.
     */
    interface ListenerGetClientAccessToken extends ErrorListener {
        void onSuccess(String clientAccessToken);
    }

    interface ListenerGetPaypalAccessToken extends ErrorListener {
        void onSuccess(String paypalAccessToken);
    }

    interface ListenerSubscribeNotification extends ErrorListener {
        void onSuccess(NotificationSubscription notificationSubscription);
    }

    interface ListenerRetrieveFundingInstruments extends ErrorListener {
        void onSuccess(ArtifactsResult artifactsResult);
    }

    /**
     * Carries no result value: the call to onSuccess is itself the signal that the card account
     * was created.
     */
    interface ListenerCreateCredebitAccount extends ErrorListener {
        void onSuccess();
    }

    interface ListenerRetrieveAccountProfile extends ErrorListener {
        void onSuccess(AccountProfile accountProfile);
    }

    interface ListenerGetFinancialInstrumentMetadataCollection extends ErrorListener {
        void onSuccess(FinancialInstrumentMetadataCollection financialInstrumentMetadataCollection);
    }

    interface ListenerGetProductCatalog extends ErrorListener {
        void onSuccess(ProductCatalogRespVO productCatalogRespVO);
    }

    interface ListenerUpdateAddress extends ErrorListener {
        void onSuccess();
    }

    interface ListenerAddreesSuggest extends ErrorListener {
        void onSuccess(AddressResponseVO addressResponseVO);
    }
}
