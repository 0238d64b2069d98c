/*
 * Models the result of an email verification as a single Status value parsed from the status key.
 * The parsing rules live in EmailVerificationResultPropertySet, which turns the JSON string into a
 * Status through EmailVerificationResultStatusPropertyTranslator.
 */
package com.paypal.android.foundation.onboarding.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;

import org.json.JSONObject;

public class EmailVerificationResult extends DataObject {

    public EmailVerificationResult.Status getStatus() {
        return status;
    }

    /**
     * The field is declared below its getter but is still set during construction, after the
     * DataObject constructor has parsed the JSON.
     */
    private final EmailVerificationResult.Status status = (EmailVerificationResult.Status) getObject(EmailVerificationResultPropertySet.KEY_emailVerificationResult_status);

    /**
     * Parsing constructor.  PayPal internal use only
     */
    protected EmailVerificationResult(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
    }

    // Mutable Model constructor
    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    // "PropertySet" rules
    @Override
    protected Class propertySetClass() {
        return EmailVerificationResultPropertySet.class;
    }

    /**
     * Unknown is the value the translator returns from getUnknown.
     */
    public enum Status {
        Unknown,
        Success,
        Failure
    }

}
