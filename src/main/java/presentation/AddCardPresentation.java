/*
 * Drives an add-card screen. It validates form fields, looks up card brand rules, creates the card
 * on the account and fetches postal-code address suggestions, reporting everything through the
 * card UI interface. Construction starts an asynchronous chain, an access token and then card
 * metadata for the configured country, that fills mCardMetaDataList. The card-number, CVV and
 * card-text checks all match against that list. Adding a card first fetches the profile, which
 * supplies the holder name and billing address.
 */
package presentation;

import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.paypal.android.foundation.core.model.MutableAddress;
import com.paypal.android.foundation.paypalcore.model.AccountProfile;
import com.paypal.android.foundation.paypalcore.trackers.UsageData;
import com.paypal.android.foundation.paypalcore.trackers.UsageTracker;
import com.paypal.android.foundation.wallet.model.FinancialInstrumentActionType;
import com.paypal.android.foundation.wallet.model.FinancialInstrumentMetadataAttribute;
import com.paypal.android.foundation.wallet.model.FinancialInstrumentMetadataCollection;
import com.paypal.android.foundation.wallet.model.FinancialInstrumentMetadataDefinition;
import com.paypal.android.foundation.wallet.model.FinancialInstrumentType;
import com.paypal.android.foundation.wallet.model.MutableCredebitCard;

import core.CommonHandle;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import managers.IBaseManager;

import ui.IAddCardUi;

import vo.AddressRequest;
import vo.AddressRequestVO;
import vo.AddressResponseVO;

public class AddCardPresentation extends BasePresentation implements IAddCardPresentation {

    /**
     * Values placed under the tracker keys after a successful add: chv reflects whether the
     * onboarding flow is active, and fltp whether the existing-user login flow is.
     */
    private static final String USAGE_TRACKER_CHV_MOBILE_WEB = "mobileweb";
    private static final String USAGE_TRACKER_CHV_APP = "app";
    private static final String USAGE_TRACKER_CHV_KEY ="chv";
    private static final String USAGE_TRACKER_FLTP_KEY = "fltp";
    private static final String USAGE_TRACKER_FLTP_OTP_LOGIN = "otp-login";
    private static final String USAGE_TRACKER_FLTP_OTP_SIGNUP = "otp-signup";

    /**
     * Null until the metadata fetch succeeds. It then holds the add-card definitions for the
     * country, which getCardMetaData scans in order.
     */
    private List<FinancialInstrumentMetadataDefinition> mCardMetaDataList = null;
    private IAddCardUi mUi;
    /**
     * Holds the last suggestion response and is overwritten on each successful call.
     */
    private AddressResponseVO mAddressRespVO;

    /**
     * Starts the metadata fetch at once, so progress shows as soon as the presenter exists.
     */
    private AddCardPresentation(IAddCardUi ui) {
        super(ui);
        mUi = ui;
        setFinancialInstrumentMetadata();
    }

    /**
     * Makes sure a valid access token exists and only then fetches the metadata; the token string
     * itself is not used.
     */
    private void setFinancialInstrumentMetadata() {
        IBaseManager baseManager;
        try {
            mUi.showProgress(true);
            baseManager = CommonHandle.getBaseManager();
            baseManager.doOperationWithValidPayPalAccessToken(
                    new IBaseManager.ListenerGetPaypalAccessToken() {
                        @Override
                        public void onSuccess(String s) {
                            fetchFinancialInstrumentsMetadata();
                        }

                        @Override
                        public void onFailure(String errorId, String detailMessage) {
                            mUi.showProgress(false);
                            mUi.showGenericError();
                            Crashlytics.logException(new RuntimeException(detailMessage));
                        }
                    });

        } catch (IllegalAccessException e) {
            // When the token request cannot be started, the exception is logged and progress
            // hidden, but no error is shown, and the metadata list stays null.
            Crashlytics.logException(e);
            e.printStackTrace();
            mUi.showProgress(false);
        }
    }

