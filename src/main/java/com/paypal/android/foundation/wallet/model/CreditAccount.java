package com.paypal.android.foundation.wallet.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.account.model.CreditPaymentOptionType;
import com.paypal.android.foundation.core.model.DatePropertyTranslator;
import com.paypal.android.foundation.core.model.DisplayableImage;
import com.paypal.android.foundation.core.model.Image;
import com.paypal.android.foundation.core.model.MoneyValue;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertyTraits;
import com.paypal.android.foundation.core.model.UniqueId;

import java.util.Date;

import org.json.JSONObject;

/**
 * Merchant credit.
 *
 */
public class CreditAccount extends Artifact implements FundingSource, DisplayableImage<Image> {

    /**
     * Most keys are required, so a parsed account always has its type, balances, payment status
     * and both images. Credit line, dates, auto-pay details, third-party auth params and last four
     * digits are optional and may be null.
     */
    public static class CreditAccountPropertySet extends ArtifactPropertySet {
        /**
         * The account type key is private to this nested class but still readable from
         * CreditAccount's constructor, as Java allows.
         */
        private static final String KEY_CreditAccount_accountType = "accountType";
        protected static final String KEY_CreditAccount_autoPaySetup = "autoPaySetup";
        protected static final String KEY_CreditAccount_availableCredit = "availableCredit";
        protected static final String KEY_CreditAccount_canMakePayment = "canMakePayment";
        protected static final String KEY_CreditAccount_currentBalance = "currentBalance";
        private static final String KEY_CreditAccount_creditLine = "creditLine";
        protected static final String KEY_CreditAccount_minimumPaymentAmount = "minimumPaymentAmount";
        public static final String KEY_CreditAccount_minimumPaymentDate = "minimumPaymentDate";
        protected static final String KEY_CreditAccount_lastStatementBalance = "lastStatementBalance";
        public static final String KEY_CreditAccount_lastStatementDate = "lastStatementDate";
        protected static final String KEY_CreditAccount_paymentDueStatus = "paymentDueStatus";
        protected static final String KEY_CreditAccount_largeImage = "largeImage";
        protected static final String KEY_CreditAccount_smallImage = "smallImage";
        public static final String KEY_CreditAccount_autoPayScheduledDate = "autoPayScheduledDate";
        public static final String KEY_CreditAccount_autoPayScheduledPaymentOptionType = "autoPayScheduledPaymentOptionType";
        private static final String KEY_CreditAccount_autoPayScheduledOtherAmount = "autoPayScheduledOtherAmount";
        private static final String KEY_CreditAccount_accountNumberLastFour = "accountNumberLastFour";
        private static final String KEY_CreditAccount_creditThirdPartyAuthParams = "creditThirdPartyAuthParams";
        /**
         * These values are compared with exact, case-sensitive equals in the isBml,
         * isEbayMastercard, isPaypalPluscard and isBuyerCredit checks.
         */
        private static final String VAL_CreditAccount_accountType_buyerCredit = "buyer_credit";
        private static final String VAL_CreditAccount_accountType_BML = "bml";
        private static final String VAL_CreditAccount_accountType_ebayMastercard = "ebay";
        private static final String VAL_CreditAccount_accountType_paypalPluscard = "plus_card";

