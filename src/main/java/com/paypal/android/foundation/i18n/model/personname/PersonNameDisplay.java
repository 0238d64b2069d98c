/*
 * A mutable holder that pairs a script's list of entry field descriptions with the locale's field
 * labels. PersonNameBuilder.assembleNameDisplay fills it through the two setters.
 */
package com.paypal.android.foundation.i18n.model.personname;

import com.paypal.android.foundation.core.CommonContracts;

import java.util.List;

/**
 * Pairs the person name entry fields with their labels.
 */
public class PersonNameDisplay {

    /**
     * Both fields stay null until their setter is called.
     */
    protected List<DefinedPersonNameElement> captureElements;
    protected DefinedPersonNameLabels definedPersonNameLabels;

    public List<DefinedPersonNameElement> getCaptureElements() {
        return captureElements;
    }

    /**
     * Stores the caller's list reference itself, not a copy, so later changes to that list show
     * through getCaptureElements.
     */
    public void setCaptureElements(List<DefinedPersonNameElement> captureElements) {
        CommonContracts.requireNonNull(captureElements);
        this.captureElements = captureElements;
    }

    public DefinedPersonNameLabels getDefinedPersonNameLabels() {
        return definedPersonNameLabels;
    }

    public void setDefinedPersonNameLabels(DefinedPersonNameLabels definedPersonNameLabels) {
        CommonContracts.requireNonNull(definedPersonNameLabels);
        this.definedPersonNameLabels = definedPersonNameLabels;
    }
}
