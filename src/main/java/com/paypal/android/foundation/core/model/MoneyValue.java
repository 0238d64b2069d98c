/*
 * Holds an amount as a long in minor units together with a currency code, read from JSON or a
 * Parcel and kept in both fields and a property set. Formatting divides the amount by the scale
 * derived from the currency code and uses a per-currency NumberFormat, cached in a shared map and
 * cloned on each call. Ordering compares currency codes as strings first, then raw values, and the
 * comparison helpers are all built on that ordering. The parcel read order must mirror
 * writeToParcel.
 */
package com.paypal.android.foundation.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.CurrencyCodeValidator;
import com.paypal.android.foundation.core.legacy.utils.LegacyCurrencyUtils;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Represents a monetary value along with its currency type (ISO-4217 code)
 * 
 * Money is compared by currency code first, then by value.
 */
public class MoneyValue extends DataObject<MutableMoneyValue> implements Money, Comparable<Money>, Formatted, Parcelable {

    /**
     * Defines the keys under which the two members are also stored in the property set, used by
     * the JSON constructor and the parcel reader alike.
     */
    public static class MoneyValuePropertySet extends PropertySet {
        public static final String KEY_moneyValue_currencyCode = "currencyCode";
        public static final String KEY_moneyValue_value = "value";

        @Override
        protected void defineProperties() {
            super.defineProperties();

            // Add properties
            Property stringProperty = Property.stringProperty(
                    KEY_moneyValue_currencyCode,
                    PropertyTraits.traits().required().nonEmpty().sensitive(),
                    CurrencyCodeValidator.makeValidatorList()
            );
            // The currency code must be present and non-empty, and must pass the currency code
            // validators, before it is accepted.
            addProperty(stringProperty);

            // The amount gets no validator list and is only marked sensitive afterwards, so unlike
            // the code it is neither required nor non-empty.
            Property longProperty = Property.longProperty(KEY_moneyValue_value, null);
            longProperty.getTraits().setSensitive();
            addProperty(longProperty);
        }
    }

    /**
     * One formatter per currency code, created lazily and shared by every instance and thread.
     */
    private static Map<String, NumberFormat> _formatterMap = Collections.synchronizedMap(new HashMap<String, NumberFormat>());

    private static NumberFormat initFormatter(String currencyCode) {
        // The currency instance of the default locale sets symbol placement and separators, while
        // the currency itself comes from the code.
        NumberFormat formatter = NumberFormat.getCurrencyInstance();

        formatter.setCurrency(Currency.getInstance(currencyCode));

        int scale = CurrencyCodeValidator.scaleForCurrencyCode(currencyCode);
        // A scale of 100 gives log10(100) = 2 fraction digits and a scale of 1 gives 0; the cast
        // truncates, so only powers of ten map exactly.
        int scaleFactor = (int) (Math.log10(scale));  // number of decimal digits
        formatter.setMaximumFractionDigits(scaleFactor); // Also set scale
        // Setting both the maximum and the minimum fixes the digit count, so 500 minor units at
        // scale 100 prints as 5.00 rather than 5.
        formatter.setMinimumFractionDigits(scaleFactor); // Also set scale

        return formatter;
    }

    protected static NumberFormat formatterForCurrencyCode(String currencyCode) {
        CommonContracts.requireNonNull(currencyCode);

        // Holding the map's lock across get and put keeps two threads from each building a
        // formatter for the same code.
        synchronized (_formatterMap) {
            NumberFormat formatter = _formatterMap.get(currencyCode);
            if (formatter == null) {
                formatter = initFormatter(currencyCode);
                _formatterMap.put(currencyCode, formatter);
            }

            return formatter;
        }
    }

    protected static String formatted(Money money) {
        NumberFormat formatter = formatterForCurrencyCode(money.getCurrencyCode());
        // The value is stored in minor units: 1234 with scale 100 becomes 12.34. BigDecimal.divide
        // without a MathContext must be exact, so it throws ArithmeticException unless the
        // quotient terminates, which powers of ten always do.
        BigDecimal value = new BigDecimal(money.getValue());
        int scale = money.getScale();
        if (scale != 1) {
            value = value.divide(new BigDecimal(scale));
        }

        // The cached formatter is shared and NumberFormat is not thread-safe, so each call formats
        // with its own clone.
        String formatted = ((NumberFormat) formatter.clone()).format(value);
        CommonContracts.ensureNonEmptyString(formatted);
        return formatted;
    }

    @Deprecated
    protected static String formattedShort(Money money) {
        Currency currency = Currency.getInstance(money.getCurrencyCode());
        double value = getDoubleValueFor(money);
        return LegacyCurrencyUtils.formatCorrectlyWithoutCurrencyCode(value, currency, true);
    }

    @Deprecated
    protected static String formattedLong(Money money) {
        Currency currency = Currency.getInstance(money.getCurrencyCode());
        double value = getDoubleValueFor(money);
        return LegacyCurrencyUtils.formatCorrectlyWithCurrecnyCodeAndSymbol(value, currency);
    }

    /**
     * The legacy formatters work in double and take the scale directly from the currency code:
     * 1234 with scale 100 becomes 12.34, and a scale of 0 leaves the value undivided.
     */
    private static double getDoubleValueFor(Money money) {
        double value = money.getValue();
        int scale = CurrencyCodeValidator.scaleForCurrencyCode(money.getCurrencyCode());
        if (scale != 0) {
            value = value / scale;
        }
        return value;
    }

