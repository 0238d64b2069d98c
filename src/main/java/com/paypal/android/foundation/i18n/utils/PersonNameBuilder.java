/*
 * Static helpers that turn a person name into display text, using the templates held by the shared
 * PersonNameFormat instance. getCountryLanguageType maps a script enum to a group entry.
 * getFormatTemplate picks one template from that entry's display model by format type, and
 * applyTemplate puts the name parts into it. assembleNameDisplay builds a PersonNameDisplay from
 * the same entry's capture elements and the shared labels. isLatinName checks the joined name
 * parts for letters outside the Latin script.
 */
package com.paypal.android.foundation.i18n.utils;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.model.MutablePersonName;
import com.paypal.android.foundation.i18n.PersonNameFormatter.NameFormatScriptEnum;
import com.paypal.android.foundation.i18n.PersonNameFormatter.NameFormatTypeEnum;
import com.paypal.android.foundation.i18n.model.personname.DefinedCountryLanguageType;
import com.paypal.android.foundation.i18n.model.personname.DefinedDisplayPersonName;
import com.paypal.android.foundation.i18n.model.personname.PersonNameDisplay;
import com.paypal.android.foundation.i18n.model.personname.PersonNameFormat;

/**
 * Builds person name strings from the templates held by PersonNameFormat.
 */
public class PersonNameBuilder {

    /**
     * Its length is cut from the front of each script enum name to get the script key used in the
     * content. Every NameFormatScriptEnum constant passed to these helpers must start with this
     * prefix.
     */
    private static final String SCRIPT_PREFIX = "SCRIPT_";

    /**
     * True when every letter of the name parts is of the Latin script.
     */
    public static boolean isLatinName(MutablePersonName personName) {
        CommonContracts.requireNonNull(personName);
        // Joining without separators is enough, because each letter is checked on its own; null
        // parts count as empty. A name with every part null gives an empty text and the method
        // returns true.
        String text = join(personName.getPrefix(), personName.getGivenName(), personName.getMiddleName(),
                personName.getSurname(), personName.getNameSuffix());
        // Walks by code point, not by char, so a letter outside the Basic Multilingual Plane is
        // tested as one character. i advances by 2 for a surrogate pair and by 1 otherwise.
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            // Digits, spaces and punctuation are not letters and are skipped, so "O'Neil 3rd"
            // passes. "José" also passes, since é is a Latin letter, while "Иван" fails at its
            // first letter.
            if (Character.isLetter(codePoint) && Character.UnicodeScript.of(codePoint) != Character.UnicodeScript.LATIN) {
                return false;
            }
            i += Character.charCount(codePoint);
        }
        return true;
    }

    /**
     * The template for the type in the given script (or the DEFAULT script), null if there is none.
     */
    public static String getFormatTemplate(NameFormatTypeEnum formatType, NameFormatScriptEnum script) {
        CommonContracts.requireNonNull(formatType);
        // Null here means the group has no entry for that script's key.
        DefinedCountryLanguageType type = getCountryLanguageType(script);
        if (type == null) {
            return null;
        }
        DefinedDisplayPersonName display = type.getDisplay();
        // Each NameFormatTypeEnum constant maps to the display getter of the same name. A constant
        // with no case here falls to default and yields null, as does a template missing from the
        // content.
        switch (formatType) {
            case TYPE_ENTRY:
                return display.getEntry();
            case TYPE_LEGAL:
                return display.getLegal();
            case TYPE_INTERNATIONAL:
                return display.getInternational();
            case TYPE_FORMAL:
                return display.getFormal();
            case TYPE_INFORMAL:
                return display.getInformal();
            case TYPE_FULL:
                return display.getFull();
            case TYPE_BUSINESS_INFORMAL:
                return display.getBusinessInformal();
            default:
                return null;
        }
    }

    /**
     * Replaces {prefix}, {givenName}, {middleName}, {surname} and {suffix} with the name parts; a
     * missing part leaves no double spaces behind.
     */
    public static String applyTemplate(MutablePersonName personName, String formatTemplate) {
        CommonContracts.requireNonNull(personName);
        CommonContracts.requireNonNull(formatTemplate);
        // String.replace swaps every occurrence literally, and a placeholder not listed here stays
        // in the text. For example, "{prefix} {givenName} {middleName} {surname}" with only
        // givenName "Ana" and surname "Ruiz" first becomes " Ana  Ruiz".
        String result = formatTemplate
                .replace("{prefix}", nonNull(personName.getPrefix()))
                .replace("{givenName}", nonNull(personName.getGivenName()))
                .replace("{middleName}", nonNull(personName.getMiddleName()))
                .replace("{surname}", nonNull(personName.getSurname()))
                .replace("{suffix}", nonNull(personName.getNameSuffix()));
        // Collapses every whitespace run, including any inside a name part, to one space, then
        // trims. The example above ends as "Ana Ruiz". Non-space separators left by an empty part,
        // such as a comma, remain.
        return result.replaceAll("\\s+", " ").trim();
    }

    /**
     * Returns null when the script has no entry. Otherwise it returns a new display on each call,
     * which shares the capture element list and the singleton's labels by reference. The setters
     * reject null, so PersonNameFormat must hold its labels before this runs.
     */
    public static PersonNameDisplay assembleNameDisplay(NameFormatScriptEnum script) {
        DefinedCountryLanguageType type = getCountryLanguageType(script);
        if (type == null) {
            return null;
        }
        PersonNameDisplay display = new PersonNameDisplay();
        display.setCaptureElements(type.getCapture().getElements());
        display.setDefinedPersonNameLabels(PersonNameFormat.getInstance().getDefinedPersonNameLabels());
        return display;
    }

    /**
     * Dereferences the shared group directly, so PersonNameFormat must have its group set before
     * any lookup. A null result means the group has no entry for that script name.
     */
    private static DefinedCountryLanguageType getCountryLanguageType(NameFormatScriptEnum script) {
        CommonContracts.requireNonNull(script);
        // SCRIPT_LATIN is looked up as "LATIN"
        return PersonNameFormat.getInstance().getDefinedCountryLanguageGroup()
                .getCountryLanguageTypeForScript(script.name().substring(SCRIPT_PREFIX.length()));
    }

    /**
     * Concatenates the parts in order with no separator, turning each null into an empty string.
     */
    private static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(nonNull(part));
        }
        return sb.toString();
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