        @Override
        protected void defineProperties() {
            super.defineProperties();

            this.addProperty(Property.modelProperty(KEY_CreditAccount_accountType, CreditAccountType.class, PropertyTraits.traits().required().sensitive(), null));
            this.addProperty(Property.booleanProperty(KEY_CreditAccount_autoPaySetup, PropertyTraits.traits().required().sensitive(), null));
            this.addProperty(Property.modelProperty(KEY_CreditAccount_availableCredit, MoneyValue.class, PropertyTraits.traits().required().sensitive(), null));
            this.addProperty(Property.booleanProperty(KEY_CreditAccount_canMakePayment, PropertyTraits.traits().required().sensitive(), null));
            this.addProperty(Property.modelProperty(KEY_CreditAccount_currentBalance, MoneyValue.class, PropertyTraits.traits().required().sensitive(), null));
            this.addProperty(Property.modelProperty(KEY_CreditAccount_creditLine, MoneyValue.class, PropertyTraits.traits().optional().sensitive(), null));
            this.addProperty(Property.modelProperty(KEY_CreditAccount_minimumPaymentAmount, MoneyValue.class, PropertyTraits.traits().required().sensitive(), null));
            // Dates go through DatePropertyTranslator so getDate can return Date objects. They are
            // optional, but when present they must be non-empty.
            this.addProperty(Property.translatorProperty(KEY_CreditAccount_minimumPaymentDate, new DatePropertyTranslator(),  PropertyTraits.traits().optional().nonEmpty().sensitive(), null));
            this.addProperty(Property.modelProperty(KEY_CreditAccount_lastStatementBalance, MoneyValue.class, PropertyTraits.traits().required().sensitive(), null));
            this.addProperty(Property.translatorProperty(KEY_CreditAccount_lastStatementDate, new DatePropertyTranslator(),  PropertyTraits.traits().optional().nonEmpty().sensitive(), null));
            this.addProperty(Property.modelProperty(KEY_CreditAccount_paymentDueStatus, PaymentDueStatus.class, PropertyTraits.traits().required().sensitive(), null));
            this.addProperty(Property.modelProperty(KEY_CreditAccount_largeImage, Image.class, PropertyTraits.traits().required().sensitive(), null));
            this.addProperty(Property.modelProperty(KEY_CreditAccount_smallImage, Image.class, PropertyTraits.traits().required().sensitive(), null));
            this.addProperty(Property.translatorProperty(KEY_CreditAccount_autoPayScheduledDate, new DatePropertyTranslator(),  PropertyTraits.traits().optional().nonEmpty().sensitive(), null));
            this.addProperty(Property.modelProperty(KEY_CreditAccount_autoPayScheduledPaymentOptionType, CreditPaymentOptionType.class, PropertyTraits.traits().optional().sensitive(), null));
            this.addProperty(Property.modelProperty(KEY_CreditAccount_autoPayScheduledOtherAmount, MoneyValue.class, PropertyTraits.traits().optional().sensitive(), null));

            this.addProperty(Property.modelProperty(KEY_CreditAccount_creditThirdPartyAuthParams, CreditThirdPartyAuthParams.class, PropertyTraits.traits().optional().sensitive(), null));
            this.addProperty(Property.stringProperty(KEY_CreditAccount_accountNumberLastFour, PropertyTraits.traits().optional().sensitive(), null));

            // The funding-source flags are built without traits and then marked sensitive. usable
            // and the two offline flags stay non-optional, while the two online flags are also set
            // optional.
            Property usableProperty = Property.booleanProperty("usable", null);
            usableProperty.getTraits().setSensitive();
            this.addProperty(usableProperty);
            Property userOfflinePreferableProperty = Property.booleanProperty("userOfflinePreferable", null);
            userOfflinePreferableProperty.getTraits().setSensitive();
            this.addProperty(userOfflinePreferableProperty);
            Property userOfflinePreferredProperty = Property.booleanProperty("userOfflinePreferred", null);
            userOfflinePreferredProperty.getTraits().setSensitive();
            this.addProperty(userOfflinePreferredProperty);
            Property userOnlinePreferableProperty = Property.booleanProperty("userOnlinePreferable", null);
            userOnlinePreferableProperty.getTraits().setSensitive();
            userOnlinePreferableProperty.getTraits().setOptional();
            this.addProperty(userOnlinePreferableProperty);
            Property userOnlinePreferredProperty = Property.booleanProperty("userOnlinePreferred", null);
            userOnlinePreferredProperty.getTraits().setSensitive();
            userOnlinePreferredProperty.getTraits().setOptional();
            this.addProperty(userOnlinePreferredProperty);
        }

        @Override
        protected Class uniqueIdClass() {
            // CreditAccount.getUniqueId casts to Id, so this must stay in step with it.
            return Id.class;
        }
    }

