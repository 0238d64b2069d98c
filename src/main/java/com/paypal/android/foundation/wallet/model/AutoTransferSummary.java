package com.paypal.android.foundation.wallet.model;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

/**
 * This object represents autoTransferSummary
 */
public class AutoTransferSummary extends DataObject {

    /**
     * This call represents autoTransferSummarypropertyset
     */
    static class AutoTransferSummaryPropertySet extends PropertySet {
        private static final String Key_Status = "status";
        private static final String Key_ReasonCode = "reasonCode";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            // Status is required and reasonCode is optional. Both are translated to this class's
            // own enums, with UNKNOWN for values that cannot be mapped.
            addProperty(Property.translatorProperty(AutoTransferSummaryPropertySet.Key_Status, new StatusTranslator(), PropertyTraits.traits().required(), null));
            addProperty(Property.translatorProperty(AutoTransferSummaryPropertySet.Key_ReasonCode, new ReasonCodeTranslator(), PropertyTraits.traits().optional(), null));
        }
    }

    /**
     * The AutoTransfer status Translator.
     */
    static class StatusTranslator extends EnumPropertyTranslator {
        @Override
        public Class getEnumClass() {
            return Status.class;
        }

        @Override
        public Object getUnknown() {
            return Status.UNKNOWN;
        }
    }

    /**
     * The ReasonCode EnumPropertyTranslator.
     */
    static class ReasonCodeTranslator extends EnumPropertyTranslator {
        @Override
        public Class getEnumClass() {
            return ReasonCode.class;
        }

        @Override
        public Object getUnknown() {
            return ReasonCode.UNKNOWN;
        }
    }

    /**
     * Status of the transfer.
     */
    public enum Status {
        SUCCESS, FAILURE, UNKNOWN
    }

    /**
     * The ReasonCode for the final transfer status
     */
    public enum ReasonCode {
        /* This code applies to prepaid users*/
        USER_PREPAID,
        /* This code applies to users who got risk-denied */
        RISK,
        /* This code applies to users who have remove the Funding Instrument*/
        FI_REMOVED,
        /* This code applies to users who have active loan */
        PPWC_ACTIVE_LOAN,
        UNKNOWN
    }

    private final Status status;
    private final ReasonCode reasonCode;

    @Override
    protected Class propertySetClass() {
        return AutoTransferSummary.AutoTransferSummaryPropertySet.class;
    }

    /**
     * This call represents autoTransferSummary object
     *
     * @param source  the details from which the object will be built
     * @param context the context of the object being built allowing an explicit link to the parent
     */
    protected AutoTransferSummary(JSONObject source, ParsingContext context) {
        super(source, context);
        this.status = (Status) getObject(AutoTransferSummary.AutoTransferSummaryPropertySet.Key_Status);
        // Reads the single "reasonCode" key. It is null-valued by default when the payload omits
        // it, since no default is set.
        this.reasonCode = (ReasonCode) getObject(AutoTransferSummary.AutoTransferSummaryPropertySet.Key_ReasonCode);
    }

    /**
     * The status is one of SUCCESS, FAILURE or UNKNOWN. Unrecognised values from the payload
     * become UNKNOWN.
     */
    public Status getStatus() { return status;}

    /**
     * Gets the reason code. This method is deprecated.
     * @return the reason code
     */
    @Deprecated
    public ReasonCode getReasonCode() {
        return this.reasonCode;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }


}
