/*
 * Process-wide holder for the person name content of the current locale: the per-script template
 * group and the field labels. getInstance returns the shared instance. reset swaps in a fresh,
 * empty one, so references obtained earlier keep the old data. isLoaded is true only when the base
 * adapter reports loaded and both parts have been set.
 */
package com.paypal.android.foundation.i18n.model.personname;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.i18n.model.FormatAdapter;

/**
 * PersonNameFormat singleton: the person name formats and labels of the configured locale.
 */
public class PersonNameFormat extends FormatAdapter {

    /**
     * Replaced by reset, so code that keeps the returned instance instead of calling getInstance
     * again goes on seeing the old content.
     */
    protected static PersonNameFormat personNameFormat = new PersonNameFormat();

    protected DefinedCountryLanguageGroup definedCountryLanguageGroup;
    protected DefinedPersonNameLabels definedPersonNameLabels;

    protected PersonNameFormat() {
    }

    public static PersonNameFormat getInstance() {
        return personNameFormat;
    }

    public static void reset() {
        personNameFormat = new PersonNameFormat();
    }

    @Override
    public boolean isLoaded() {
        // Both fields start null, so a new or reset instance is not loaded until both setters have
        // run.
        return super.isLoaded() && this.definedCountryLanguageGroup != null && this.definedPersonNameLabels != null;
    }

    public DefinedCountryLanguageGroup getDefinedCountryLanguageGroup() {
        return definedCountryLanguageGroup;
    }

    /**
     * Null is rejected, so once set the group can only be replaced, never cleared; only reset
     * empties it.
     */
    public void setDefinedCountryLanguageGroup(DefinedCountryLanguageGroup definedCountryLanguageGroup) {
        CommonContracts.requireNonNull(definedCountryLanguageGroup);
        this.definedCountryLanguageGroup = definedCountryLanguageGroup;
    }

    public DefinedPersonNameLabels getDefinedPersonNameLabels() {
        return definedPersonNameLabels;
    }

    public void setDefinedPersonNameLabels(DefinedPersonNameLabels definedPersonNameLabels) {
        CommonContracts.requireNonNull(definedPersonNameLabels);
        this.definedPersonNameLabels = definedPersonNameLabels;
    }
}