    /**
     * Requests card definitions for the ADD action in the common-properties country.
     */
    private void fetchFinancialInstrumentsMetadata() {

        try {
            IBaseManager baseManager = CommonHandle.getBaseManager();
            String countryCode = CommonHandle.getCommonProperties().getCountryCode();
            FinancialInstrumentType.Type type = FinancialInstrumentType.Type.CARD;
            FinancialInstrumentActionType.Type actionType = FinancialInstrumentActionType.Type.ADD;
            baseManager.getFinancialInstrumentMetadataCollection
                    (
                            countryCode,
                            type,
                            actionType,

                            new IBaseManager.ListenerGetFinancialInstrumentMetadataCollection() {
                                @Override
                                public void onSuccess(final FinancialInstrumentMetadataCollection financialInstrumentMetadataCollection) {
                                    // The request's type and action are used again to pick the
                                    // matching slice out of the collection. The list is stored
                                    // before progress is hidden.
                                    mCardMetaDataList = financialInstrumentMetadataCollection.getFinancialInstrumentMetadata(FinancialInstrumentType.Type.CARD, FinancialInstrumentActionType.Type.ADD);
                                    mUi.showProgress(false);
                                }

                                @Override
                                public void onFailure(String s, String s1) {
                                    // Shows the error code when given and logs it. With a null
                                    // code, a generic error is shown.
                                    mUi.showProgress(false);
                                    if (s != null) {
                                        mUi.showError(s);
                                        Crashlytics.logException(new RuntimeException(s1));
                                    } else {
                                        mUi.showGenericError();
                                    }
                                }
                            }
                    );
        } catch (IllegalAccessException e) {
            // The request could not be started, so the list stays null; isCardNoValid later
            // reports that as a generic error.
            mUi.showProgress(false);
            Crashlytics.logException(e);
            e.printStackTrace();
            mUi.showGenericError();
        }
    }

