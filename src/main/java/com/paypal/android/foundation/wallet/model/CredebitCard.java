/*
 * Models a stored payment card as an Artifact funding source. It holds card type and product type,
 * a partial card number, expiry, holder names, billing address, images, brand, reward, issuer,
 * confirmation state, partner data, and a set of eligibility and preference flags. Each final
 * field reads one key from the parsed JSON, and CredebitCardPropertySet defines the same keys with
 * their required, optional, sensitive and range rules. The property set is generic in its id type
 * so subclasses such as CandidateCard can extend it. Its uniqueIdClass names CredebitCard.Id,
 * which getUniqueId casts back to. getName and getNickname delegate to the card type.
 */
package com.paypal.android.foundation.wallet.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.account.model.CardImages;
import com.paypal.android.foundation.account.model.CardIssuer;
import com.paypal.android.foundation.core.model.Address;
import com.paypal.android.foundation.core.model.DisplayableImage;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertyTraits;
import com.paypal.android.foundation.core.model.RangeValidator;
import com.paypal.android.foundation.core.model.TwoSidedImage;
import com.paypal.android.foundation.core.model.UniqueId;
import com.paypal.android.foundation.core.model.UniqueIdPropertyTranslator;

import org.json.JSONObject;

public class CredebitCard extends Artifact<MutableCredebitCard> implements FundingSource, DisplayableImage<TwoSidedImage> {
    /**
     * Java runs these initializers top to bottom, only after super(object, context) has returned.
     * Each key must match a property defined in CredebitCardPropertySet. Several fields read keys
     * that differ from their names: cardIssuer reads issuer, largeTwoSidedImage reads largeImage
     * and smallTwoSidedImage reads smallImage.
     */
    private final CardProductType cardProductType = ((CardProductType) getObject("cardProductType"));
    private final CardConfirmation cardConfirmation = ((CardConfirmation) getObject("cardConfirmation"));
    private final CardImages cardImages = ((CardImages) getObject("cardImages"));
    private final String cardNumberPartial = getString("cardNumberPartial");
    private final CredebitCardType cardType = ((CredebitCardType) getObject("cardType"));
    private final Address billingAddress = ((Address) getObject("billingAddress"));
    private final String cardHolderFirstName = getString("cardHolderFirstName");
    private final String cardHolderLastName = getString("cardHolderLastName");
    private final int expirationMonth = getInt("expirationMonth");
    private final int expirationYear = getInt("expirationYear");
    private final boolean expired = getBoolean("expired");
    private final CardIssuer cardIssuer = ((CardIssuer) getObject("issuer"));
    /**
     * Only these two boolean reads pass true as a second argument to getBoolean. Both are optional
     * properties in the set below.
     */
    private final boolean instantWithdrawEligibleCard = getBoolean("instantWithdrawEligibleCard", true);
    private final boolean withdrawEligibleCard = getBoolean("withdrawEligibleCard", true);
    private final TwoSidedImage largeTwoSidedImage = ((TwoSidedImage) getObject("largeImage"));
    private final TwoSidedImage smallTwoSidedImage = ((TwoSidedImage) getObject("smallImage"));
    private final Brand brand = ((Brand) getObject("brand"));
    private final Reward reward = ((Reward) getObject("reward"));
    /**
     * partnerWalletId is parsed by a UniqueIdPropertyTranslator built with Id.class, but the field
     * and its getter are typed as the base UniqueId.
     */
    private final UniqueId partnerWalletId = ((UniqueId) getObject("partnerWalletId"));
    private final PartnerLinks partnerLinks = ((PartnerLinks) getObject("partnerLinks"));
    private final boolean usable = getBoolean("usable");
    private final boolean userOfflinePreferable = getBoolean("userOfflinePreferable");
    private final boolean userOfflinePreferred = getBoolean("userOfflinePreferred");
    private final boolean userOnlinePreferable = getBoolean("userOnlinePreferable");
    private final boolean userOnlinePreferred = getBoolean("userOnlinePreferred");

    /**
     * Id is the UniqueId subtype for cards. Its static CREATOR is the field Android's Parcelable
     * mechanism looks up, so reading a card id back from a Parcel yields Id instances built by the
     * Parcel constructor below.
     */
    public static class Id extends UniqueId {
        public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
            @Override
            public Id createFromParcel(Parcel source) {
                return new Id(source);
            }

            @Override
            public Id[] newArray(int size) {
                return new Id[size];
            }
        };

        /**
         * Protected, so only this class, its subclasses and the same package can build an id from
         * a string.
         */
        protected Id(String str) {
            super(str);
        }

