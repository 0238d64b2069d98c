/*
 * Models a gift-card program parsed from JSON: display names, an issuing Merchant, image and terms
 * URIs, and the input rules a client can use to check a card number and pin, such as labels,
 * length limits and regexes. Each field is read once by an instance initializer after the
 * ModelObject constructor and returned unchanged by its getter. GiftProgramPropertySet declares
 * the keys, with name, shortName, issuingMerchant and currencyCode required, and names Id as the
 * unique-id class that getUniqueId narrows to. mutableObjectClass returns null, so there is no
 * mutable form.
 */
package com.paypal.android.foundation.wallet.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.account.model.Merchant;
import com.paypal.android.foundation.core.model.ModelObject;
import com.paypal.android.foundation.core.model.Named;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertyTraits;
import com.paypal.android.foundation.core.model.UniqueId;

import org.json.JSONObject;

public class GiftProgram extends ModelObject implements Named {
    /**
     * Initializers run after super(json, context), so they read values the base has already
     * parsed; every literal here must match a KEY_giftProgram_ constant.
     */
    private String name = getString("name");
    private String shortName = getString("shortName");
    private Merchant issuingMerchant = (Merchant) getObject("issuingMerchant");
    /**
     * logoUri, frontImageUri, backImageUri and termsUri are kept as strings; nothing here parses
     * or checks them as URIs.
     */
    private String logoUri = getString("logoUri");
    private String frontImageUri = getString("frontImageUri");
    private String backImageUri = getString("backImageUri");
    private String termsUri = getString("termsUri");
    private String cardNumberLabel = getString("cardNumberLabel");
    private String pinLabel = getString("pinLabel");
    /**
     * Length limits are plain ints with no validator in the property set, so nothing here checks
     * that they are non-negative or that min is at most max.
     */
    private int cardNumberMinLength = getInt("cardNumberMinLength");
    private int cardNumberMaxLength = getInt("cardNumberMaxLength");
    /**
     * Stored as text; it is not compiled or checked for syntax here.
     */
    private String cardNumberRegex = getString("cardNumberRegex");
    /**
     * pinRequired, pinMinLength, pinMaxLength and pinRegex describe pin rules for callers;
     * GiftCard's own pin property is declared optional regardless of this flag.
     */
    private boolean pinRequired = getBoolean("pinRequired");
    private int pinMinLength = getInt("pinMinLength");
    private int pinMaxLength = getInt("pinMaxLength");
    private String pinRegex = getString("pinRegex");
    private boolean balanceSupported = getBoolean("balanceSupported");
    private boolean barcodeSupported = getBoolean("barcodeSupported");
    /**
     * barcodeType is free text; the set declares it optional and non-empty but checks no allowed
     * values.
     */
    private String barcodeType = getString("barcodeType");
    /**
     * The JSON key spells instore in lower case, matching
     * KEY_giftProgram_inStoreRedemptionSupported, though the field and getter use inStore.
     */
    private boolean inStoreRedemptionSupported = getBoolean("instoreRedemptionSupported");
    private boolean onlineRedemptionSupported = getBoolean("onlineRedemptionSupported");
    private boolean autoRedemptionSupported = getBoolean("autoRedemptionSupported");
    /**
     * expiryRequired is only read here; GiftCard's expiration year and month are declared optional
     * whatever this flag says.
     */
    private boolean expiryRequired = getBoolean("expiryRequired");
    /**
     * The phone number is an optional string with no format check.
     */
    private String customerSupportPhone = getString("customerSupportPhone");
    private String currencyCode = getString("currencyCode");

    protected Class propertySetClass() {
        return GiftProgramPropertySet.class;
    }

    /**
     * Narrows the base id; GiftProgramPropertySet.uniqueIdClass names Id.class as the id type.
     */
    public Id getUniqueId() {
        return (Id) super.getUniqueId();
    }

    protected GiftProgram(JSONObject json, ParsingContext context) {
        super(json, context);
    }

    public String getName() {
        return this.name;
    }

    public String getShortName() {
        return this.shortName;
    }

    public Merchant getIssuingMerchant() {
        return this.issuingMerchant;
    }

    public String getLogoUri() {
        return this.logoUri;
    }