    /**
     * The credit account's creditAccountType.
     */
    private final CreditAccountType creditAccountType;

    /**
     * @hide
     */
    public static class Id extends UniqueId {
        /**
         * Required by the Parcelable contract to rebuild Id instances from a Parcel.
         */
        public static final Parcelable.Creator CREATOR
                 = new Parcelable.Creator() {
            public Id createFromParcel(Parcel in) {
                return new Id(in);
            }

            public Id[] newArray(int size) {
                return new Id[size];
            }
        };

        protected Id(String aValue) {
            super(aValue);
        }

        public Id(Parcel inputParcel) {
            super(inputParcel);
        }
    }
    /**
    * Whether user has opted in to an an automatic 'pay in full' every month.
    */
    private final boolean autoPaySetup;
    
    /**
    * The available credit amount.
    */
    private final MoneyValue availableCredit;
    
    /**
    * Whether user can make payments on this account at this time.
    */
    private final boolean canMakePayment;
    
    /**
    * Current balance on the account.
    */
    private final MoneyValue currentBalance;
    
    /**
    * Credit line for the account.
    */
    private final MoneyValue creditLine;
    
    /**
    * Minimum payment amount.
    */
    private final MoneyValue minimumPaymentAmount;
    
    /**
    * Minimum payment date.
    */
    private final Date minimumPaymentDate;
    
    /**
    * Last statement balance amount.
    */
    private final MoneyValue lastStatementBalance;
    
    /**
    * Last statement date.
    */
    private final Date lastStatementDate;
    
    /**
    * The payment due status.
    */
    private final PaymentDueStatus paymentDueStatus;
    
    /**
    * The large image.
    */
    private final Image largeImage;
    
    /**
    * The small image.
    */
    private final Image smallImage;

    /**
    * The auto pay schedule date.
    */
    private final Date autoPayScheduledDate;
    
    /**
    * The auto pay schedule payment option type.
    */
    private final CreditPaymentOptionType autoPayScheduledPaymentOptionType;
    
    /**
    * The auto pay schedule payment option other amount.
    */
    private final MoneyValue autoPayScheduledOtherAmount;

    /**
     * The CreditThirdPartyAuthParams
     */
    private final CreditThirdPartyAuthParams creditThirdPartyAuthParams;

    /**
     * The Account Number Last Four
     */
    private final String accountNumberLastFour;

    /**
     * Boolean that indicate if the account is usable.
     */
    private final boolean usable;

    /**
     * Booleans that indicate the user's offline and online preferences for the account.
     */
    private final boolean userOfflinePreferable;
    /**
     * The four preference flags back the FundingSource getters below. Each is read by the same
     * literal key its property was registered under.
     */
    private final boolean userOfflinePreferred;
    private final boolean userOnlinePreferable;
    private final boolean userOnlinePreferred;

    @Override
    protected Class propertySetClass() {
        return CreditAccountPropertySet.class;
    }

    @Override
    public Class mutableObjectClass() {
        return null;
    }

    @Override
    public Id getUniqueId() {
        return (Id) super.getUniqueId();
    }

