/*
 * Mutable holder for the values needed to show a money amount: format patterns, symbol, currency
 * code, digits, device locale and display name. With no constructor of its own, every field starts
 * as null until its setter runs. Each setter rejects null through CommonContracts.requireNonNull.
 * The fields are protected, so subclasses can assign them directly and bypass that check.
 */
package com.paypal.android.foundation.i18n.model.moneyvalue;

import com.paypal.android.foundation.core.CommonContracts;

/**
 * Holds MoneyValue Display Currency info
 */

public class CurrencyDisplay {

    // Fields
    protected String currencyFormat;
    protected String decimalFormat;
    protected String symbol;
    protected String currencyCode;
    protected Integer digits;
    protected String deviceLocale;
    protected String displayName;

    //Public Methods
    public String getCurrencyFormat() {
        return currencyFormat;
    }

    /**
     * Only null is rejected; an empty format string is accepted as it is.
     */
    public void setCurrencyFormat(String currencyFormat) {
        CommonContracts.requireNonNull(currencyFormat);
        this.currencyFormat = currencyFormat;
    }

    public String getDecimalFormat() {
        return decimalFormat;
    }

    public void setDecimalFormat(String decimalFormat) {
        CommonContracts.requireNonNull(decimalFormat);
        this.decimalFormat = decimalFormat;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        CommonContracts.requireNonNull(symbol);
        this.symbol = symbol;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        CommonContracts.requireNonNull(currencyCode);
        this.currencyCode = currencyCode;
    }

    public Integer getDigits() {
        return digits;
    }

    /**
     * The value is boxed. Only null is refused, so any Integer, including zero, is stored.
     */
    public void setDigits(Integer digits) {
        CommonContracts.requireNonNull(digits);

        this.digits = digits;
    }

    public String getDeviceLocale() {
        return deviceLocale;
    }

    public void setDeviceLocale(String deviceLocale) {
        CommonContracts.requireNonNull(deviceLocale);
        this.deviceLocale = deviceLocale;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        CommonContracts.requireNonNull(displayName);
        this.displayName = displayName;
    }
}