        public Id(Parcel in) {
            super(in);
        }
    }

    /**
     * The type parameter T keeps the id type bound to Id for subclasses of this set.
     * CandidateCardPropertySet extends it as a raw type.
     */
    public static class CredebitCardPropertySet<T extends Id> extends ArtifactPropertySet<T> {
        static final String KEY_creditCard_cardImages = "cardImages";
        static final String KEY_credebitCard_billingAddress = "billingAddress";
        static final String KEY_credebitCard_brand = "brand";
        static final String KEY_credebitCard_cardConfirmation = "cardConfirmation";
        /**
         * This is the one protected key. CandidateCardPropertySet uses it to look up the
         * first-name property and make it optional.
         */
        protected static final String KEY_credebitCard_cardHolderFirstName = "cardHolderFirstName";
        static final String KEY_credebitCard_cardHolderLastName = "cardHolderLastName";
        static final String KEY_credebitCard_cardNumberPartial = "cardNumberPartial";
        static final String KEY_credebitCard_cardProductType = "cardProductType";
        static final String KEY_credebitCard_cardType = "cardType";
        static final String KEY_credebitCard_expirationMonth = "expirationMonth";
        static final String KEY_credebitCard_expirationYear = "expirationYear";
        static final String KEY_credebitCard_expired = "expired";
        static final String KEY_credebitCard_instantWithdrawEligibleCard = "instantWithdrawEligibleCard";
        static final String KEY_credebitCard_issuer = "issuer";
        static final String KEY_credebitCard_largeImage = "largeImage";
        static final String KEY_credebitCard_partnerLinks = "partnerLinks";
        static final String KEY_credebitCard_partnerWalletId = "partnerWalletId";
        static final String KEY_credebitCard_reward = "reward";
        static final String KEY_credebitCard_smallImage = "smallImage";
        static final String KEY_credebitCard_withdrawEligibleCard = "withdrawEligibleCard";

        @Override
        protected Class<T> uniqueIdClass() {
            // The cast through raw Class lets Id.class be returned as Class<T>. The cast to Id in
            // getUniqueId depends on this id class.
            return (Class<T>) (Class) Id.class;
        }

        @Override
        protected void defineProperties() {
            // Card properties are added after the base ones from ArtifactPropertySet. A subclass
            // that changes a card property's traits, as CandidateCardPropertySet does, must call
            // this method before touching that property.
            super.defineProperties();
            addProperty(Property.modelProperty(KEY_credebitCard_cardType, CredebitCardType.class, PropertyTraits.traits().required().sensitive(), null));
            addProperty(Property.modelProperty(KEY_credebitCard_cardProductType, CardProductType.class, PropertyTraits.traits().optional(), null));
            addProperty(Property.stringProperty(KEY_credebitCard_cardNumberPartial, PropertyTraits.traits().required().nonEmpty().sensitive(), null));
            // The month is checked against a range with bounds 1 and 12, then marked optional and
            // sensitive through its traits before it is added. A value such as 13 lies outside
            // that range.
            Property expirationMonthProperty = Property.intProperty("expirationMonth", RangeValidator.makeValidatorList(1, 12));
            expirationMonthProperty.getTraits().setOptional();
            expirationMonthProperty.getTraits().setSensitive();
            addProperty(expirationMonthProperty);
            // The year bounds are 0 and 9999, so a value such as 10000 lies outside the range.
            Property expirationYearProperty = Property.intProperty("expirationYear", RangeValidator.makeValidatorList(0, 9999));
            expirationYearProperty.getTraits().setOptional();
            expirationYearProperty.getTraits().setSensitive();
            addProperty(expirationYearProperty);
            // expired, usable and the two offline preference flags are built from only a key and
            // null, then marked sensitive. They get no explicit required or optional flag here,
            // unlike the two online flags further down, which are also set optional.
            Property expiredProperty = Property.booleanProperty("expired", null);
            expiredProperty.getTraits().setSensitive();
            addProperty(expiredProperty);
            // The first name is required and non-empty here. CandidateCard relaxes it to optional,
            // and its getter turns null or empty into "".
            addProperty(Property.stringProperty(KEY_credebitCard_cardHolderFirstName, PropertyTraits.traits().required().nonEmpty().sensitive(), null));
            addProperty(Property.stringProperty(KEY_credebitCard_cardHolderLastName, PropertyTraits.traits().optional().nonEmpty().sensitive(), null));
            addProperty(Property.modelProperty(KEY_credebitCard_billingAddress, Address.class, PropertyTraits.traits().optional().sensitive(), null));
            // Only the large two-sided image is required; the small one is optional.
            addProperty(Property.modelProperty(KEY_credebitCard_largeImage, TwoSidedImage.class, PropertyTraits.traits().required(), null));
            addProperty(Property.modelProperty(KEY_credebitCard_smallImage, TwoSidedImage.class, PropertyTraits.traits().optional(), null));
            addProperty(Property.modelProperty("cardConfirmation", CardConfirmation.class, PropertyTraits.traits().optional(), null));
            addProperty(Property.booleanProperty(KEY_credebitCard_withdrawEligibleCard, PropertyTraits.traits().optional(), null));
            addProperty(Property.booleanProperty(KEY_credebitCard_instantWithdrawEligibleCard, PropertyTraits.traits().optional(), null));
            addProperty(Property.modelProperty(KEY_credebitCard_brand, Brand.class, PropertyTraits.traits().optional(), null));
            addProperty(Property.modelProperty(KEY_credebitCard_reward, Reward.class, PropertyTraits.traits().optional(), null));
            // The partner wallet id goes through a translator property rather than a model
            // property, so its value is turned into an Id.
            addProperty(Property.translatorProperty(KEY_credebitCard_partnerWalletId, new UniqueIdPropertyTranslator(Id.class), PropertyTraits.traits().optional(), null));
            addProperty(Property.modelProperty(KEY_credebitCard_partnerLinks, PartnerLinks.class, PropertyTraits.traits().optional(), null));
            Property usableProperty = Property.booleanProperty("usable", null);
            usableProperty.getTraits().setSensitive();
            addProperty(usableProperty);
            Property userOfflinePreferableProperty = Property.booleanProperty("userOfflinePreferable", null);
            userOfflinePreferableProperty.getTraits().setSensitive();
            addProperty(userOfflinePreferableProperty);
            Property userOfflinePreferredProperty = Property.booleanProperty("userOfflinePreferred", null);
            userOfflinePreferredProperty.getTraits().setSensitive();
            addProperty(userOfflinePreferredProperty);
            addProperty(Property.modelProperty(KEY_creditCard_cardImages, CardImages.class, PropertyTraits.traits().optional(), null));
            Property userOnlinePreferableProperty = Property.booleanProperty("userOnlinePreferable", null);
            userOnlinePreferableProperty.getTraits().setSensitive();
            userOnlinePreferableProperty.getTraits().setOptional();
            addProperty(userOnlinePreferableProperty);
            Property userOnlinePreferredProperty = Property.booleanProperty("userOnlinePreferred", null);
            userOnlinePreferredProperty.getTraits().setSensitive();
            userOnlinePreferredProperty.getTraits().setOptional();
            addProperty(userOnlinePreferredProperty);
            // The issuer key is a literal here; the cardIssuer field reads the same key.
            addProperty(Property.modelProperty("issuer", CardIssuer.class, PropertyTraits.traits().optional(), null));
        }
    }

    @Override
    protected Class propertySetClass() {
        return CredebitCardPropertySet.class;
    }

    @Override
    public Class mutableObjectClass() {
        return MutableCredebitCard.class;
    }

    @Override
    public String getName() {
        // Name and nickname come from the card type, a required property, not from any field of
        // the card itself.
        return getCardType().getName();
    }

    @Override
    public String getNickname() {
        return getCardType().getNickname();
    }

    @Override
    public Id getUniqueId() {
        // The cast relies on uniqueIdClass in the property set naming Id.class.
        return (Id) super.getUniqueId();
    }

    protected CredebitCard(JSONObject object, ParsingContext context) {
        super(object, context);
    }

    public CredebitCardType getCardType() {
        return this.cardType;
    }

    public String getCardNumberPartial() {
        return this.cardNumberPartial;
    }

    public int getExpirationMonth() {
        return this.expirationMonth;
    }

    public int getExpirationYear() {
        return this.expirationYear;
    }

    public boolean isExpired() {
        return this.expired;
    }

    public String getCardHolderFirstName() {
        return this.cardHolderFirstName;
    }

    public String getCardHolderLastName() {
        return this.cardHolderLastName;
    }

    public Address getBillingAddress() {
        return this.billingAddress;
    }

    /**
     * The five flag getters below override supertype methods and only return the booleans read
     * when the card was built.
     */
    @Override
    public boolean isUsable() {
        return this.usable;
    }

    @Override
    public boolean isUserOfflinePreferable() {
        return this.userOfflinePreferable;
    }

    @Override
    public boolean isUserOfflinePreferred() {
        return this.userOfflinePreferred;
    }

    @Override
    public boolean isUserOnlinePreferable() {
        return this.userOnlinePreferable;
    }

    @Override
    public boolean isUserOnlinePreferred() {
        return this.userOnlinePreferred;
    }

    public CardProductType getCardProductType() {
        return this.cardProductType;
    }

    public CardImages getCardImages() {
        return this.cardImages;
    }

    /**
     * These two return the two-sided images read from largeImage and smallImage, which satisfies
     * DisplayableImage<TwoSidedImage>.
     */
    @Override
    public TwoSidedImage getLargeImage() {
        return this.largeTwoSidedImage;
    }

    @Override
    public TwoSidedImage getSmallImage() {
        return this.smallTwoSidedImage;
    }

    public CardConfirmation getCardConfirmation() {
        return this.cardConfirmation;
    }

    public CardIssuer getCardIssuer() {
        return this.cardIssuer;
    }

    /**
     * Both eligibility getters return values read with true passed to getBoolean.
     */
    public boolean isWithdrawEligibleCard() {
        return this.withdrawEligibleCard;
    }

    public boolean isInstantWithdrawEligibleCard() {
        return this.instantWithdrawEligibleCard;
    }

    public Brand getBrand() {
        return this.brand;
    }

    public Reward getReward() {
        return this.reward;
    }

    public UniqueId getPartnerWalletId() {
        return this.partnerWalletId;
    }

    public PartnerLinks getPartnerLinks() {
        return this.partnerLinks;
    }
}
