/*
 * Formats amounts as display strings for a java.util.Currency, letting the default locale decide
 * digit style and whether the symbol leads or trails. Codes in the no-minor-unit list get no
 * fraction digits, others two. Both public methods build on isCurrencySymbolOnLeft, getSymbol and
 * formatAmount, and return an empty string on NumberFormatException.
 */
package com.paypal.android.foundation.core.legacy.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

/**
 * Internal utility class for ISO 4217 Currency Code manipulation and formatting.
 *
 * @see Currency
 *
 * @deprecated legacy utility class.
 */
@Deprecated
public class LegacyCurrencyUtils {

    private static String currenciesWithoutMinorUnit;

    private static String supportedISO4217Currencies;

    static {
        currenciesWithoutMinorUnit = "HUF, JPY, TWD";

        supportedISO4217Currencies = "AUD, BRL, CAD, CHF, CZK, DKK, EUR, "
                + "GBP, HKD, HUF, ILS, JPY, MXN, MYR, NOK, "
                + "NZD, PHP, PLN, RUB, SEK, SGD, THB, TRY, "
                + "TWD, USD";
    }

    @Deprecated
    public static String formatCorrectlyWithCurrecnyCodeAndSymbol(double numberValue, Currency currency) {
        // Passes withSymbol = true, which in formatCorrectly means the ISO code is appended, e.g.
        // "$1,234.56 USD" for 1234.56 USD in a US locale.
        return LegacyCurrencyUtils.formatCorrectly(numberValue, currency, true);
    }

    @Deprecated
    public static String formatCorrectlyWithoutCurrencyCode(double amount, Currency currency, boolean withSymbol) {

        String formattedNumValue = "";

        boolean isCurrencySymbolOnLeft = isCurrencySymbolOnLeft(currency);
        String currencySymbol = getSymbol(currency);
        boolean isRefund = amount < 0;

        // Refunds are formatted from the absolute value and marked with a U+2212 minus sign placed
        // ahead of the symbol, e.g. -5 USD in a left-symbol locale gives a minus, then "$5.00".
        if (isRefund) {
            amount = amount * -1.0;
        }

        // Currency.getSymbol returns the ISO code when the locale has no symbol; without
        // withSymbol that code is dropped, while a real symbol such as "$" is kept.
        if (!withSymbol && (currencySymbol.equals(currency.getCurrencyCode()))) {
            currencySymbol = "";
        }

        try {
            String negativeSign = isRefund ? "\u2212" : "";
            if (isCurrencySymbolOnLeft) {
                formattedNumValue = formattedNumValue + negativeSign + currencySymbol + formatAmount(amount, currency.getCurrencyCode());
            } else {
                formattedNumValue = formattedNumValue + negativeSign + formatAmount(amount, currency.getCurrencyCode()) + " " + currencySymbol;
            }

            return formattedNumValue;
        } catch (NumberFormatException nfe) {

            return "";
        }
    }

    private static boolean hasMinorCurrencyUnit(String currencyCode) {
        // True unless the upper-cased code occurs in the list, so "jpy" finds "JPY" and gets zero
        // fraction digits.
        return currenciesWithoutMinorUnit.indexOf(currencyCode.toUpperCase()) == -1;
    }

    private static String formatAmount(double numberValue, String currencyCode) {
        // Default-locale number format, so separators follow the device: 1234.56 with a minor unit
        // is "1,234.56" in a US locale, and "1,235" for JPY.
        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
        df.setGroupingUsed(true);

        boolean hasMinorUnit = hasMinorCurrencyUnit(currencyCode);

        df.setMaximumFractionDigits(hasMinorUnit ? 2 : 0);
        df.setMinimumFractionDigits(hasMinorUnit ? 2 : 0);

        return df.format(numberValue);
    }

    private static String formatCorrectly(double amount, Currency currency, boolean withSymbol) {

        String formattedNumValue = "";

        boolean isCurrencySymbolOnLeft = isCurrencySymbolOnLeft(currency);
        String currencySymbol = getSymbol(currency);

        // Here withSymbol only controls whether the ISO code is appended; the symbol is always
        // included.
        String currencyCode = withSymbol ? currency.getCurrencyCode() : "";


        try {
            // RUB ignores symbol position and withSymbol: the result is always the amount followed
            // by " RUB".
            if ("RUB".equals(currency.getCurrencyCode())) {
                formattedNumValue = "";

                formattedNumValue = formattedNumValue + formatAmount(amount, currency.getCurrencyCode()) + " " + "RUB";
            } else {
                if (isCurrencySymbolOnLeft) {
                    formattedNumValue = formattedNumValue + currencySymbol + formatAmount(amount, currency.getCurrencyCode()) + " " + currencyCode;
                } else {
                    // Right-side order is code, amount, symbol, e.g. "EUR 1.234,56 €" in a German
                    // locale.
                    formattedNumValue = formattedNumValue + currencyCode + " " + formatAmount(amount, currency.getCurrencyCode()) + " " + currencySymbol;
                }
            }

            return formattedNumValue;
        } catch (NumberFormatException nfe) {

            return "";
        }
    }

    /*
        The symbol is on the left unless a formatted amount starts with its first digit.
    */
    private static boolean isCurrencySymbolOnLeft(Currency currency) {

        NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(Locale.getDefault());
        currencyFormat.setCurrency(currency);
        String amt = currencyFormat.format(1234.56);

        // A US locale gives "$1,234.56", so index 0 is "$" and this is true; "1.234,56 €" starts
        // with "1", so false.
        return amt.indexOf("1") != 0;
    }

    /*
        Uses the Currency symbol as-is, except that the generic currency sign
        is replaced with the euro sign for EUR.
     */
    private static String getSymbol(final Currency currency) {
        final String symbol = currency.getSymbol();
        if (TextUtils.equals("¤", symbol) && TextUtils.equals("EUR", currency.getCurrencyCode())) {
            return "€";
        }
        return symbol;
    }
}
