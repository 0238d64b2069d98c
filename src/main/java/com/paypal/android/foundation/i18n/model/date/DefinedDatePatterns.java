/*
 * Parsed model of a locale's date pattern strings, with one optional string entry for each key.
 * The property set declares the keys, the constructor copies each parsed value into a final field
 * of the same name, and a getter named get_ plus that key returns it. A missing key does not fail
 * parsing; its field stays null, so callers of any getter must handle null.
 */
package com.paypal.android.foundation.i18n.model.date;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

/**
 * The SimpleDateFormat patterns of a locale, one per DateFormatter.DateStyleEnum.
 */
public class DefinedDatePatterns extends DataObject {

    public static class DatePatternsPropertySet extends PropertySet {

        /**
         * Each constant is both the JSON key and the name of the field it fills.
         */
        public static final String KEY_dateFull = "dateFull";
        public static final String KEY_dateFullTimeShort = "dateFullTimeShort";
        public static final String KEY_dateLong = "dateLong";
        public static final String KEY_dateMedium = "dateMedium";
        public static final String KEY_dateShort = "dateShort";
        public static final String KEY_datetimeFull = "datetimeFull";
        public static final String KEY_timeLong = "timeLong";
        public static final String KEY_timeShort = "timeShort";
        /**
         * The keys from E onward are named by SimpleDateFormat pattern letters: E is the day of
         * the week, G the era, y the year, M the month, d the day and h the hour in 12-hour form.
         * Three M letters mean an abbreviated month name and four mean a full one. The value
         * stored under a key is the locale's own pattern.
         */
        public static final String KEY_E = "E";
        public static final String KEY_GyMMM = "GyMMM";
        public static final String KEY_MMM = "MMM";
        public static final String KEY_MMMEd = "MMMEd";
        public static final String KEY_MMMd = "MMMd";
        public static final String KEY_h = "h";
        public static final String KEY_yMM = "yMM";
        public static final String KEY_yMMM = "yMMM";
        public static final String KEY_yMd = "yMd";
        public static final String KEY_yyyyMMMM = "yyyyMMMM";

        @Override
        protected void defineProperties() {
            super.defineProperties();

            // All eighteen entries are optional. A locale file can therefore supply only some
            // patterns, and the rest read as null.
            addProperty(Property.stringProperty(KEY_dateFull, PropertyTraits.traits().optional(), null));
            addProperty(Property.stringProperty(KEY_dateFullTimeShort, PropertyTraits.traits().optional(), null));
            addProperty(Property.stringProperty(KEY_dateLong, PropertyTraits.traits().optional(), null));
            addProperty(Property.stringProperty(KEY_dateMedium, PropertyTraits.traits().optional(), null));
            addProperty(Property.stringProperty(KEY_dateShort, PropertyTraits.traits().optional(), null));
            addProperty(Property.stringProperty(KEY_datetimeFull, PropertyTraits.traits().optional(), null));
            addProperty(Property.stringProperty(KEY_timeLong, PropertyTraits.traits().optional(), null));
            addProperty(Property.stringProperty(KEY_timeShort, PropertyTraits.traits().optional(), null));
            addProperty(Property.stringProperty(KEY_E, PropertyTraits.traits().optional(), null));
            addProperty(Property.stringProperty(KEY_GyMMM, PropertyTraits.traits().optional(), null));
            addProperty(Property.stringProperty(KEY_MMM, PropertyTraits.traits().optional(), null));
            addProperty(Property.stringProperty(KEY_MMMEd, PropertyTraits.traits().optional(), null));
            addProperty(Property.stringProperty(KEY_MMMd, PropertyTraits.traits().optional(), null));
            addProperty(Property.stringProperty(KEY_h, PropertyTraits.traits().optional(), null));
            addProperty(Property.stringProperty(KEY_yMM, PropertyTraits.traits().optional(), null));
            addProperty(Property.stringProperty(KEY_yMMM, PropertyTraits.traits().optional(), null));
            addProperty(Property.stringProperty(KEY_yMd, PropertyTraits.traits().optional(), null));
            addProperty(Property.stringProperty(KEY_yyyyMMMM, PropertyTraits.traits().optional(), null));
        }
    }

