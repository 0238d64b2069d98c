package com.paypal.android.foundation.i18n;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.model.Money;
import com.paypal.android.foundation.i18n.model.moneyvalue.CountryCurrencyStyle;
import com.paypal.android.foundation.i18n.model.moneyvalue.Currency;
import com.paypal.android.foundation.i18n.model.moneyvalue.CurrencyFormat;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Formats money amounts with the currency styles and currencies of the CurrencyFormat locale.
 */
public class CurrencyFormatter {

    protected static CurrencyFormatter sCurrencyFormatter = new CurrencyFormatter();
    private static final DebugLogger L = DebugLogger.getLogger(CurrencyFormatter.class);

    public static CurrencyFormatter getInstance() {
        return sCurrencyFormatter;
    }

    public String format(Money money) {
        return format(money, CurrencyStyleEnum.SYMBOL_STYLE);
    }

    /**
     * Returns null until CurrencyFormat is loaded, or when it holds no style for its locale.
     */
    public String format(Money money, CurrencyStyleEnum style) {
        CommonContracts.requireNonNull(money);
        CommonContracts.requireNonNull(style);

        CurrencyFormat currencyFormat = CurrencyFormat.getInstance();
        if (currencyFormat.isLoaded() == false) {
            return null;
        }
        CountryCurrencyStyle countryCurrencyStyle = currencyFormat.getCountryCurrencyStyleCollection()
                .getCountryCurrencyStyleForLocale(currencyFormat.getLocale().toString());
        if (countryCurrencyStyle == null) {
            L.warning("No currency style for %s", currencyFormat.getLocale());
            return null;
        }

        String currencyCode = money.getCurrencyCode();
        // The locale's currency list names the symbol and digits; a currency it doesn't list shows
        // its code and the digits of its scale.
        String symbol = currencyCode;
        int digits = (int) Math.log10(money.getScale());
        Currency currency = currencyFormat.getLocaleCurrency().getCurrencyForCode(currencyCode);
        if (currency != null && currency.getCode().equalsIgnoreCase(currencyCode)) {
            symbol = currency.getSymbol();
            if (currency.getDigits() != null) {
                digits = currency.getDigits();
            }
        }

        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(currencyFormat.getLocale());
        symbols.setCurrencySymbol(symbol);
        DecimalFormat decimalFormat = new DecimalFormat(countryCurrencyStyle.getCurrencyStyle().getSymbol(), symbols);
        decimalFormat.setMinimumFractionDigits(digits);
        decimalFormat.setMaximumFractionDigits(digits);

        BigDecimal value = new BigDecimal(money.getValue());
        if (money.getScale() != 1) {
            value = value.divide(new BigDecimal(money.getScale()));
        }
        return decimalFormat.format(value);
    }

    /**
     * SYMBOL_STYLE formats with the style's symbol pattern, e.g. "#,##0.00 \u00a4" gives "12,34 \u20ac".
     */
    public enum CurrencyStyleEnum {
        SYMBOL_STYLE
    }
}