    protected CreditAccount(JSONObject objectJSON, ParsingContext context) {

        // The superclass parses the JSON against CreditAccountPropertySet before any field below
        // is read. Required values are therefore present here.
        super(objectJSON, context);

        this.creditAccountType = (CreditAccountType)this.getObject(CreditAccountPropertySet.KEY_CreditAccount_accountType);
        this.autoPaySetup = this.getBoolean(CreditAccountPropertySet.KEY_CreditAccount_autoPaySetup);
        this.availableCredit = (MoneyValue)this.getObject(CreditAccountPropertySet.KEY_CreditAccount_availableCredit);
        this.canMakePayment = this.getBoolean(CreditAccountPropertySet.KEY_CreditAccount_canMakePayment);
        this.currentBalance = (MoneyValue)this.getObject(CreditAccountPropertySet.KEY_CreditAccount_currentBalance);
        this.creditLine = (MoneyValue)this.getObject(CreditAccountPropertySet.KEY_CreditAccount_creditLine);
        this.minimumPaymentAmount = (MoneyValue)this.getObject(CreditAccountPropertySet.KEY_CreditAccount_minimumPaymentAmount);
        this.minimumPaymentDate = getDate(CreditAccountPropertySet.KEY_CreditAccount_minimumPaymentDate);
        this.lastStatementBalance = (MoneyValue)this.getObject(CreditAccountPropertySet.KEY_CreditAccount_lastStatementBalance);
        this.lastStatementDate = getDate(CreditAccountPropertySet.KEY_CreditAccount_lastStatementDate);
        this.paymentDueStatus = (PaymentDueStatus)this.getObject(CreditAccountPropertySet.KEY_CreditAccount_paymentDueStatus);
        this.largeImage = (Image)this.getObject(CreditAccountPropertySet.KEY_CreditAccount_largeImage);
        this.smallImage = (Image)this.getObject(CreditAccountPropertySet.KEY_CreditAccount_smallImage);
        this.autoPayScheduledDate = getDate(CreditAccountPropertySet.KEY_CreditAccount_autoPayScheduledDate);
        this.autoPayScheduledPaymentOptionType = (CreditPaymentOptionType)this.getObject(CreditAccountPropertySet.KEY_CreditAccount_autoPayScheduledPaymentOptionType);
        this.autoPayScheduledOtherAmount = (MoneyValue)this.getObject(CreditAccountPropertySet.KEY_CreditAccount_autoPayScheduledOtherAmount);
        this.creditThirdPartyAuthParams = (CreditThirdPartyAuthParams)this.getObject(CreditAccountPropertySet.KEY_CreditAccount_creditThirdPartyAuthParams);
        this.accountNumberLastFour = this.getString(CreditAccountPropertySet.KEY_CreditAccount_accountNumberLastFour);

        // These keys are string literals, not constants. Each must stay equal to the name passed
        // to booleanProperty in the property set.
        this.usable = this.getBoolean("usable");
        this.userOfflinePreferable = this.getBoolean("userOfflinePreferable");
        this.userOfflinePreferred = this.getBoolean("userOfflinePreferred");
        this.userOnlinePreferable = this.getBoolean("userOnlinePreferable");
        this.userOnlinePreferred = this.getBoolean("userOnlinePreferred");
    }

    /**
     * The credit account's creditAccountType.
     * @return the creditAccountType
     */
    public CreditAccountType getCreditAccountType() {
        return creditAccountType;
    }

    /**
     * The name of the credit account.
     * @return the name
     */
    @Override
    public String getName() {
        // The account type is a required property, so this does not need a null check for a
        // successfully parsed account.
        return this.getCreditAccountType().getName();
    }

    /**
    * Whether user has opted in to an an automatic 'pay in full' every month.
    * @return the autoPaySetup
    */
    public boolean isAutoPaySetup() {
        return this.autoPaySetup;
    }
    
    /**
    * The available credit amount.
    * @return the availableCredit
    */
    public MoneyValue getAvailableCredit() {
        return this.availableCredit;
    }
    
    /**
    * Whether user can make payments on this account at this time.
    * @return the canMakePayment
    */
    public boolean canMakePayment() {
        return this.canMakePayment;
    }
    
    /**
    * Current balance on the account.
    * @return the currentBalance
    */
    public MoneyValue getCurrentBalance() {
        return this.currentBalance;
    }
    
    /**
    * Credit line for the account.
    * @return the creditLine
    */
    public MoneyValue getCreditLine() {
        // Optional in the property set, so this may be null.
        return this.creditLine;
    }
    
    /**
    * Minimum payment amount.
    * @return the minimumPaymentAmount
    */
    public MoneyValue getMinimumPaymentAmount() {
        return this.minimumPaymentAmount;
    }
    
    /**
    * Minimum payment date.
    * @return the minimumPaymentDate
    */
    public Date getMinimumPaymentDate() {
        return this.minimumPaymentDate;
    }
    
    /**
    * Last statement balance amount.
    * @return the lastStatementBalance
    */
    public MoneyValue getLastStatementBalance() {
        return this.lastStatementBalance;
    }
    
