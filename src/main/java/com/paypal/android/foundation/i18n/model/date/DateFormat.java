/*
 * Process-wide holder for the date patterns and labels that a configured locale supplies. It
 * counts as loaded only once both have been set and the FormatAdapter check also passes.
 */
package com.paypal.android.foundation.i18n.model.date;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.i18n.model.FormatAdapter;

/**
 * DateFormat singleton: the date patterns and labels of the configured locale.
 */
public class DateFormat extends FormatAdapter {

    protected static DateFormat dateFormat = new DateFormat();

    protected DefinedDatePatterns definedDatePatterns;
    protected DefinedDateLabels definedDateLabels;

    protected DateFormat() {
    }

    public static DateFormat getInstance() {
        return dateFormat;
    }

    public static void reset() {
        // Callers that kept the old instance from getInstance still see the old data. Only later
        // getInstance calls see the new, empty instance.
        dateFormat = new DateFormat();
    }

    @Override
    public boolean isLoaded() {
        // The instance is loaded only when both date parts are present in addition to the
        // adapter's own state. Setting only the patterns still reports false.
        return super.isLoaded() && this.definedDatePatterns != null && this.definedDateLabels != null;
    }

    public DefinedDatePatterns getDefinedDatePatterns() {
        return definedDatePatterns;
    }

    public void setDefinedDatePatterns(DefinedDatePatterns definedDatePatterns) {
        CommonContracts.requireNonNull(definedDatePatterns);
        this.definedDatePatterns = definedDatePatterns;
    }

    public DefinedDateLabels getDefinedDateLabels() {
        return definedDateLabels;
    }

    public void setDefinedDateLabels(DefinedDateLabels definedDateLabels) {
        CommonContracts.requireNonNull(definedDateLabels);
        this.definedDateLabels = definedDateLabels;
    }
}