    protected static int compare(Money money1, Money money2) {
        // 0 if both null or the same instance; a null money sorts first.
        if (money1 == money2) {
            return 0;
        }
        else if (money1 == null) {
            return -1;
        }
        else if (money2 == null) {
            return 1;
        }

        // Codes compare as strings before any amount, so EUR 5000 sorts before USD 1. Raw longs
        // are compared only within one currency, and the scale is never consulted.
        int result = money1.getCurrencyCode().compareTo(money2.getCurrencyCode());
        if (result == 0) {
            if (money1.getValue() < money2.getValue()) {
                result = -1;
            } else if (money1.getValue() > money2.getValue()) {
                result = 1;
            }
        }

        return result;
    }

    @Override
    protected Class propertySetClass() {
        return MoneyValuePropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        return MutableMoneyValue.class;
    }

    protected MoneyValue(JSONObject json, ParsingContext context) {
        super(json, context);

        CommonContracts.requireNonNull(json);
        CommonContracts.requireAny(context);

        // Initialize members.
        _currencyCode = (String) getObject(MoneyValuePropertySet.KEY_moneyValue_currencyCode);
        // Both members are copied from the property set after the superclass constructor has run;
        // they back every getter, comparison and parcel write.
        _value = getLong(MoneyValuePropertySet.KEY_moneyValue_value);
    }

    // PROPERTIES
    public String getCurrencyCode() {
        return _currencyCode;
    }

    public long getValue() {
        return _value;
    }

    public int getScale() {
        // The scale is not stored but derived from the currency code on every call, so two values
        // with the same code always share a scale.
        return CurrencyCodeValidator.scaleForCurrencyCode(_currencyCode);
    }

    // CONVENIENCE PROPERTY GETTERS
    public int compareTo(Money money) {
        return compare(this, money);
    }

    public String getFormatted() {
        return formatted(this);
    }

    @Deprecated
    public String getFormattedShort() {
        return formattedShort(this);
    }

    @Deprecated
    public String getFormattedLong() {
        return formattedLong(this);
    }

    @Override
    public List<String> getFormattedLines() {
        return null;
    }

    @Override
    public List<Object> getFormattedParts() {
        return null;
    }

    // OBJECT PROPERTIES
    public String getDescription() {
        return getFormatted();
    }

    public String getDebugDescription() {
        String typename = getClass().getSimpleName();
        // Locale.US keeps the digit output the same whatever the device locale.
        return String.format(Locale.US, "%s{ currencyCode: \"%s\", value:%d, scale:%d }", typename, getCurrencyCode(),
                getValue(), getScale());
    }

    // VALUE PROPERTIES
    public boolean isNegative() {
        return getValue() < 0;
    }

    public boolean isPositive() {
        return getValue() > 0;
    }

    public boolean isZero() {
        return getValue() == 0;
    }


    // Comparisons
    public boolean equal(Money newMoney) {
        CommonContracts.requireNonNull(newMoney);

        // Equal means the same currency code and the same minor-unit value under compare.
        return compareTo(newMoney) == 0;
    }

    public boolean lessThan(Money newMoney) {
        CommonContracts.requireNonNull(newMoney);
        return compareTo(newMoney) < 0;
    }

    public boolean lessThanOrEqual(Money newMoney) {
        CommonContracts.requireNonNull(newMoney);
        return compareTo(newMoney) <= 0;
    }

    public boolean greaterThan(Money newMoney) {
        CommonContracts.requireNonNull(newMoney);
        return compareTo(newMoney) > 0;
    }

    public boolean greaterThanOrEqual(Money newMoney) {
        CommonContracts.requireNonNull(newMoney);
        return compareTo(newMoney) >= 0;
    }

    public boolean sameCurrency(Money newMoney) {
        CommonContracts.requireNonNull(newMoney);
        return this == newMoney || (newMoney != null && getCurrencyCode().compareTo(newMoney.getCurrencyCode()) == 0);
    }

    public boolean differentCurrency(Money newMoney) {
        CommonContracts.requireNonNull(newMoney);
        return !sameCurrency(newMoney);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MoneyValue)) {
            return false;
        }

        MoneyValue that = (MoneyValue) o;

        if (getScale() != that.getScale()) {
            return false;
        }
        if (_value != that._value) {
            return false;
        }
        return _currencyCode != null ? _currencyCode.equals(that._currencyCode) : that._currencyCode == null;
    }

    @Override
    public int hashCode() {
        int result = _currencyCode != null ? _currencyCode.hashCode() : 0;
        // Folds the 64-bit value into 32 bits by XOR-ing its high and low halves, combined with
        // the same fields that equals checks.
        result = 31 * result + (int) (_value ^ (_value >>> 32));
        result = 31 * result + getScale();
        return result;
    }

    private String _currencyCode;
    private long _value;

    @Override
    protected void setMembersAndPropertySet(Parcel in) {
        // Initialize members.

        Property moneyValueCurrencyCodeProperty = getPropertySet().getProperty(MoneyValuePropertySet.KEY_moneyValue_currencyCode);
        Property moneyValueValueProperty = getPropertySet().getProperty(MoneyValuePropertySet.KEY_moneyValue_value);
        // The read order must match writeToParcel, string code first and then the long value. Both
        // are also pushed into the property set so property lookups agree with the fields.
        _currencyCode = in.readString();
        _value = in.readLong();
        moneyValueCurrencyCodeProperty.setObject(_currencyCode);
        moneyValueValueProperty.setObject(_value);
    }


    protected MoneyValue(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<MoneyValue> CREATOR = new Parcelable.Creator<MoneyValue>() {
        public MoneyValue createFromParcel(Parcel source) {
            return new MoneyValue(source);
        }

        public MoneyValue[] newArray(int size) {
            return new MoneyValue[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract that setMembersAndPropertySet reads back.
        dest.writeString(_currencyCode);
        dest.writeLong(_value);
    }

}
