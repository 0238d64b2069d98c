/*
 * Declares the contract for account, profile, funding instrument, notification, store, referral
 * and mobile top-up operations, with no implementation of its own. Almost every method returns
 * void, so any result reaches the caller outside the return value, for example through the
 * OperationListener that a few of them take. The top-up, carrier, catalog and referral calls take
 * the caller's authorization string explicitly, usually with domainCode and epn or pepn. The
 * account and wallet calls take foundation model objects instead. RoleEnum and StatusEnum supply
 * the role and status filters for the listing queries.
 */
package com.paypal.android.carica.commonFromBase;

import android.app.Activity;
import android.content.Context;

import vo.AppOnboardingVO;
import vo.BraintreeClientTokenVO;
import com.paypal.android.carica.commonFromBase.valueObject.CarrierDetailsVO;
import com.paypal.android.carica.commonFromBase.valueObject.CreateBA;
import com.paypal.android.carica.commonFromBase.valueObject.CreateTopupVO;
import com.paypal.android.carica.commonFromBase.valueObject.GetAirtimeBalanceVO;
import com.paypal.android.carica.commonFromBase.valueObject.GetInviteFriendsReferralVO;
import com.paypal.android.carica.commonFromBase.valueObject.GetInviteFriendsReferredVO;
import vo.ProductDetailsGetBody;
import com.paypal.android.carica.commonFromBase.valueObject.ScheduleTopupStatusVO;
import com.paypal.android.carica.commonFromBase.valueObject.SetNotificationPrefRequestVO;
import com.paypal.android.carica.commonFromBase.valueObject.TopupOTPConfirmVO;
import vo.TopupOTPCreateVO;
import com.paypal.android.carica.commonFromBase.valueObject.TopupRequestCreateVO;
import com.paypal.android.carica.commonFromBase.valueObject.TopupRequestStatusVO;
import com.paypal.android.carica.commonFromBase.valueObject.TopupScheduleCreateVO;
import vo.VerifyBA;
import com.paypal.android.foundation.activity.model.ActivityFilter;
import com.paypal.android.foundation.activity.model.ActivityItem;
import com.paypal.android.foundation.core.model.Address;
import com.paypal.android.foundation.core.model.Email;
import com.paypal.android.foundation.core.model.MutableAddress;
import com.paypal.android.foundation.core.model.MutableBinaryPhoto;
import com.paypal.android.foundation.core.model.MutableEmail;
import com.paypal.android.foundation.core.model.MutableGeoLocation;
import com.paypal.android.foundation.core.model.MutablePhone;
import com.paypal.android.foundation.core.model.Phone;
import com.paypal.android.foundation.core.operations.ChallengePresenter;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.ecistore.model.agreement.PaymentAgreement;
import com.paypal.android.foundation.ecistore.model.agreement.PaymentAgreementType;
import com.paypal.android.foundation.ecistore.model.store.StoreCategory;
import com.paypal.android.foundation.ecistore.model.store.StoreExperience;
import com.paypal.android.foundation.notifications.model.MutableNotificationPreference;
import com.paypal.android.foundation.onboarding.model.MutableFieldItem;
import com.paypal.android.foundation.wallet.model.Artifact;
import com.paypal.android.foundation.wallet.model.BankAccount;
import com.paypal.android.foundation.wallet.model.CredebitCard;
import com.paypal.android.foundation.wallet.model.FinancialInstrumentActionType;
import com.paypal.android.foundation.wallet.model.FinancialInstrumentType;
import com.paypal.android.foundation.wallet.model.MutableBankAccount;
import com.paypal.android.foundation.wallet.model.MutableCredebitCard;

import java.util.ArrayList;
import java.util.List;

public interface IWalletService {

    /**
     * Interface fields are implicitly public, static and final, so this is a compile-time constant
     * that is inlined into any class reading it; changing it means recompiling those readers too.
     */
    static final boolean mockOtp = false;
    void refreshAccountModel();

    void retrieveAccountProfile(Context context);

    /**
     * Same input as retrieveAccountProfile plus an OperationListener; the other WithCallback pairs
     * below follow the same split between a plain variant and one taking a listener.
     */
    void retrieveAccountProfileWithCallBack(Context context, OperationListener operationListener);

    /**
     * IllegalArgumentException is unchecked, so this throws clause and the later ones document the
     * contract but force no try/catch on callers.
     */
    boolean retrieveFieldItems(String clientId, String riskComponent) throws IllegalArgumentException;

    boolean retrieveFundingInstruments(Context context);

    boolean retrieveFundingInstrumentsWithCallback(Context context, OperationListener operationListener);

    void createU18User(AppOnboardingVO appOnboardingVO, String authorization, String domainCode, Context context) throws IllegalArgumentException;

    void updateAddress(MutableAddress address);

    boolean verifyEmailAddress(String emailAddress) throws IllegalArgumentException;

