/*
 * Turns a Date into text using locale-specific patterns chosen by a style enum, and looks up a few
 * date labels. There are two paths to a pattern: one reads it, and the locale, from the already
 * loaded DateFormat singleton; the other reads a per-locale JSON asset through a Context and
 * deserializes it into a DefinedDateGroup. Both paths end in getPatternStyle, which maps a style
 * to exactly one pattern getter. A new SimpleDateFormat is then built for each call. Methods that
 * depend on DateFormat return null until it reports loaded, so DateFormat must be loaded before
 * formatting.
 */
package com.paypal.android.foundation.i18n;

import android.content.Context;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.util.ResourceUtil;
import com.paypal.android.foundation.i18n.data.formatterConfigure.FormatterFileConfigure;
import com.paypal.android.foundation.i18n.model.date.DateFormat;
import com.paypal.android.foundation.i18n.model.date.DefinedDateGroup;
import com.paypal.android.foundation.i18n.model.date.DefinedDatePatterns;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {

    /**
     * Shared instance returned by getInstance; it is protected and non-final, so subclasses or
     * package code can replace it.
     */
    protected static DateFormatter sDateFormatter = new DateFormatter();

    public static DateFormatter getInstance() {
        return sDateFormatter;
    }

    /**
     * A style that resolves to a null pattern fails the requireNonNull check below instead of
     * returning null, so null from here only means DateFormat is not loaded.
     */
    public String format(Date date, DateStyleEnum style) {
        CommonContracts.requireNonNull(date);
        CommonContracts.requireNonNull(style);

        if (DateFormat.getInstance().isLoaded() == false) {
            return null;
        }

        String pattern = getFormatPattern(style);
        CommonContracts.requireNonNull(pattern);
        // A fresh SimpleDateFormat per call means no formatter instance is shared between callers;
        // the locale is DateFormat's, not the device default.
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, DateFormat.getInstance().getLocale());
        return formatter.format(date);
    }

    /**
     * Still gated on DateFormat being loaded, even though the pattern comes from the asset for the
     * given locale; context and locale are checked for null inside getFormatPattern.
     */
    public String format(Context context, Date date, DateStyleEnum style, Locale locale) {
        CommonContracts.requireNonNull(date);
        CommonContracts.requireNonNull(style);

        if (DateFormat.getInstance().isLoaded() == false) {
            return null;
        }

        String pattern = getFormatPattern(context, style, locale);
        CommonContracts.requireNonNull(pattern);
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, locale);

        return formatter.format(date);
    }

    /**
     * Returns null either when DateFormat is not loaded or when the style has no pattern in the
     * loaded set.
     */
    public String getFormatPattern(DateStyleEnum style) {
        CommonContracts.requireNonNull(style);

        if (DateFormat.getInstance().isLoaded() == false) {
            return null;
        }

        DefinedDatePatterns patterns = DateFormat.getInstance().getDefinedDatePatterns();
        return getPatternStyle(style, patterns);
    }

    /**
     * Reads and deserializes the asset on every call and does not look at DateFormat's loaded
     * state.
     */
    public String getFormatPattern(Context context, DateStyleEnum style, Locale locale) {
        CommonContracts.requireNonNull(context);
        CommonContracts.requireNonNull(style);
        CommonContracts.requireNonNull(locale);

        String language = locale.getLanguage();
        String country = locale.getCountry();

        // load  date json patterns file
        String fileName = FormatterFileConfigure.getDateLocaleJSONFilename(language + "_" + country);
        JSONObject localeJSONObject = ResourceUtil.getJSONObjectFromAssetsResource(context, fileName);

        DefinedDateGroup definedDateGroup = DataObject.deserialize(DefinedDateGroup.class, localeJSONObject, null);

        DefinedDatePatterns patterns = definedDateGroup.getDatePatterns();
        return getPatternStyle(style, patterns);
    }

    /**
     * Each of the 18 DateStyleEnum constants has its own case; the default branch returns null
     * only for a constant added later without a matching case.
     */
    private String getPatternStyle(DateStyleEnum style, DefinedDatePatterns patterns) {
        String pattern;
        switch (style) {
            case DATE_FULL_STYLE:
                pattern = patterns.get_dateFull();
                break;
            case DATE_FULL_TIME_SHORT_STYLE:
                pattern = patterns.get_dateFullTimeShort();
                break;
            case DATE_LONG_STYLE:
                pattern = patterns.get_dateLong();
                break;
            case DATE_MEDIUM_STYLE:
                pattern = patterns.get_dateMedium();
                break;
            case DATE_SHORT_STYLE:
                pattern = patterns.get_dateShort();
                break;
            case DATE_TIME_FULL_STYLE:
                pattern = patterns.get_datetimeFull();
                break;
            case TIME_LONG_STYLE:
                pattern = patterns.get_timeLong();
                break;
            case TIME_SHORT_STYLE:
                pattern = patterns.get_timeShort();
                break;
            case DATE_E_STYLE:
                pattern = patterns.get_E();
                break;
            case DATE_GyMMM_STYLE:
                pattern = patterns.get_GyMMM();
                break;
            case DATE_MMM_STYLE:
                pattern = patterns.get_MMM();
                break;
            case DATE_MMMEd_STYLE:
                pattern = patterns.get_MMMEd();
                break;
            case DATE_MMMd_STYLE:
                pattern = patterns.get_MMMd();
                break;
            case DATE_h_STYLE:
                pattern = patterns.get_h();
                break;
            case DATE_yMM_STYLE:
                pattern = patterns.get_yMM();
                break;
            case DATE_yMMM_STYLE:
                pattern = patterns.get_yMMM();
                break;
            case DATE_yMd_STYLE:
                pattern = patterns.get_yMd();
                break;
            case DATE_yyyyMMMM_STYLE:
                pattern = patterns.get_yyyyMMMM();
                break;
            default:
                pattern = null;
                break;
        }
        return pattern;
    }

    /**
     * Returns null when DateFormat is not loaded; otherwise each case fetches the labels object
     * from the singleton again.
     */
    public String getLabel(DateLabelEnum dateLabelEnum) {
        CommonContracts.requireNonNull(dateLabelEnum);

        String label;
        if (DateFormat.getInstance().isLoaded() == false) {
            return null;
        }

        switch (dateLabelEnum) {
            case CREDITCARD_EXP_SHORT_LABEL:
                label = DateFormat.getInstance().getDefinedDateLabels().getCcExpShort();
                break;
            case CREDITCARD_EXP_LONG_LABEL:
                label = DateFormat.getInstance().getDefinedDateLabels().getCcExpLong();
                break;
            case FULLDATE_LABEL:
                label = DateFormat.getInstance().getDefinedDateLabels().getFullDate();
                break;
            default:
                label = null;
                break;
        }
        return label;
    }

    /**
     * Keys for getPatternStyle, each resolved to one pattern getter on DefinedDatePatterns.
     */
    public enum DateStyleEnum {
        DATE_FULL_STYLE,
        DATE_FULL_TIME_SHORT_STYLE,
        DATE_LONG_STYLE,
        DATE_MEDIUM_STYLE,
        DATE_SHORT_STYLE,
        DATE_TIME_FULL_STYLE,
        TIME_LONG_STYLE,
        TIME_SHORT_STYLE,
        DATE_E_STYLE,
        DATE_GyMMM_STYLE,
        DATE_MMM_STYLE,
        DATE_MMMEd_STYLE,
        DATE_MMMd_STYLE,
        DATE_h_STYLE,
        DATE_yMM_STYLE,
        DATE_yMMM_STYLE,
        DATE_yMd_STYLE,
        DATE_yyyyMMMM_STYLE
    }

    public enum DateLabelEnum {
        CREDITCARD_EXP_SHORT_LABEL,
        CREDITCARD_EXP_LONG_LABEL,
        FULLDATE_LABEL
    }
}
