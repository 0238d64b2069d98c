package com.paypal.android.foundation.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.CurrencyCodeValidator;

import java.util.Locale;

/**
 * Mutable version of MoneyValue.
 */
public class MutableMoneyValue extends MutableDataObject<MoneyValue, MutableMoneyValue> implements Money, Comparable<Money> {
    public static final Parcelable.Creator<MutableMoneyValue> CREATOR = new Parcelable.Creator<MutableMoneyValue>() {
        public MutableMoneyValue createFromParcel(Parcel in) {
            return new MutableMoneyValue(in);
        }

        public MutableMoneyValue[] newArray(int size) {
            return new MutableMoneyValue[size];
        }
    };

    // MARK: - Public Methods

    @Override
    protected Class propertySetClass() {
        // Shares MoneyValue's property set, so both types use the same keys and validators.
        return MoneyValue.MoneyValuePropertySet.class;
    }

    @Override
    public Class immutableObjectClass() {
        return MoneyValue.class;
    }

    public MutableMoneyValue() {
        super();
    }

    public MutableMoneyValue(MoneyValue baselineObject) {
        super(baselineObject);
    }

    public MutableMoneyValue(MutableMoneyValue mutableObject) {
        super(mutableObject);
    }

    public MutableMoneyValue(Parcel in) {
        // JSON parsing may store a small number as Integer. Re-storing it through setLong keeps
        // the value a Long, as setValue would.
        super(in);
        // re-assign the value read from the parcel as a long
        setLong(getValue(), "value");
    }

    /**
     * Create a <code>MoneyValue</code> instance. Do not use this constructor directly. Instead use <code>createIfValid()</code>.
     *
     * @param number       the currency value, in its raw, un-scaled form.
     * @param currencyCode ISO currency code  describing the currency that <code>rawValue</code> is in.
     */
    private MutableMoneyValue(Number number, String currencyCode) {
        super();
        // The currency must be set first, because getScale depends on it.
        setCurrencyCode(currencyCode);
        // The number is multiplied by the currency's scale and rounded half to even. For example,
        // with a scale of 100, 0.125 becomes 12.5 and then 12, while 0.375 becomes 37.5 and then
        // 38.
        Double parsedValue = number.doubleValue() * (double) getScale();
        parsedValue = Math.rint(parsedValue);
        boolean isValidNumber = (!parsedValue.isNaN() && !parsedValue.isInfinite());
        // NaN, infinity or values outside the long range store 0 and fail the contract.
        if (!isValidNumber || (parsedValue < Long.MIN_VALUE || parsedValue > Long.MAX_VALUE)) {
            setValue(0);
            CommonContracts.requireShouldNeverReachHere();
        } else {
            setValue(parsedValue.longValue());
        }
    }

    /**
     * Create a <code>MutableMoneyValue</code> instance, returning a single MutableMoneyValue reference or null
     * if the combination of rawValue and currencyCode cannot be represented with this class.
     *
     * @param number       the currency value, in its raw, un-scaledform.
     * @param currencyCode ISO currency code  describing the currency that <code>rawValue</code> is in.
     * @return mutableMoneyValue or null
     */
    public static MutableMoneyValue createIfValid(Number number, String currencyCode) {

        // The candidate is validated with its own local context. Failing validators, such as on
        // the currency code, make this return null.
        MutableMoneyValue candidate = new MutableMoneyValue(number, currencyCode);
        if (!candidate.getPropertySet().hasValidProperties(ParsingContext.makeLocalParsingContext(candidate))) {
            return null;
        } else {
            return candidate;
        }
    }

    // MARK: Accessors

    public String getCurrencyCode() {
        return (String) getObject("currencyCode");
    }

    public void setCurrencyCode(String currencyCode) {
        setObject(currencyCode, "currencyCode");
    }

    public long getValue() {
        return getLong("value");
    }

    public void setValue(long value) {
        setLong(value, "value");
    }

    // MARK: Money Protocol

    public int getScale() {
        // Recomputed from the currency code on every call.
        return CurrencyCodeValidator.scaleForCurrencyCode(getCurrencyCode());
    }

