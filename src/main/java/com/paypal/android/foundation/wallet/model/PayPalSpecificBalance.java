/*
 * Parses a balance artifact from JSON into money amounts, dates, strings and a flag. The
 * constructor passes the JSON to the Artifact base, which works from the property set class named
 * by propertySetClass. It then reads each value back by the key that
 * PayPalSpecificBalancePropertySet declares and keeps it in a field for the getters. The key
 * constants, the property definitions and the constructor's reads must stay in step: a key changed
 * in one place but not the others leaves a field unfilled or breaks a cast. Id types this
 * artifact's unique identifier and can be rebuilt from a Parcel.
 */
package com.paypal.android.foundation.wallet.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.core.CountryCodeValidator;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.model.DatePropertyTranslator;
import com.paypal.android.foundation.core.model.MoneyValue;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertyTraits;
import com.paypal.android.foundation.core.model.UniqueId;

import java.util.Date;

import org.json.JSONObject;

/**
 * Model object for a PayPal specific balance.
 */
public class PayPalSpecificBalance extends Artifact {

    private static DebugLogger logger = DebugLogger.getLogger(PayPalSpecificBalance.class);

    /**
     * The three amounts are MoneyValue objects parsed from nested JSON and each is declared
     * required. They are read independently, and nothing here checks that issued, remaining and
     * used agree with one another.
     */
    private MoneyValue amountIssued;
    private MoneyValue amountRemaining;
    private MoneyValue amountUsed;
    private String campaignCode;
    private Date endDate;
    private String countryCode;
    private Date startDate;
    private String redemptionChannel;
    private String title;
    private String description;
    private boolean stackable;

    /**
     * Names the property set that the base classes consult for this type's keys, value types and
     * traits.
     */
    @Override
    protected Class propertySetClass() {
        return PayPalSpecificBalancePropertySet.class;
    }

    @Override
    public Class mutableObjectClass() {
        return null;
    }

    /**
     * Fields are filled only after super returns, because getObject, getString, getDate and
     * getBoolean read values from the parse the base constructor has done. Each cast must match
     * the type its property declares, such as MoneyValue for the three amounts, or a
     * ClassCastException follows.
     */
    protected PayPalSpecificBalance(JSONObject json, ParsingContext pc) {
        super(json, pc);
        amountIssued = (MoneyValue) getObject(PayPalSpecificBalancePropertySet.KEY_PayPalSpecificBalance_amountIssued);
        amountRemaining = (MoneyValue) getObject(PayPalSpecificBalancePropertySet.KEY_PayPalSpecificBalance_amountRemaining);
        amountUsed = (MoneyValue) getObject(PayPalSpecificBalancePropertySet.KEY_PayPalSpecificBalance_amountUsed);
        campaignCode = getString(PayPalSpecificBalancePropertySet.KEY_PayPalSpecificBalance_campaignCode);
        // Both dates are read with getDate because their keys are declared through
        // DatePropertyTranslator rather than as plain strings.
        endDate = getDate(PayPalSpecificBalancePropertySet.KEY_PayPalSpecificBalance_endDate);
        countryCode = getString(PayPalSpecificBalancePropertySet.KEY_PayPalSpecificBalance_countryCode);
        startDate = getDate(PayPalSpecificBalancePropertySet.KEY_PayPalSpecificBalance_startDate);
        redemptionChannel = getString(PayPalSpecificBalancePropertySet.KEY_PayPalSpecificBalance_redemptionChannel);
        title = getString(PayPalSpecificBalancePropertySet.KEY_PayPalSpecificBalance_title);
        description = getString(PayPalSpecificBalancePropertySet.KEY_PayPalSpecificBalance_description);
        stackable = getBoolean(PayPalSpecificBalancePropertySet.KEY_PayPalSpecificBalance_stackable);

    }

    public MoneyValue getAmountRemaining() {
        return this.amountRemaining;
    }

    public MoneyValue getAmountUsed() {
        return this.amountUsed;
    }

    public MoneyValue getAmountIssued() {
        return this.amountIssued;
    }

    public String getCountryCode() {
        return this.countryCode;
    }

    public Date getStartDate() {
        return this.startDate;
    }

    public String getCampaignCode() {
        return this.campaignCode;
    }

    public Date getEndDate() {
        return this.endDate;
    }

    public boolean getStackable() {
        return this.stackable;
    }

    public String getRedemptionChannel() {
        return this.redemptionChannel;
    }