    public String getFrontImageUri() {
        return this.frontImageUri;
    }

    public String getBackImageUri() {
        return this.backImageUri;
    }

    public String getTermsUri() {
        return this.termsUri;
    }

    public String getCardNumberLabel() {
        return this.cardNumberLabel;
    }

    public String getPinLabel() {
        return this.pinLabel;
    }

    public int getCardNumberMinLength() {
        return this.cardNumberMinLength;
    }

    public int getCardNumberMaxLength() {
        return this.cardNumberMaxLength;
    }

    public String getCardNumberRegex() {
        return this.cardNumberRegex;
    }

    /**
     * Only reports the program's flag; no check in this model enforces it against a card's pin.
     */
    public boolean isPinRequired() {
        return this.pinRequired;
    }

    public int getPinMinLength() {
        return this.pinMinLength;
    }

    public int getPinMaxLength() {
        return this.pinMaxLength;
    }

    public String getPinRegex() {
        return this.pinRegex;
    }

    public boolean isBalanceSupported() {
        return this.balanceSupported;
    }

    public boolean isBarcodeSupported() {
        return this.barcodeSupported;
    }

    public String getBarcodeType() {
        return this.barcodeType;
    }

    public boolean isInStoreRedemptionSupported() {
        return this.inStoreRedemptionSupported;
    }

    public boolean isOnlineRedemptionSupported() {
        return this.onlineRedemptionSupported;
    }

    public boolean isAutoRedemptionSupported() {
        return this.autoRedemptionSupported;
    }

    public boolean isExpiryRequired() {
        return this.expiryRequired;
    }

    public String getCustomerSupportPhone() {
        return this.customerSupportPhone;
    }

    public String getCurrencyCode() {
        return this.currencyCode;
    }

    /**
     * No mutable counterpart exists for this model.
     */
    public Class mutableObjectClass() {
        return null;
    }

    /**
     * Program id type; the CREATOR rebuilds instances from a Parcel through the Id(Parcel)
     * constructor, and newArray returns an array of nulls.
     */
    public static class Id extends UniqueId {
        public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
            public Id createFromParcel(Parcel source) {
                return new Id(source);
            }

            public Id[] newArray(int size) {
                return new Id[size];
            }
        };

        /**
         * The string constructor is protected, so code outside the package that is not a subclass
         * builds ids through the Parcel constructor.
         */
        protected Id(String value) {
            super(value);
        }