    /**
     * Returns the first definition, in list order, whose non-empty regex matches the whole number
     * and whose account-number minimum and maximum include the number's length. String.matches
     * needs a full match, and definitions without a regex are skipped. For example, a 16-digit
     * number that matches a definition with range 13 to 19 returns it, while a 12-digit match does
     * not. The list must already be loaded; returns null when nothing fits.
     */
    private FinancialInstrumentMetadataDefinition getCardMetaData(String cardNumber) {
        int cardLengthVar = cardNumber.length();
        for (FinancialInstrumentMetadataDefinition metaData : mCardMetaDataList) {
            String regex = metaData.getRegex();
            if (regex != null && !regex.isEmpty()) {
                if (cardNumber.matches(regex)) {
                    if ((cardLengthVar >= metaData.getAccountNumber().getMinimumLength() && cardLengthVar <= metaData.getAccountNumber().getMaximumLength())) {
                        return metaData;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Records the main-page view on every call. Each call builds a new instance, which starts its
     * own metadata fetch.
     */
    public static IAddCardPresentation getInstance(IAddCardUi ui) {
        UsageTracker.getUsageTracker().trackWithKey("addfi:mainpage", new UsageData());
        return new AddCardPresentation(ui);
    }

    /**
     * Holder names and the billing full name come from the profile's first and last names. The
     * value passed as expirationDate becomes the expiration year.
     */
    private void addProfileInfoAndCreateCard(AccountProfile accountProfile, String cardNumber, int expirationMonth, int expirationDate, String cvv) {
        MutableCredebitCard mutableCreditCard = new MutableCredebitCard();
        mutableCreditCard.setCardNumber(cardNumber);
        mutableCreditCard.setCvvNumber(cvv);
        mutableCreditCard.setExpirationMonth(expirationMonth);
        mutableCreditCard.setExpirationYear(expirationDate);
        mutableCreditCard.setCardHolderFirstName(accountProfile.getFirstName());
        mutableCreditCard.setCardHolderLastName(accountProfile.getLastName());
        MutableAddress billingAddress = new MutableAddress();
        billingAddress.setFullName(accountProfile.getFirstName() + " " + accountProfile.getLastName());
        // Street, city, postal code and state are copied only when the profile has a primary
        // address. Otherwise the billing address carries just the name and the profile country.
        if (accountProfile.getPrimaryAddress() != null) {
            billingAddress.setLine1(accountProfile.getPrimaryAddress().getLine1());
            billingAddress.setLine2(accountProfile.getPrimaryAddress().getLine2());
        }
        billingAddress.setCountryCode(accountProfile.getCountryCode());
        if (accountProfile.getPrimaryAddress() != null) {
            billingAddress.setCity(accountProfile.getPrimaryAddress().getCity());
            billingAddress.setPostalCode(accountProfile.getPrimaryAddress().getPostalCode());
            billingAddress.setState(accountProfile.getPrimaryAddress().getState());
        }
        // The type is set only when the number matches a definition; with no match the card is
        // sent without a type.
        FinancialInstrumentMetadataDefinition cardData = getCardMetaData(cardNumber);
        if (cardData != null)
            mutableCreditCard.setType(cardData.getBrand());
        mutableCreditCard.setBillingAddress(billingAddress);
        try {
            mUi.showProgress(true);
            CommonHandle.getBaseManager().createCredebitAccount(mutableCreditCard, new IBaseManager.ListenerCreateCredebitAccount() {
                @Override
                public void onSuccess() {
                    UsageData usageData = new UsageData();
                    // For example, the onboarding flow combined with an existing-user login
                    // records chv=mobileweb and fltp=otp-login. Outside both flows it records
                    // chv=app and fltp=otp-signup.
                    if(mUi.isOnboardingFlow()){
                        usageData.put(USAGE_TRACKER_CHV_KEY, USAGE_TRACKER_CHV_MOBILE_WEB);
                    }else{
                        usageData.put(USAGE_TRACKER_CHV_KEY, USAGE_TRACKER_CHV_APP);
                    }
                    if(mUi.isExistingUserLoginFlow()){
                        usageData.put(USAGE_TRACKER_FLTP_KEY,USAGE_TRACKER_FLTP_OTP_LOGIN);
                    }else{
                        usageData.put(USAGE_TRACKER_FLTP_KEY,USAGE_TRACKER_FLTP_OTP_SIGNUP);
                    }
                    UsageTracker.getUsageTracker().trackWithKey("addfi:mainpage:addcard", usageData);
                    mUi.showProgress(false);
                    mUi.onAddCardSuccess();
                    mUi.showBillingAgreement();
                }

                @Override
                public void onFailure(String code, String detailMessage) {
                    mUi.onAddCardError(code,detailMessage);
                }
            });
        } catch (IllegalAccessException e) {
            mUi.onException(e);
        }
    }

    /**
     * Fetches the profile first because card creation needs its names and address. Progress is
     * hidden when the profile arrives and shown again by addProfileInfoAndCreateCard for the
     * create call.
     */
    @Override
    public void addCard(final String cardNo, final int expMonth, final int expYear, final String cvv) {
        mUi.showProgress(true);
        final IBaseManager baseManager = CommonHandle.getBaseManager();
        try {
            baseManager.retrieveAccountProfile(new IBaseManager.ListenerRetrieveAccountProfile() {
                @Override
                public void onSuccess(AccountProfile accountProfile) {
                    mUi.showProgress(false);
                    addProfileInfoAndCreateCard(accountProfile,cardNo,expMonth,expYear,cvv);
                }

                @Override
                public void onFailure(String s, String s1) {
                    mUi.showProgress(false);
                    mUi.onFailure(s,s1);
                }
            });
        } catch (IllegalAccessException e) {
            mUi.showProgress(false);
            mUi.onException(e);
        }
    }

    @Override
    public void onBackPressed() {
        UsageTracker.getUsageTracker().trackWithKey("addfi:mainpage:backclick", new UsageData());
    }


    /**
     * Builds the brand name followed by the last four characters. For example, a number ending
     * 1234 that matches a brand named "Brand" gives "Brand x-1234". Returns null when no
     * definition matches.
     */
    @Override
    public String getCardText(String cardNumber) {
        FinancialInstrumentMetadataDefinition crdMetaData = getCardMetaData(cardNumber);
        if (crdMetaData == null)
            return null;
        return crdMetaData.getLocalizedBrandName() + " x-" + cardNumber.substring(cardNumber.length() - 4, cardNumber.length());
    }

    /**
     * Asks for locality-level matches for the postal code in the configured country. A client
     * access token is fetched first and passed as a Bearer value to the suggestion call. Both
     * failure paths show the detail message, not the code.
     */
    @Override
    public void getaddressSuggests(String postalCode) {
        final IBaseManager baseManager = CommonHandle.getBaseManager();
        final AddressRequestVO addressRequestVO = new AddressRequestVO();
        AddressRequest req = new AddressRequest();
        req.setCountryCode(CommonHandle.getCommonProperties().getCountryCode());
        req.setPostalCode(postalCode);
        addressRequestVO.setMatchingScope("LOCALITY_LEVEL");
        addressRequestVO.setAddress(req);
        try {
            baseManager.getClientAccessToken(new IBaseManager.ListenerGetClientAccessToken() {
                @Override
                public void onSuccess(String s) {
                    baseManager.addressSuggest(
                            addressRequestVO, "Bearer " + s, new IBaseManager.ListenerAddreesSuggest() {
                                @Override
                                public void onSuccess(AddressResponseVO addressResponseVO) {
                                    // The response is only stored; this method does not pass it to
                                    // the UI.
                                    mAddressRespVO = addressResponseVO;
                                }

                                @Override
                                public void onFailure(String s, String s1) {
                                    mUi.showError(s1);
                                }
                            }
                    );
                }

                @Override
                public void onFailure(String s, String s1) {
                    mUi.showError(s1);
                }
            });
        } catch (IllegalAccessException e) {
            // When the token request cannot be started, the exception is only printed and the UI
            // is not told.
            e.printStackTrace();
        }
    }

    @Override
    public void scanCard() {
        UsageTracker.getUsageTracker().trackWithKey("addfi:mainpage:scancardclick", new UsageData());
        mUi.showScanCardActivity();
    }

    /**
     * Accepts only the form MM/YY with exactly two digits on each side, a month from 1 to 12, and
     * a two-digit year no earlier than the current two-digit year. The month is not compared with
     * the current month. For example, "13/40" fails on the month and "1/40" fails the pattern.
     */
    @Override
    public boolean isExpDateValid(String expDate) {
        if (TextUtils.isEmpty(expDate)) {
            return false;
        } else {
            if (!(expDate.matches((new StringBuilder("\\d\\d")).append("/").append("\\d\\d").toString()))) {
                return false;
            }
            String[] s = expDate.split("/");
            int mm = Integer.valueOf(s[0]);
            int yy = Integer.valueOf(s[1]);
            if (!(mm >= 1 && mm <= 12)) {
                return false;
            } else {
                // Formatting today with "yy" gives the last two digits of the current year, which
                // are compared directly with the entered year.
                SimpleDateFormat currentYeardateFormat = new SimpleDateFormat("yy");
                int year = Integer.valueOf(currentYeardateFormat.format(new Date()));
                if (!(yy >= year)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * @return true if cardNumber matches regex
     */
    @Override
    public boolean isCardNoValid(String cardNumber) {

        // A missing or empty list is treated as a failed fetch: it is logged, a generic error is
        // shown and the number is rejected.
        if (mCardMetaDataList == null || mCardMetaDataList.size() == 0) {
            Crashlytics.logException(new RuntimeException("FinancialInstrumentMetadataDefinition is null"));
            mUi.showGenericError();
            return false;
        }
        return getCardMetaData(cardNumber)!=null;
    }

    /**
     * Rejects empty input. Returns true when the number matches no definition or its definition
     * has no CVV rule, because there is nothing to check against. Otherwise the length must fall
     * within the CVV minimum and maximum and the value must match a non-null regex. For example,
     * with range 3 to 4 a two-digit CVV fails before the regex is tried.
     */
    @Override
    public boolean isCvvValid(String cvv, String cardNumber) {
        if (TextUtils.isEmpty(cvv) || TextUtils.isEmpty(cardNumber))
            return false;
        int cvvLengthVar = cvv.length();
        FinancialInstrumentMetadataDefinition metaData = getCardMetaData(cardNumber);
        if (metaData == null)
            return true;
        FinancialInstrumentMetadataAttribute cvvDefinition = metaData.getCvv();

        if (cvvDefinition != null) {
            if (cvvLengthVar >= cvvDefinition.getMinimumLength() && cvvLengthVar <= cvvDefinition.getMaximumLength()) {
                String regEx = cvvDefinition.getRegex();
                return (regEx != null && cvv.matches(regEx));
            }
            return false;

        } else
            return true;

    }

    /**
     * The postal code, address and city checks only require a value that is neither null nor
     * empty.
     */
    @Override
    public boolean isCapValid(String s) {
        return !TextUtils.isEmpty(s);
    }

    @Override
    public boolean isAddressValid(String s) {
        return !TextUtils.isEmpty(s);

    }

    @Override
    public boolean isCityValid(String s) {
        return !TextUtils.isEmpty(s);
    }

    /**
     * Records the add-later click and tells the UI to show onboarding success without adding a
     * card.
     */
    @Override
    public void skipAddCard() {
        UsageTracker.getUsageTracker().trackWithKey("addfi:mainpage:addlater", new UsageData());
        mUi.showOnboardingSuccess();
    }

    /**
     * Any nonzero value passes, including negative ones; only 0 is rejected.
     */
    @Override
    public boolean isProvinceValid(int i) {
        return (i != 0);
    }

}