    public String getTitle() {
        return this.title;
    }

    public String getDescription() {
        return this.description;
    }

    /**
     * The Id type argument ties this artifact's unique identifier to the nested Id class, in step
     * with uniqueIdClass below.
     */
    public static class PayPalSpecificBalancePropertySet extends ArtifactPropertySet<Id> {

        /**
         * These public constants are the JSON field names. The constructor reads through the same
         * constants, so changing a value here changes parsing and lookup together.
         */
        public static final String KEY_PayPalSpecificBalance_amountIssued = "amountIssued";
        public static final String KEY_PayPalSpecificBalance_amountRemaining = "amountRemaining";
        public static final String KEY_PayPalSpecificBalance_amountUsed = "amountUsed";
        public static final String KEY_PayPalSpecificBalance_campaignCode = "campaignCode";
        public static final String KEY_PayPalSpecificBalance_endDate = "endDate";
        public static final String KEY_PayPalSpecificBalance_countryCode = "countryCode";
        public static final String KEY_PayPalSpecificBalance_startDate = "startDate";
        public static final String KEY_PayPalSpecificBalance_redemptionChannel = "redemptionChannel";
        public static final String KEY_PayPalSpecificBalance_title = "title";
        public static final String KEY_PayPalSpecificBalance_description = "description";
        public static final String KEY_PayPalSpecificBalance_stackable = "stackable";

        @Override
        protected Class<Id> uniqueIdClass() {
            return Id.class;
        }

        @Override
        protected void defineProperties() {
            // The Artifact properties are defined first, and the balance-specific properties are
            // then added to them.
            super.defineProperties();

            addProperty(Property.modelProperty(KEY_PayPalSpecificBalance_amountIssued, MoneyValue.class, PropertyTraits.traits().required(), null));
            addProperty(Property.modelProperty(KEY_PayPalSpecificBalance_amountRemaining, MoneyValue.class, PropertyTraits.traits().required(), null));
            addProperty(Property.modelProperty(KEY_PayPalSpecificBalance_amountUsed, MoneyValue.class, PropertyTraits.traits().required(), null));
            addProperty(Property.stringProperty(KEY_PayPalSpecificBalance_campaignCode, PropertyTraits.traits().required(), null));
            // countryCode is the only property here that gets a validator list, built by
            // CountryCodeValidator; every other property passes null in that position.
            addProperty(Property.stringProperty(KEY_PayPalSpecificBalance_countryCode, PropertyTraits.traits().required(), CountryCodeValidator.makeValidatorList()));
            // Each date gets its own DatePropertyTranslator, which turns the JSON value into the
            // Date that getDate later returns.
            addProperty(Property.translatorProperty(KEY_PayPalSpecificBalance_endDate, new DatePropertyTranslator(), PropertyTraits.traits().required(), null));
            addProperty(Property.translatorProperty(KEY_PayPalSpecificBalance_startDate, new DatePropertyTranslator(), PropertyTraits.traits().required(), null));
            // redemptionChannel is the only optional string in this set; every other string is
            // required.
            addProperty(Property.stringProperty(KEY_PayPalSpecificBalance_redemptionChannel, PropertyTraits.traits().optional(), null));
            addProperty(Property.stringProperty(KEY_PayPalSpecificBalance_title, PropertyTraits.traits().required(), null));
            addProperty(Property.stringProperty(KEY_PayPalSpecificBalance_description, PropertyTraits.traits().required(), null));
            // stackable uses the two-argument booleanProperty form with no PropertyTraits, unlike
            // every other property in this set.
            addProperty(Property.booleanProperty(KEY_PayPalSpecificBalance_stackable, null));
        }
    }

    /**
     * A typed identifier for this balance; it adds only its own class and Parcel support to
     * UniqueId.
     */
    public static class Id extends UniqueId {

        /**
         * Android's Parcelable convention looks up this static CREATOR to rebuild an Id.
         * createFromParcel delegates to the Parcel constructor, and newArray allocates an Id array
         * of the requested size.
         */
        public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
            @Override
            public Id createFromParcel(final Parcel source) {
                return new Id(source);
            }

            @Override
            public Id[] newArray(final int size) {
                return new Id[size];
            }
        };

        /**
         * The constructor is protected, so only this package or subclasses can make an id from a
         * string; other code restores ids through the public Parcel constructor.
         */
        protected Id(String value) {
            super(value);
        }

        public Id(final Parcel parcel) {
            super(parcel);
        }
    }
}
