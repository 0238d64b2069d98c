/*
 * Formats person names through templates from PersonNameBuilder, chosen by a format type and a
 * script. The two-argument format picks SCRIPT_LATIN when PersonNameBuilder reports a Latin name
 * and SCRIPT_DEFAULT otherwise, then delegates to the three-argument version. Each format,
 * template and name-display method returns null until PersonNameFormat reports loaded. A missing
 * template gives "" instead, so null from these methods means only that nothing has been loaded
 * yet.
 */
package com.paypal.android.foundation.i18n;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.model.MutablePersonName;
import com.paypal.android.foundation.i18n.model.personname.PersonNameDisplay;
import com.paypal.android.foundation.i18n.model.personname.PersonNameFormat;
import com.paypal.android.foundation.i18n.utils.PersonNameBuilder;

/**
 * Formatter for PersonName POJO and its associated objects.
 */
public class PersonNameFormatter {

    /**
     * Assigned in the static initializer, so it is non-null before getInstance can be called.
     */
    protected static PersonNameFormatter sPersonNameFormatter = null;
    private static final DebugLogger L = DebugLogger.getLogger(PersonNameFormatter.class);

    static {
        sPersonNameFormatter = new PersonNameFormatter();
    }

    public static PersonNameFormatter getInstance() {
        return sPersonNameFormatter;
    }

    // Uses SCRIPT_LATIN for Latin names, otherwise SCRIPT_DEFAULT
    public String format(MutablePersonName personName, NameFormatTypeEnum formatType) {
        CommonContracts.requireNonNull(personName);
        CommonContracts.requireNonNull(formatType);
        NameFormatScriptEnum script = NameFormatScriptEnum.SCRIPT_DEFAULT;
        // Script detection happens before the loaded check, which runs in the overload below.
        if (PersonNameBuilder.isLatinName(personName)) {
            script = NameFormatScriptEnum.SCRIPT_LATIN;
        }
        return format(personName, formatType, script);
    }

    public String format(MutablePersonName personName, NameFormatTypeEnum formatType, NameFormatScriptEnum script) {
        CommonContracts.requireNonNull(personName);
        CommonContracts.requireNonNull(formatType);
        CommonContracts.requireNonNull(script);

        // null here means not loaded; a template that is missing for this type and script gives ""
        // below instead.
        if (PersonNameFormat.getInstance().isLoaded() == false) {
            return null;
        }

        String formatTemplate = PersonNameBuilder.getFormatTemplate(formatType, script);
        if (formatTemplate == null) {
            return "";
        }
        // The template is filled from the name's fields by PersonNameBuilder.
        return PersonNameBuilder.applyTemplate(personName, formatTemplate);
    }

    /**
     * Always uses SCRIPT_DEFAULT, unlike format, which can detect a Latin name; the loaded check
     * is repeated inside the overload.
     */
    public String getFormatTemplate(NameFormatTypeEnum formatType) {
        CommonContracts.requireNonNull(formatType);
        if (PersonNameFormat.getInstance().isLoaded() == false) {
            return null;
        }
        return getFormatTemplate(formatType, NameFormatScriptEnum.SCRIPT_DEFAULT);
    }

    public String getFormatTemplate(NameFormatTypeEnum formatType, NameFormatScriptEnum script) {
        CommonContracts.requireNonNull(formatType);
        CommonContracts.requireNonNull(script);

        if (PersonNameFormat.getInstance().isLoaded() == false) {
            return null;
        }

        String formatTemplate = PersonNameBuilder.getFormatTemplate(formatType, script);
        if (formatTemplate == null) {
            return "";
        }

        return formatTemplate;
    }

    /**
     * Same as getNameDisplay(SCRIPT_DEFAULT).
     */
    public PersonNameDisplay getNameDisplay() {
        if (PersonNameFormat.getInstance().isLoaded() == false) {
            return null;
        }

        return PersonNameBuilder.assembleNameDisplay(NameFormatScriptEnum.SCRIPT_DEFAULT);
    }

    public PersonNameDisplay getNameDisplay(NameFormatScriptEnum script) {
        CommonContracts.requireNonNull(script);
        if (PersonNameFormat.getInstance().isLoaded() == false) {
            return null;
        }

        return PersonNameBuilder.assembleNameDisplay(script);
    }

    /**
     * Format types passed with a script to PersonNameBuilder.getFormatTemplate.
     */
    public enum NameFormatTypeEnum {
        TYPE_ENTRY, TYPE_LEGAL, TYPE_INTERNATIONAL, TYPE_FORMAL, TYPE_INFORMAL, TYPE_FULL, TYPE_BUSINESS_INFORMAL
    }

    public enum NameFormatScriptEnum {
        SCRIPT_ARAB,
        SCRIPT_BOPO,
        SCRIPT_CYRL,
        SCRIPT_GREEK,
        SCRIPT_HANG,
        SCRIPT_HANS,
        SCRIPT_HANT,
        SCRIPT_HEBREW,
        SCRIPT_HIRA,
        SCRIPT_HRKT,
        SCRIPT_JAPANESE,
        SCRIPT_KANA,
        SCRIPT_KORE,
        SCRIPT_LATIN,
        SCRIPT_HAI,
        SCRIPT_DEFAULT
    }
}