    /**
     * The fields are final and set once in the constructor, so a parsed instance never changes.
     */
    private final String dateFull;
    private final String dateFullTimeShort;
    private final String dateLong;
    private final String dateMedium;
    private final String dateShort;
    private final String datetimeFull;
    private final String timeLong;
    private final String timeShort;
    private final String E;
    private final String GyMMM;
    private final String MMM;
    private final String MMMEd;
    private final String MMMd;
    private final String h;
    private final String yMM;
    private final String yMMM;
    private final String yMd;
    private final String yyyyMMMM;

    @Override
    protected Class propertySetClass() {
        return DatePatternsPropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        // No mutable class is given, so the patterns are read-only after parsing.
        return null;
    }

    protected DefinedDatePatterns(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
        CommonContracts.requireNonNull(jsonObject);
        CommonContracts.requireAny(parsingContext);

        // Every key is read the same way. A new pattern needs a key constant, an addProperty call,
        // a field, this assignment and a getter, all with the same name.
        this.dateFull = getString(DatePatternsPropertySet.KEY_dateFull);
        this.dateFullTimeShort = getString(DatePatternsPropertySet.KEY_dateFullTimeShort);
        this.dateLong = getString(DatePatternsPropertySet.KEY_dateLong);
        this.dateMedium = getString(DatePatternsPropertySet.KEY_dateMedium);
        this.dateShort = getString(DatePatternsPropertySet.KEY_dateShort);
        this.datetimeFull = getString(DatePatternsPropertySet.KEY_datetimeFull);
        this.timeLong = getString(DatePatternsPropertySet.KEY_timeLong);
        this.timeShort = getString(DatePatternsPropertySet.KEY_timeShort);
        this.E = getString(DatePatternsPropertySet.KEY_E);
        this.GyMMM = getString(DatePatternsPropertySet.KEY_GyMMM);
        this.MMM = getString(DatePatternsPropertySet.KEY_MMM);
        this.MMMEd = getString(DatePatternsPropertySet.KEY_MMMEd);
        this.MMMd = getString(DatePatternsPropertySet.KEY_MMMd);
        this.h = getString(DatePatternsPropertySet.KEY_h);
        this.yMM = getString(DatePatternsPropertySet.KEY_yMM);
        this.yMMM = getString(DatePatternsPropertySet.KEY_yMMM);
        this.yMd = getString(DatePatternsPropertySet.KEY_yMd);
        this.yyyyMMMM = getString(DatePatternsPropertySet.KEY_yyyyMMMM);
    }

    /**
     * The getters use get_ followed by the exact key, and they return null for a pattern that the
     * locale did not define.
     */
    public String get_dateFull() {
        return dateFull;
    }

    public String get_dateFullTimeShort() {
        return dateFullTimeShort;
    }

    public String get_dateLong() {
        return dateLong;
    }

    public String get_dateMedium() {
        return dateMedium;
    }

    public String get_dateShort() {
        return dateShort;
    }

    public String get_datetimeFull() {
        return datetimeFull;
    }

    public String get_timeLong() {
        return timeLong;
    }

    public String get_timeShort() {
        return timeShort;
    }

    /**
     * E and h keep their one-letter key names as field names, so their getters are get_E and
     * get_h.
     */
    public String get_E() {
        return E;
    }

    public String get_GyMMM() {
        return GyMMM;
    }

    public String get_MMM() {
        return MMM;
    }

    public String get_MMMEd() {
        return MMMEd;
    }

    public String get_MMMd() {
        return MMMd;
    }

    public String get_h() {
        return h;
    }

    public String get_yMM() {
        return yMM;
    }

    public String get_yMMM() {
        return yMMM;
    }

    public String get_yMd() {
        return yMd;
    }

    /**
     * Four y letters mean a four-digit year and four M letters mean the full month name.
     */
    public String get_yyyyMMMM() {
        return yyyyMMMM;
    }
}