    /**
     * Deletes take the read-only Address, Email and Phone types, while the add and update calls
     * take the Mutable variants.
     */
    void deleteAddress(Address address, ChallengePresenter challengePresenter);

    void deleteEmail(Email email, ChallengePresenter challengePresenter) throws IllegalArgumentException;

    void deletePhone(Phone phone, ChallengePresenter challengePresenter) throws IllegalArgumentException;

    void retrieveAccountBalance(Context context);

    void retrievePaypalActivities(List<ActivityFilter> searchFilter);

    void retrievePaypalActivityDetails(ActivityItem.Id activityId);

    void getCarrierDetails(CarrierDetailsVO carrierDetailsVO, String authorization, String domainCode, Context context) throws IllegalArgumentException;

    void getUserDetails(String authorization, String epn, String pepn, String domainCode, Context context) throws IllegalArgumentException;

    /**
     * Here and in createOTPRequest and confirmOTP the string order is epn, pepn, authorization,
     * domainCode, unlike the authorization-first order used by getTopupDetails and its group.
     */
    void getAirtimeBalance(GetAirtimeBalanceVO getAirtimeBalanceVO, String epn, String pepn, String authorization, String domainCode, Context context) throws IllegalArgumentException;

    /**
     * epn comes before authorization here, and appToken sits just before the Context;
     * createTopupRequest below uses authorization, epn, pepn instead.
     */
    void createTopup(CreateTopupVO createTopupVO, String epn, String authorization, String domainCode, String appToken, Context context) throws IllegalArgumentException;

    void createTopupRequest(TopupRequestCreateVO topupRequestCreateVO, String authorization, String epn, String pepn, String domainCode, Context context) throws IllegalArgumentException;

    void getCarriers(String authorization, Context context) throws IllegalArgumentException;

    void getProductCatalog(ProductDetailsGetBody productDetailsGetBody, String authorization, String domainCode, Context context) throws IllegalArgumentException;

    /**
     * Same parameter list as getProductCatalog, so only the method name tells the two calls apart.
     */
    void getProductCatalogUnCached(ProductDetailsGetBody productDetailsGetBody, String authorization, String domainCode, Context context) throws IllegalArgumentException;

    /**
     * verifyBA and createBA take authorization, epn and domainCode, with no pepn.
     */
    void verifyBA(VerifyBA verifyBAVO, String authorization, String epn, String domainCode, Context context) throws IllegalArgumentException;

    void createBA(CreateBA createBAVO, String authorization, String epn, String domainCode, Context context) throws IllegalArgumentException;

    void getForceUpgradeDetails(String appName, String authorization, Context context) throws IllegalArgumentException;

    void createOTPRequest(TopupOTPCreateVO requestBody, String epn, String pepn, String authorization, String domainCode, Context context) throws IllegalArgumentException;

    void confirmOTP(String otpId, TopupOTPConfirmVO topupOTPConfirmVO, String epn, String pepn, String authorization, String domainCode, Context context) throws IllegalArgumentException;

    /**
     * These two are keyed by deviceId and an authorization string, separate from the get and
     * setNotificationPreferences overloads further down, which take foundation model objects.
     */
    void setNoficationPrefs(SetNotificationPrefRequestVO request, String authorization, String deviceId, Context context) throws IllegalArgumentException;

    void getNoficationPrefs(String authorization, String deviceId, Context context) throws IllegalArgumentException;

    /**
     * page and pageSize are Strings, so callers format the numbers themselves, and status is a
     * free string here rather than a StatusEnum.
     */
    void getScheduleTopupList(String status, String pageSize, String page, String authorization, String epn, String domainCode, Context context) throws IllegalArgumentException;

    void getScheduleTopupDetails(String scheduleId, String authorization, String epn, String domainCode, Context context) throws IllegalArgumentException;

    /**
     * getReffer and getReferred put epn before authorization and, unlike most calls here, declare
     * no IllegalArgumentException.
     */
    void getReffer(GetInviteFriendsReferralVO inviteFriendsReferralVO, String epn, String authorization, String domainCode, Context context);

    void getReferred(GetInviteFriendsReferredVO inviteFriendsReferredVO, String epn, String authorization, String domainCode, Context context);

    /**
     * The only method in this interface that takes an Activity rather than a Context.
     */
    void fetchBraintreeClientToken(BraintreeClientTokenVO braintreeClientTokenVO, String epn, String authorization, String domainCode, Activity activity) throws IllegalArgumentException;

    /**
     * Takes only the nonce and a Context, with no authorization, epn or domainCode arguments.
     */
    void createTransaction(String clientNonce, Context context) throws IllegalArgumentException;

    /**
     * This method and the group below it share four trailing string arguments, authorization, epn,
     * pepn and domainCode, in one fixed order before the Context. Passing them in a different order
     * still compiles, because they are all strings.
     */
    void getTopupDetails(String topupId, String authorization, String epn, String pepn, String domainCode, Context context) throws IllegalArgumentException;

