/*
 * Models a gift card parsed from JSON as an Artifact whose mutable form is MutableGiftCard. Field
 * initializers read each value once, after the Artifact constructor returns, and the getters
 * return them unchanged. The nested GiftCardPropertySet declares the matching keys, traits and
 * validators, and names Id as the unique-id class that getUniqueId narrows to. Id adds a
 * Parcelable CREATOR so ids can be rebuilt from a Parcel.
 */
package com.paypal.android.foundation.wallet.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.account.model.Barcode;
import com.paypal.android.foundation.core.model.DatePropertyTranslator;
import com.paypal.android.foundation.core.model.MoneyValue;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertyTraits;
import com.paypal.android.foundation.core.model.RangeValidator;
import com.paypal.android.foundation.core.model.UniqueId;

import java.util.Date;

import org.json.JSONObject;

public class GiftCard extends Artifact<MutableGiftCard> {
    /**
     * Instance initializers run after super(json, context) in the constructor, so these reads see
     * the data the base has parsed; each key literal must match a KEY_giftCard_ constant below.
     */
    private String cardNumber = getString("cardNumber");
    private String pin = getString("pin");
    private int expirationYear = getInt("expirationYear");
    private int expirationMonth = getInt("expirationMonth");
    /**
     * These casts assume the property set declared balance, giftProgram and barcode as MoneyValue,
     * GiftProgram and Barcode models.
     */
    private MoneyValue balance = (MoneyValue) getObject("balance");
    private Date balanceTimestamp = getDate("balanceTimestamp");
    private boolean autoRedemptionEnabled = getBoolean("autoRedemptionEnabled");
    private GiftProgram giftProgram = (GiftProgram) getObject("giftProgram");
    private Barcode barcode = (Barcode) getObject("barcode");

    protected Class propertySetClass() {
        return GiftCardPropertySet.class;
    }

    public Class mutableObjectClass() {
        return MutableGiftCard.class;
    }

    /**
     * Narrows the base id; GiftCardPropertySet.uniqueIdClass names Id.class as the id type.
     */
    public Id getUniqueId() {
        return (Id) super.getUniqueId();
    }

    protected GiftCard(JSONObject json, ParsingContext context) {
        super(json, context);
    }

    public String getCardNumber() {
        return this.cardNumber;
    }

    public String getPin() {
        return this.pin;
    }

    public int getExpirationYear() {
        return this.expirationYear;
    }

    public int getExpirationMonth() {
        return this.expirationMonth;
    }

    public MoneyValue getBalance() {
        return this.balance;
    }

    public Date getBalanceTimestamp() {
        return this.balanceTimestamp;
    }

    public boolean isAutoRedemptionEnabled() {
        return this.autoRedemptionEnabled;
    }

    public GiftProgram getGiftProgram() {
        return this.giftProgram;
    }

    public Barcode getBarcode() {
        return this.barcode;
    }

    public static class Id extends UniqueId {
        /**
         * Rebuilds ids through the Id(Parcel) constructor; newArray returns an array of nulls of
         * the requested size.
         */
        public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
            public Id createFromParcel(Parcel source) {
                return new Id(source);
            }

            public Id[] newArray(int size) {
                return new Id[size];
            }
        };

        protected Id(String value) {
            super(value);
        }

        public Id(Parcel source) {
            super(source);
        }
    }

    public static class GiftCardPropertySet extends ArtifactPropertySet<Id> {
        public static final String KEY_giftCard_autoRedemptionEnabled = "autoRedemptionEnabled";
        public static final String KEY_giftCard_balance = "balance";
        public static final String KEY_giftCard_balanceTimestamp = "balanceTimestamp";
        public static final String KEY_giftCard_barcode = "barcode";
        public static final String KEY_giftCard_cardNumber = "cardNumber";
        public static final String KEY_giftCard_expirationMonth = "expirationMonth";
        public static final String KEY_giftCard_expirationYear = "expirationYear";
        public static final String KEY_giftCard_giftProgram = "giftProgram";
        public static final String KEY_giftCard_pin = "pin";

        protected Class<Id> uniqueIdClass() {
            return Id.class;
        }

        protected void defineProperties() {
            super.defineProperties();
            // The card number must be present and non-empty; the pin may be absent but is declared
            // non-empty. Both are marked sensitive.
            addProperty(Property.stringProperty(KEY_giftCard_cardNumber, PropertyTraits.traits().required().nonEmpty().sensitive(), null));
            addProperty(Property.stringProperty(KEY_giftCard_pin, PropertyTraits.traits().optional().nonEmpty().sensitive(), null));

            // This intProperty form takes a validator list rather than traits, so optional and
            // sensitive are set on its traits after creation; the year is validated against the
            // bounds 0 and 9999.
            Property expirationYearProperty = Property.intProperty(KEY_giftCard_expirationYear, RangeValidator.makeValidatorList(0, 9999));
            expirationYearProperty.getTraits().setOptional();
            expirationYearProperty.getTraits().setSensitive();
            addProperty(expirationYearProperty);

            // The month is validated against the bounds 1 and 12, with the same optional and
            // sensitive traits as the year.
            Property expirationMonthProperty = Property.intProperty(KEY_giftCard_expirationMonth, RangeValidator.makeValidatorList(1, 12));
            expirationMonthProperty.getTraits().setOptional();
            expirationMonthProperty.getTraits().setSensitive();
            addProperty(expirationMonthProperty);

            addProperty(Property.modelProperty(KEY_giftCard_balance, MoneyValue.class, PropertyTraits.traits().optional().sensitive(), null));
            addProperty(Property.translatorProperty(KEY_giftCard_balanceTimestamp, new DatePropertyTranslator(), PropertyTraits.traits().optional().sensitive(), null));
            // Unlike its neighbours, this property is created with null traits.
            addProperty(Property.booleanProperty(KEY_giftCard_autoRedemptionEnabled, null));
            // giftProgram is, with cardNumber, one of the two required properties here; the rest
            // may be absent.
            addProperty(Property.modelProperty(KEY_giftCard_giftProgram, GiftProgram.class, PropertyTraits.traits().required().sensitive(), null));
            addProperty(Property.modelProperty(KEY_giftCard_barcode, Barcode.class, PropertyTraits.traits().optional().sensitive(), null));
        }
    }
}
