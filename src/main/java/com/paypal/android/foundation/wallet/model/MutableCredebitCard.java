/*
 * Editable credit or debit card whose typed getters and setters read and write named properties of
 * MutableCredebitCardPropertySet through the base class's getObject, setObject, getInt and setInt.
 * That property set fixes the rules each value is checked against: a required card number and
 * first name, a month range of 1 to 12, a year range of 0 to 9999, dates handled by a date
 * translator, and a nested mutable billing address. The card pairs with CredebitCard as its
 * immutable class and can be built empty, copied from either form, or restored from a parcel.
 * MutableCandidateCard reuses this set by inheritance.
 */
package com.paypal.android.foundation.wallet.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.core.model.DatePropertyTranslator;
import com.paypal.android.foundation.core.model.MutableAddress;
import com.paypal.android.foundation.core.model.MutableModelObject;
import com.paypal.android.foundation.core.model.ModelObjectPropertySet;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertyTraits;
import com.paypal.android.foundation.core.model.RangeValidator;

import java.util.Arrays;
import java.util.Date;

/**
 * A credit or debit card to be added to the wallet or changed. The card number must pass the
 * Luhn check of CredebitCardNumberValidator: a card whose number fails it does not serialize, so
 * it is never sent.
 */
public class MutableCredebitCard extends MutableModelObject<CredebitCard, MutableCredebitCard> {

    @Override
    protected Class propertySetClass() {
        return MutableCredebitCardPropertySet.class;
    }

    @Override
    public Class immutableObjectClass() {
        return CredebitCard.class;
    }

    public MutableCredebitCard() {
    }

    public MutableCredebitCard(CredebitCard other) {
        super(other);
    }

    public MutableCredebitCard(MutableCredebitCard other) {
        super(other);
    }

    public MutableCredebitCard(Parcel src) {
        super(src);
    }

    /**
     * Lets Android restore the card from a parcel through the parcel constructor and allocate
     * typed arrays.
     */
    public static final Parcelable.Creator<MutableCredebitCard> CREATOR = new Parcelable.Creator<MutableCredebitCard>() {

        @Override
        public MutableCredebitCard createFromParcel(Parcel src) {
            return new MutableCredebitCard(src);
        }

        @Override
        public MutableCredebitCard[] newArray(int size) {
            return new MutableCredebitCard[size];
        }
    };

    /**
     * The cast matches the string property declared under this key.
     */
    public String getCardNumber() {
        return (String) getObject(MutableCredebitCardPropertySet.KEY_mutableCredebitCard_cardNumber);
    }

    /**
     * Stored under the cardNumber key, whose property carries CredebitCardNumberValidator.
     */
    public void setCardNumber(String cardNumber) {
        setObject(cardNumber, MutableCredebitCardPropertySet.KEY_mutableCredebitCard_cardNumber);
    }

    /**
     * @param type the card brand, e.g. "VISA", as the FI metadata names it
     */
    public void setType(String type) {
        setObject(type, MutableCredebitCardPropertySet.KEY_mutableCredebitCard_type);
    }

    /**
     * Optional and marked sensitive; there is no getter for it here.
     */
    public void setCvvNumber(String cvvNumber) {
        setObject(cvvNumber, MutableCredebitCardPropertySet.KEY_mutableCredebitCard_cvvNumber);
    }

    /**
     * Read as an int through getInt; the declared range is 1 to 12.
     */
    public int getExpirationMonth() {
        return getInt(MutableCredebitCardPropertySet.KEY_mutableCredebitCard_expirationMonth);
    }

    /**
     * For example, 12 is the highest month the range validator accepts, and both 0 and 13 fall
     * outside the range.
     */
    public void setExpirationMonth(int expirationMonth) {
        setInt(expirationMonth, MutableCredebitCardPropertySet.KEY_mutableCredebitCard_expirationMonth);
    }

    public int getExpirationYear() {
        return getInt(MutableCredebitCardPropertySet.KEY_mutableCredebitCard_expirationYear);
    }

    /**
     * The range is 0 to 9999, so both a two-digit and a four-digit year fit; the validator does
     * not tell them apart.
     */
    public void setExpirationYear(int expirationYear) {
        setInt(expirationYear, MutableCredebitCardPropertySet.KEY_mutableCredebitCard_expirationYear);
    }

    /**
     * Required and non-empty, unlike the last name, which is optional.
     */
    public void setCardHolderFirstName(String cardHolderFirstName) {
        setObject(cardHolderFirstName, MutableCredebitCardPropertySet.KEY_mutableCredebitCard_cardHolderFirstName);
    }

    public void setCardHolderLastName(String cardHolderLastName) {
        setObject(cardHolderLastName, MutableCredebitCardPropertySet.KEY_mutableCredebitCard_cardHolderLastName);
    }