        public Id(Parcel source) {
            super(source);
        }
    }

    /**
     * Starts from ArtifactPropertySet's definitions, with Id as the unique-id class, even though
     * GiftProgram extends ModelObject rather than Artifact.
     */
    public static class GiftProgramPropertySet extends ArtifactPropertySet<Id> {
        /**
         * Keys are listed alphabetically, while defineProperties adds them in the field order of
         * GiftProgram.
         */
        public static final String KEY_giftProgram_autoRedemptionSupported = "autoRedemptionSupported";
        public static final String KEY_giftProgram_backImageUri = "backImageUri";
        public static final String KEY_giftProgram_balanceSupported = "balanceSupported";
        public static final String KEY_giftProgram_barcodeSupported = "barcodeSupported";
        public static final String KEY_giftProgram_barcodeType = "barcodeType";
        public static final String KEY_giftProgram_cardNumberLabel = "cardNumberLabel";
        public static final String KEY_giftProgram_cardNumberMaxLength = "cardNumberMaxLength";
        public static final String KEY_giftProgram_cardNumberMinLength = "cardNumberMinLength";
        public static final String KEY_giftProgram_cardNumberRegex = "cardNumberRegex";
        public static final String KEY_giftProgram_currencyCode = "currencyCode";
        public static final String KEY_giftProgram_customerSupportPhone = "customerSupportPhone";
        public static final String KEY_giftProgram_expiryRequired = "expiryRequired";
        public static final String KEY_giftProgram_frontImageUri = "frontImageUri";
        public static final String KEY_giftProgram_inStoreRedemptionSupported = "instoreRedemptionSupported";
        public static final String KEY_giftProgram_issuingMerchant = "issuingMerchant";
        public static final String KEY_giftProgram_logoUri = "logoUri";
        public static final String KEY_giftProgram_name = "name";
        public static final String KEY_giftProgram_onlineRedemptionSupported = "onlineRedemptionSupported";
        public static final String KEY_giftProgram_pinLabel = "pinLabel";
        public static final String KEY_giftProgram_pinMaxLength = "pinMaxLength";
        public static final String KEY_giftProgram_pinMinLength = "pinMinLength";
        public static final String KEY_giftProgram_pinRegex = "pinRegex";
        public static final String KEY_giftProgram_pinRequired = "pinRequired";
        public static final String KEY_giftProgram_shortName = "shortName";
        public static final String KEY_giftProgram_termsUri = "termsUri";

        protected Class<Id> uniqueIdClass() {
            return Id.class;
        }

        protected void defineProperties() {
            // super runs first so the ArtifactPropertySet definitions are registered before the
            // program fields.
            super.defineProperties();
            // name and shortName must both be present and non-empty.
            addProperty(Property.stringProperty(KEY_giftProgram_name, PropertyTraits.traits().required().nonEmpty(), null));
            addProperty(Property.stringProperty(KEY_giftProgram_shortName, PropertyTraits.traits().required().nonEmpty(), null));
            // The issuing merchant is parsed as a nested Merchant model and must be present.
            addProperty(Property.modelProperty(KEY_giftProgram_issuingMerchant, Merchant.class, PropertyTraits.traits().required(), null));
            // The URI, label, regex, barcode type and support phone strings are all optional and
            // declared non-empty.
            addProperty(Property.stringProperty(KEY_giftProgram_logoUri, PropertyTraits.traits().optional().nonEmpty(), null));
            addProperty(Property.stringProperty(KEY_giftProgram_frontImageUri, PropertyTraits.traits().optional().nonEmpty(), null));
            addProperty(Property.stringProperty(KEY_giftProgram_backImageUri, PropertyTraits.traits().optional().nonEmpty(), null));
            addProperty(Property.stringProperty(KEY_giftProgram_termsUri, PropertyTraits.traits().optional().nonEmpty(), null));
            addProperty(Property.stringProperty(KEY_giftProgram_cardNumberLabel, PropertyTraits.traits().optional().nonEmpty(), null));
            addProperty(Property.stringProperty(KEY_giftProgram_pinLabel, PropertyTraits.traits().optional().nonEmpty(), null));
            // The int and boolean properties in this set pass null as their only other argument,
            // so none carries a range validator or explicit traits.
            addProperty(Property.intProperty(KEY_giftProgram_cardNumberMinLength, null));
            addProperty(Property.intProperty(KEY_giftProgram_cardNumberMaxLength, null));
            addProperty(Property.stringProperty(KEY_giftProgram_cardNumberRegex, PropertyTraits.traits().optional().nonEmpty(), null));
            addProperty(Property.booleanProperty(KEY_giftProgram_pinRequired, null));
            addProperty(Property.intProperty(KEY_giftProgram_pinMinLength, null));
            addProperty(Property.intProperty(KEY_giftProgram_pinMaxLength, null));
            addProperty(Property.stringProperty(KEY_giftProgram_pinRegex, PropertyTraits.traits().optional().nonEmpty(), null));
            addProperty(Property.booleanProperty(KEY_giftProgram_balanceSupported, null));
            addProperty(Property.booleanProperty(KEY_giftProgram_barcodeSupported, null));
            addProperty(Property.stringProperty(KEY_giftProgram_barcodeType, PropertyTraits.traits().optional().nonEmpty(), null));
            addProperty(Property.booleanProperty(KEY_giftProgram_inStoreRedemptionSupported, null));
            addProperty(Property.booleanProperty(KEY_giftProgram_onlineRedemptionSupported, null));
            addProperty(Property.booleanProperty(KEY_giftProgram_autoRedemptionSupported, null));
            addProperty(Property.booleanProperty(KEY_giftProgram_expiryRequired, null));
            addProperty(Property.stringProperty(KEY_giftProgram_customerSupportPhone, PropertyTraits.traits().optional().nonEmpty(), null));
            // currencyCode is the last required property and must be non-empty.
            addProperty(Property.stringProperty(KEY_giftProgram_currencyCode, PropertyTraits.traits().required().nonEmpty(), null));
        }
    }
}
