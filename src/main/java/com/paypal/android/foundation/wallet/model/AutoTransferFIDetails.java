package com.paypal.android.foundation.wallet.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;
import com.paypal.android.foundation.core.model.EnumListPropertyTranslator;
import com.paypal.android.foundation.core.model.ModelObject;
import com.paypal.android.foundation.core.model.ModelObjectPropertySet;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertyTraits;
import com.paypal.android.foundation.core.model.UniqueId;

import java.util.List;

import org.json.JSONObject;

/**
 * This object represents auto transfer funding instrument details
 */
public class AutoTransferFIDetails extends ModelObject {

    /**
     * This unique class object is for the given id value
     */
    public static class Id extends UniqueId {
        public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
            public Id createFromParcel(Parcel in) {
                return new Id(in);
            }

            public Id[] newArray(int size) {
                return new Id[size];
            }
        };

        protected Id(String id) {
            super(id);
        }

        public Id(Parcel in) {
            super(in);
        }
    }

    /**
     * The TransferType EnumPropertyTranslator.
     */
    static class TransferTypeTranslator extends EnumPropertyTranslator {
        @Override
        public Class getEnumClass() {
            return TransferType.class;
        }

        @Override
        public Object getUnknown() {
            return TransferType.UNKNOWN;
        }
    }

    /**
     * The Frequency EnumPropertyTranslator.
     */
    static class FrequencyTranslator extends EnumPropertyTranslator {
        @Override
        public Class getEnumClass() {
            return Frequency.class;
        }

        @Override
        public Object getUnknown() {
            return Frequency.UNKNOWN;
        }
    }

    /**
     * The AutoTransferFIDetailsPropertySet property set.
     */
    static class AutoTransferFIDetailsPropertySet extends ModelObjectPropertySet {
        private static final String Key_CurrencyCode = "currencyCode";
        private static final String Key_TransferType = "transferType";
        private static final String Key_Frequency    = "frequency";
        private static final String Key_Status       = "status";
        /**
         * The JSON key is plural, "reasonCodes", and holds a list. AutoTransferSummary instead
         * uses a singular "reasonCode" key.
         */
        private static final String Key_ReasonCode   = "reasonCodes";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            // Currency code, transfer type, frequency and status are all required.
            addProperty(Property.stringProperty(Key_CurrencyCode, PropertyTraits.traits().required(), null));
            addProperty(
                    Property.translatorProperty(Key_TransferType, new TransferTypeTranslator(), PropertyTraits.traits().required(), null));
            addProperty(
                    Property.translatorProperty(Key_Frequency, new FrequencyTranslator(), PropertyTraits.traits().required(), null));
            // Status reuses AutoTransfersArtifact's state translator, so FI details and the
            // artifact share one AutoTransferState enum.
            addProperty(
                    Property.translatorProperty(Key_Status, new AutoTransfersArtifact.AutoTransferStateTranslator(), PropertyTraits.traits().required(), null));
            // The reason codes are optional. Each entry the translator cannot map to a ReasonCode
            // becomes UNKNOWN instead of failing the parse.
            addProperty(
                    Property.translatorProperty(Key_ReasonCode, new EnumListPropertyTranslator(ReasonCode.class, ReasonCode.UNKNOWN), PropertyTraits.traits().optional(), null));
        }

        @Override
        protected Class uniqueIdClass() {
            return AutoTransferFIDetails.Id.class;
        }
    }

    /**
     * The type of transfer.
     */
    public enum TransferType {
        /**
         * Transfer types the translator does not recognise are mapped to UNKNOWN, as are
         * frequencies and states.
         */
        WITHDRAWALS, UNKNOWN
    }

    /**
     * The Frequency
     */
    public enum Frequency {
        INSTANT, DAILY, WEEKLY, BI_WEEKLY, MONTHLY, UNKNOWN
    }

    /**
     * public enum Reason Code
     */
    public enum ReasonCode {
        /* This code applies to users who don't have any FIs. */
        FUNDING_INSTRUMENT_REMOVED, /* This code applies to users who are prepaid */
        PREPAID_USER, /* This code applies to users who have an active personal withdrawal loan */
        USER_HAS_AN_ACTIVE_LOAN, /* This code applies to users who got risk-denied */
        RISK_DENIED, /* This code applies to users who are not eligible for withdrawals */
        WITHDRAWALS_INELIGIBLE, /*This code indicates a user is not in a segment that supports auto transfer */
        NOT_IN_USER_SEGMENT, /* This code indicates that user has legacy auto sweeps enabled */
        LEGACY_AUTO_SWEEP_ENABLED, UNKNOWN
    }

    private final String currencyCode;
    private final TransferType transferType;
    private final Frequency frequency;
    private final AutoTransfersArtifact.AutoTransferState status;
    private final ReasonCode reasonCode;

    @Override
    protected Class propertySetClass() {
        return AutoTransferFIDetailsPropertySet.class;
    }

    /**
     * This call represents autoTransferFIDetails object
     *
     * @param source  the details from which the object will be built
     * @param context the context of the object being built allowing an explicit link to the
     *                parent
     */
    protected AutoTransferFIDetails(JSONObject source, ParsingContext context) {
        super(source, context);
        currencyCode = (String) getObject(AutoTransferFIDetailsPropertySet.Key_CurrencyCode);
        transferType = (TransferType) getObject(AutoTransferFIDetailsPropertySet.Key_TransferType);
        frequency = (Frequency) getObject(AutoTransferFIDetailsPropertySet.Key_Frequency);
        status = (AutoTransfersArtifact.AutoTransferState) getObject(AutoTransferFIDetailsPropertySet.Key_Status);
        // For example, ["RISK_DENIED", "PREPAID_USER"] yields RISK_DENIED. An empty or absent list
        // leaves reasonCode null.
        List<ReasonCode> reasonCodeList = (List<ReasonCode>) getObject(AutoTransferFIDetailsPropertySet.Key_ReasonCode);
        ReasonCode reasonCode = null;
        // Only the first reason code is kept
        if (reasonCodeList!=null && reasonCodeList.size() > 0) {
            reasonCode = reasonCodeList.get(0);
        }
        this.reasonCode = reasonCode;
    }

    /**
     * This method returns autoTransferFIdetails id
     *
     * @return Id
     */
    @Override
    public Id getUniqueId() {
        return (Id) super.getUniqueId();
    }

    /**
     * This method returns the currencyCode
     *
     * @return key currencyCode
     */
    public String getKeyCurrencyCode() {
        // The getter is named getKeyCurrencyCode but returns the plain currency code string parsed
        // from "currencyCode".
        return currencyCode;
    }

    /**
     * This method returns the keyTransferType
     *
     * @return keyTransferType of autoTransferFIDetails
     */
    public TransferType getKeyTransferType() {
        return transferType;
    }

    /**
     * This method returns the frequency
     *
     * @return frequency of autoTransferFIDetails
     */
    public Frequency getFrequency() {
        return frequency;
    }

    /**
     * This method returns the auto transfer state
     *
     * @return the status
     */
    public AutoTransfersArtifact.AutoTransferState getStatus() {
        return status;
    }

    /**
     * This method returns the reason code
     *
     * @return reasonCode
     * */
    public ReasonCode getReasonCode() {
        // Returns only the first code from the "reasonCodes" list, or null if the list was absent
        // or empty.
        return reasonCode;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

}