    /**
    * Last statement date.
    * @return the lastStatementDate
    */
    public Date getLastStatementDate() {
        return this.lastStatementDate;
    }
    
    /**
    * The payment due status.
    * @return the paymentDueStatus
    */
    public PaymentDueStatus getPaymentDueStatus() {
        return this.paymentDueStatus;
    }

    /**
     * Whether a funding instrument can be used immediately to make payments
     * @return whether usable
     */
    @Override
    public boolean isUsable() {
        return usable;
    }

    /**
     * Whether a user can use a funding instrument in offline mode.
     * @return whether the user can use it in offline mode.
     */
    @Override
    public boolean isUserOfflinePreferable() {
        return userOfflinePreferable;
    }

    /**
     * Whether a user prefers a funding instrument in offline mode.
     * @return whether the user prefers it in offline mode.
     */
    @Override
    public boolean isUserOfflinePreferred() {
        return userOfflinePreferred;
    }

    /**
     * Whether a user can use a funding instrument in online mode.
     * @return whether the user can use it in online mode.
     */
    @Override
    public boolean isUserOnlinePreferable() {
        return userOnlinePreferable;
    }

    /**
     * Whether a user prefers a funding instrument in online mode.
     * @return whether the user prefers it in online mode.
     */
    @Override
    public boolean isUserOnlinePreferred() {
        return userOnlinePreferred;
    }

    /**
     * The large image.
     * @return the large image
     */
    @Override
    public Image getLargeImage() {
        return this.largeImage;
    }
    
    /**
     * The small image.
     * @return the small image
     */
    @Override
    public Image getSmallImage() {
        return this.smallImage;
    }

    /**
     * The auto pay schedule date.
     * @return the autoPayScheduledDate
     */
    public Date getAutoPayScheduledDate() {
        return this.autoPayScheduledDate;
    }
    
    /**
     * The auto pay schedule payment option type.
     * @return the autoPayScheduledPaymentOptionType
     */
    public CreditPaymentOptionType getAutoPayScheduledPaymentOptionType() {
        return this.autoPayScheduledPaymentOptionType;
    }

    /**
     * The auto pay schedule payment option other amount.
     * @return the autoPayScheduledOtherAmount
     */
    public MoneyValue getAutoPayScheduledOtherAmount() {
        return this.autoPayScheduledOtherAmount;
    }

    /**
     * Optional, so this may be null when the key was not sent.
     */
    public String getAccountNumberLastFour() {
        return accountNumberLastFour;
    }

    /**
     * Optional, so this may be null.
     */
    public CreditThirdPartyAuthParams getCreditThirdPartyAuthParams() {
        return creditThirdPartyAuthParams;
    }

    /**
     * Relies on the type string being required and non-empty in CreditAccountTypePropertySet. The
     * comparison is an exact, case-sensitive match.
     */
    public boolean isBml(){
        return getCreditAccountType().getType().equals(CreditAccountPropertySet.VAL_CreditAccount_accountType_BML);
    }

    /**
     * Indicates if credit account type is {@link CreditAccountPropertySet#VAL_CreditAccount_accountType_ebayMastercard}
     */
    public boolean isEbayMastercard(){
        return getCreditAccountType().getType().equals(CreditAccountPropertySet.VAL_CreditAccount_accountType_ebayMastercard);
    }

    /**
     * Indicates if credit account type is {@link CreditAccountPropertySet#VAL_CreditAccount_accountType_paypalPluscard}
     */
    public boolean isPaypalPluscard(){
        return getCreditAccountType().getType().equals(CreditAccountPropertySet.VAL_CreditAccount_accountType_paypalPluscard);
    }

    public boolean isBuyerCredit(){
        return getCreditAccountType().getType().equals(CreditAccountPropertySet.VAL_CreditAccount_accountType_buyerCredit);
    }

    /**
     * No nickname property is defined for credit accounts, so this always returns null.
     */
    @Override
    public String getNickname() {
        return null;
    }
}