    /**
     * Implementation of Comparable.compareTo() for two <code>MoneyValue</code>'s.
     *
     * @param money the money value.
     * @return -1 if 'this' < 'money'
     * 0 if 'this' == 'money'
     * 1 if 'this' > 'money'
     */

    public int compareTo(Money money) {
        // The ordering rules are defined by MoneyValue.compare.
        return MoneyValue.compare(this, money);
    }

    /**
     * Return a formatted, human-readable string describing the value.
     *
     * @return formatted string
     */

    public String getFormatted() {
        return MoneyValue.formatted(this);
    }

    /**
     * Return a short form human-readable string describing the value.
     *
     * @return formatted string
     *
     * @deprecated Use getFormatted() instead.
     */

    @Deprecated
    public String getFormattedShort() {
        return MoneyValue.formattedShort(this);
    }

    /**
     * Return a long form human-readable string describing the value.
     *
     * @return formatted string
     *
     * @deprecated Use getFormatted() instead.
     */

    @Deprecated
    public String getFormattedLong() {
        return MoneyValue.formattedLong(this);
    }

    /**
     * Implementation of Money protocol. </br> Identical to getFormatted().
     *
     * @return the formatted value
     */

    public String getDescription() {
        return getFormatted();
    }

    /**
     * Implementation of Money protocol.
     *
     * @return a description of this object including private data.
     */

    public String getDebugDescription() {
        String className = getClass().getSimpleName();
        // Locale.US keeps the digits ASCII whatever the device locale is.
        return String.format(Locale.US, "%s{ currencyCode: \"%s\", value:%d, scale:%d }",
                             className,
                             getCurrencyCode(),
                             getValue(),
                             getScale());
    }

    /**
     * Indicates whether the value is of negative degree.
     *
     * @return true if negative (not including zero).
     */

    public boolean isNegative() {
        // Looks at the stored long only, not the currency.
        return (getValue() < 0);
    }

    /**
     * Indicates whether the value is of positive degree.
     *
     * @return true if positive else false (including zero).
     */

    public boolean isPositive() {
        return (getValue() > 0);
    }

    /**
     * Indicates whether the value is of zero degree.
     *
     * @return true if zero.
     */

    public boolean isZero() {
        return (getValue() == 0);
    }

    /**
     * A convenience-method to compar two <code>Money</code> values.
     *
     * @param money the money value
     * @return true or false
     */

    public boolean equal(Money money) {
        CommonContracts.requireNonNull(money);
        return (compareTo(money) == 0);
    }

    /**
     * A convenience-method to compar two <code>Money</code> values.
     *
     * @param money the money value
     * @return true or false
     */

    public boolean lessThan(Money money) {
        CommonContracts.requireNonNull(money);
        return (compareTo(money) < 0);
    }

    /**
     * A convenience-method to compar two <code>Money</code> values.
     *
     * @param money the money value
     * @return true or false
     */

    public boolean lessThanOrEqual(Money money) {
        CommonContracts.requireNonNull(money);
        return (compareTo(money) <= 0);
    }

    /**
     * A convenience-method to compar two <code>Money</code> values.
     *
     * @param money the money value
     * @return true or false
     */

    public boolean greaterThan(Money money) {
        CommonContracts.requireNonNull(money);
        return (compareTo(money) > 0);
    }

    /**
     * A convenience-method to compare two <code>Money</code> values.
     *
     * @param money the money value
     * @return true or false
     */

    public boolean greaterThanOrEqual(Money money) {
        CommonContracts.requireNonNull(money);
        return (compareTo(money) >= 0);
    }

    /**
     * A convenience-method to determine whether two <code>Money</code> value are of the same
     * currency.
     *
     * @param money the money value
     * @return true or false
     */

    public boolean sameCurrency(Money money) {
        CommonContracts.requireNonNull(money);
        // Currency codes are compared as exact, case-sensitive strings.
        return ((this == money) || ((money != null) && (getCurrencyCode().compareTo(money.getCurrencyCode()) == 0)));
    }

    /**
     * A convenience-method to determine whether two <code>Money</code> values are of different
     * currency.
     *
     * @param money the money value
     * @return true or false
     */

    public boolean differentCurrency(Money money) {
        CommonContracts.requireNonNull(money);
        return !sameCurrency(money);
    }
}