    /**
     * Stored as a Date; the property converts it with DatePropertyTranslator.
     */
    public void setCardHolderBirthDate(Date cardHolderBirthDate) {
        setObject(cardHolderBirthDate, MutableCredebitCardPropertySet.KEY_mutableCredebitCard_cardHolderBirthDate);
    }

    /**
     * Takes the mutable address form, which matches the mutableModelProperty declared for this
     * key.
     */
    public void setBillingAddress(MutableAddress billingAddress) {
        setObject(billingAddress, MutableCredebitCardPropertySet.KEY_mutableCredebitCard_billingAddress);
    }

    public void setIssueNumber(String issueNumber) {
        setObject(issueNumber, MutableCredebitCardPropertySet.KEY_mutableCredebitCard_issueNumber);
    }

    public void setIssueDate(Date issueDate) {
        setObject(issueDate, MutableCredebitCardPropertySet.KEY_mutableCredebitCard_issueDate);
    }

    public static class MutableCredebitCardPropertySet extends ModelObjectPropertySet<CredebitCard.Id> {
        public static final String KEY_mutableCredebitCard_cardNumber = "cardNumber";
        public static final String KEY_mutableCredebitCard_type = "type";
        public static final String KEY_mutableCredebitCard_cvvNumber = "cvvNumber";
        public static final String KEY_mutableCredebitCard_expirationMonth = "expirationMonth";
        public static final String KEY_mutableCredebitCard_expirationYear = "expirationYear";
        public static final String KEY_mutableCredebitCard_cardHolderFirstName = "cardHolderFirstName";
        public static final String KEY_mutableCredebitCard_cardHolderLastName = "cardHolderLastName";
        public static final String KEY_mutableCredebitCard_cardHolderBirthDate = "cardHolderBirthDate";
        public static final String KEY_mutableCredebitCard_billingAddress = "billingAddress";
        public static final String KEY_mutableCredebitCard_issueNumber = "issueNumber";
        public static final String KEY_mutableCredebitCard_issueDate = "issueDate";

        @Override
        protected Class<CredebitCard.Id> uniqueIdClass() {
            // The card keeps the CredebitCard id type, which MutableCandidateCard also inherits.
            return CredebitCard.Id.class;
        }

        @Override
        protected void defineProperties() {
            // Runs first so the base model-object properties are declared before the card's own
            // properties.
            super.defineProperties();
            // The card number is the only property with a custom validator; it is also required,
            // non-empty and sensitive.
            addProperty(Property.stringProperty(KEY_mutableCredebitCard_cardNumber, PropertyTraits.traits().required().nonEmpty().sensitive(), Arrays.asList(new CredebitCardNumberValidator())));
            addProperty(Property.stringProperty(KEY_mutableCredebitCard_type, PropertyTraits.traits().optional().nonEmpty(), null));
            addProperty(Property.stringProperty(KEY_mutableCredebitCard_cvvNumber, PropertyTraits.traits().optional().nonEmpty().sensitive(), null));

            // intProperty is built from a range validator list rather than from traits, so
            // sensitivity is set on the property's traits afterwards, before addProperty registers
            // it.
            Property expirationMonthProperty = Property.intProperty(KEY_mutableCredebitCard_expirationMonth, RangeValidator.makeValidatorList(1, 12));
            expirationMonthProperty.getTraits().setSensitive();
            addProperty(expirationMonthProperty);

            // Follows the same pattern as the month: a range of 0 to 9999, then marked sensitive.
            Property expirationYearProperty = Property.intProperty(KEY_mutableCredebitCard_expirationYear, RangeValidator.makeValidatorList(0, 9999));
            expirationYearProperty.getTraits().setSensitive();
            addProperty(expirationYearProperty);

            addProperty(Property.stringProperty(KEY_mutableCredebitCard_cardHolderFirstName, PropertyTraits.traits().required().nonEmpty().sensitive(), null));
            addProperty(Property.stringProperty(KEY_mutableCredebitCard_cardHolderLastName, PropertyTraits.traits().optional().sensitive(), null));
            // DatePropertyTranslator handles the Date value here, as it does for issueDate below.
            addProperty(Property.translatorProperty(KEY_mutableCredebitCard_cardHolderBirthDate, new DatePropertyTranslator(), PropertyTraits.traits().optional().sensitive(), null));
            // A nested MutableAddress, optional and sensitive, set through setBillingAddress.
            addProperty(Property.mutableModelProperty(KEY_mutableCredebitCard_billingAddress, MutableAddress.class, PropertyTraits.traits().optional().sensitive(), null));
            // The issue number and issue date are both optional; the issue number is kept as a
            // string.
            addProperty(Property.stringProperty(KEY_mutableCredebitCard_issueNumber, PropertyTraits.traits().optional().sensitive(), null));
            addProperty(Property.translatorProperty(KEY_mutableCredebitCard_issueDate, new DatePropertyTranslator(), PropertyTraits.traits().optional().sensitive(), null));
        }
    }
}