    /**
     * role and status are typed as RoleEnum and StatusEnum, whose getRole and getStatus give each
     * constant's string form.
     */
    void getAllRecentTopup(RoleEnum role, StatusEnum status, String authorization, String epn, String pepn, String domainCode, Context context) throws IllegalArgumentException;

    void getAllRecentTopupRequest(RoleEnum role, StatusEnum status, String authorization, String epn, String pepn, String domainCode, Context context) throws IllegalArgumentException;

    void getAllManageRequest(RoleEnum role, StatusEnum status, String authorization, String epn, String pepn, String domainCode, Context context) throws IllegalArgumentException;

    void getTopupRequest(String requestId, String authorization, String epn, String pepn, String domainCode, Context context) throws IllegalArgumentException;

    /**
     * Scheduling puts epn before authorization and takes no pepn, unlike the patch and lookup
     * calls around it.
     */
    void createScheduleTopup(TopupScheduleCreateVO topupScheduleCreateVO, String epn, String authorization, String domainCode, Context context) throws IllegalArgumentException;

    /**
     * Status changes travel as an array of VOs, so one call can carry several entries;
     * patchScheduleTopup below has the same shape.
     */
    void patchTopupRequest(String requestId, TopupRequestStatusVO[] topupRequestStatusVOs, String authorization, String epn, String pepn, String domainCode, Context context) throws IllegalArgumentException;

    void patchScheduleTopup(String scheduleId, ScheduleTopupStatusVO[] scheduleTopupStatusVOs, String authorization, String epn, String pepn, String domainCode, Context context) throws IllegalArgumentException;

    void updatePhoto(MutableBinaryPhoto binaryPhoto) throws IllegalArgumentException;

    void addAddress(MutableAddress mutableAddress);

    void addPhone(MutablePhone mutablePhone) throws IllegalArgumentException;

    void updatePhone(MutablePhone mPhone) throws IllegalArgumentException;

    void addEmail(MutableEmail mEmail) throws IllegalArgumentException;

    void updateEmail(MutableEmail mEmail) throws IllegalArgumentException;

    void createAccount(String AutoSigninUserEmail, String AutoSigninUserPass, List<MutableFieldItem> mutableFieldItems, String clientPublicKey) throws IllegalArgumentException;

    void retrieveFinancialInstrumentMetadataCollection(String countryCode);

    /**
     * Adds the instrument type, action type and listener that the plain
     * retrieveFinancialInstrumentMetadataCollection lacks.
     */
    void retrieveFinancialInstrumentMetadataCollectionWithCallback(String countryCode, FinancialInstrumentType.Type type, FinancialInstrumentActionType.Type actionType, OperationListener operationListener);

    void updatePreferredFundingSource(Artifact artifact);

    void createBankAccount(MutableBankAccount mutableBankAccount);

    void updateBankAccount(MutableBankAccount mutableBankAccount);

    /**
     * Unlike deleteCredebitAccount, this takes a Context, and takes it as the first argument.
     */
    void deleteBankAccount(Context context, BankAccount.Id bankAccountId);

    void createCredebitAccount(MutableCredebitCard mutableCredebitCard);

    void updateCredebitAccount(MutableCredebitCard mutableCredebitCard);

    void deleteCredebitAccount(CredebitCard.Id credebitCardId);

    /**
     * Both notification preference methods are overloaded on ChallengePresenter versus
     * OperationListener, so a literal null in that position can make the call ambiguous and fail
     * to compile without a cast.
     */
    void getNotificationPreferences(ChallengePresenter challengePresenter);

    void setNotificationPreferences(List<MutableNotificationPreference> notificationPreferences, ChallengePresenter challengePresenter);

    void getNotificationPreferences(OperationListener operationListener);

    /**
     * Takes ArrayList rather than List, so a list typed only as List needs a copy or cast before
     * it can reach the listener overload.
     */
    void setNotificationPreferences(ArrayList<MutableNotificationPreference> notificationPreferences, OperationListener operationListener);

    void subscribeToNotifications(String deviceToken);

    void getPaymentAgreement(StoreExperience.LocationId locationId, MutableGeoLocation currentLocation, ChallengePresenter challengePresenter);

    void cancelPaymentAgreement(PaymentAgreementType agreementType, PaymentAgreement.PaymentAgreementId agreementId,
                                StoreExperience.LocationId locationId, ChallengePresenter challengePresenter);

    void getStoreCategories(ChallengePresenter challengePresenter);

    void getStores(List<StoreCategory.CategoryId> categories, ChallengePresenter challengePresenter);

    /**
     * Here the Context sits between the two strings instead of last.
     */
    void getTopupToken(String authorization, Context context, String appToken);

    void doOperationWithValidPayPalAccessToken(OperationListener listener);

    /**
     * The client-token variant also needs a Context; the PayPal-token variant takes only the
     * listener.
     */
    void doOperationWithValidClientAccessToken(OperationListener listener, Context context);

}
