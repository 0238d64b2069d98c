/*
 * Sets up the FoundationI18n formatters for a locale and checks the strings that
 * CurrencyFormatter, DateFormatter and AddressFormatter produce. Each test starts from reset
 * singletons, LocaleResolver and each format's loaded data, so one test's locale and data cannot
 * leak into the next.
 */
package com.paypal.android.foundation.i18n;

import android.content.Context;

import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.model.MutableAddress;
import com.paypal.android.foundation.core.model.MutableMoneyValue;
import com.paypal.android.foundation.i18n.model.address.AddressFormat;
import com.paypal.android.foundation.i18n.model.date.DateFormat;
import com.paypal.android.foundation.i18n.model.moneyvalue.CurrencyFormat;
import com.paypal.android.foundation.i18n.model.personname.PersonNameFormat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.GregorianCalendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class FoundationI18nTest {

    private Context mContext;

    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
        FoundationCore.setup(mContext);
        // Each reset clears the singleton's state, so setup in the test loads data for its own
        // locale only.
        LocaleResolver.reset();
        CurrencyFormat.reset();
        AddressFormat.reset();
        DateFormat.reset();
        PersonNameFormat.reset();
    }

    /**
     * Amounts are given in cents: 1234 formats as 12,34 € and 123456780 as 1.234.567,80 €.
     */
    private static MutableMoneyValue euros(long cents) {
        MutableMoneyValue money = new MutableMoneyValue();
        money.setCurrencyCode("EUR");
        money.setValue(cents);
        return money;
    }

    /**
     * The app's start (TopupApplication.setLocalization) sets up the formatters for Italy; the
     * screens then show amounts, dates and addresses the Italian way.
     */
    @Test
    public void appStartSetsUpItalianFormatting() {
        FoundationI18n.setup(mContext);
        // Locale lowers the language "IT" to "it", and the country is passed separately; the
        // resolver then reports it_IT.
        FoundationI18n.setupFormatters(mContext, new Locale("IT"), "IT");

        assertEquals(new Locale("it", "IT"), LocaleResolver.getInstance().getLocale());
        // The explicit SYMBOL_STYLE here and the default style on the next line both put the
        // symbol after the amount.
        assertEquals("12,34 €", CurrencyFormatter.getInstance().format(euros(1234), CurrencyFormatter.CurrencyStyleEnum.SYMBOL_STYLE));
        assertEquals("1.234.567,80 €", CurrencyFormatter.getInstance().format(euros(123456780)));
        // A negative amount gets its minus sign before the digits: -500 cents becomes -5,00 €.
        assertEquals("-5,00 €", CurrencyFormatter.getInstance().format(euros(-500)));

        // GregorianCalendar months start at zero, so 2 is March; the Italian short style prints
        // the day first without padding, as 5/3 followed by the year.
        assertEquals("5/3/2026", DateFormatter.getInstance().format(
                new GregorianCalendar(2026, 2, 5).getTime(), DateFormatter.DateStyleEnum.DATE_yMd_STYLE));
        assertEquals("5 mar", DateFormatter.getInstance().format(
                new GregorianCalendar(2026, 2, 5).getTime(), DateFormatter.DateStyleEnum.DATE_MMMd_STYLE));

        // No country is set; the Italian format puts the postal code before the city and the
        // province after it.
        MutableAddress address = new MutableAddress();
        address.setLine1("Via Roma 1");
        address.setCity("Milano");
        address.setState("MI");
        address.setPostalCode("20121");
        assertEquals("Via Roma 1, 20121 Milano MI", AddressFormatter.getInstance().format(address));
    }

    /**
     * A country the resolver doesn't list falls back to its US entry, for which no formatter files
     * ship: nothing is loaded and the formatters answer null instead of a wrong format.
     */
    @Test
    public void countryWithoutFormatterDataLeavesFormattersUnloaded() {
        FoundationI18n.setup(mContext);
        // FR is not in the resolver's list, so the country falls back to US.
        FoundationI18n.setupFormatters(mContext, new Locale("fr", "FR"), "FR");

        assertEquals("US", LocaleResolver.getInstance().getCountry());
        assertFalse(CurrencyFormat.getInstance().isLoaded());
        // With no currency data loaded, format returns null.
        assertNull(CurrencyFormatter.getInstance().format(euros(1234)));
    }
}
