/*
 * Wraps a card's confirmation status as a DisplayableEnum over Status, read from the JSON key
 * status. The nested property set is protected, unlike its counterpart in CardConfirmationMethod.
 * It supplies CardConfirmationStatusTranslator, which gives the base class Status as the enum type
 * and Status.UNKNOWN as the unknown value.
 */
package com.paypal.android.foundation.wallet.model;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;
import com.paypal.android.foundation.core.model.DisplayableEnum;
import com.paypal.android.foundation.core.model.ParsingContext;

import org.json.JSONObject;

public class CardConfirmationStatus extends DisplayableEnum<CardConfirmationStatus.Status> {

    /**
     * UNKNOWN is what getUnknown returns; the other six constants are the known states.
     */
    public enum Status {
        NOT_SUPPORTED,
        NOT_APPLICABLE,
        UNCONFIRMED,
        CONFIRMED,
        FAILED,
        BLOCKED,
        UNKNOWN
    }

    protected CardConfirmationStatus(JSONObject object, ParsingContext context) {
        super(object, context);
    }

    @Override
    protected Class propertySetClass() {
        return CardConfirmationStatusPropertySet.class;
    }

    protected static class CardConfirmationStatusPropertySet extends DisplayableEnum.DisplayableEnumPropertySet {
        public static final String KEY_CARD_CONFIRMATION_STATUS_STATUS = "status";

        @Override
        protected EnumPropertyTranslator getEnumPropertyTranslator() {
            return new CardConfirmationStatusTranslator();
        }

        @Override
        protected String getEnumKey() {
            return "status";
        }
    }

    public static class CardConfirmationStatusTranslator extends EnumPropertyTranslator {
        @Override
        public Class getEnumClass() {
            return Status.class;
        }

        @Override
        public Object getUnknown() {
            return Status.UNKNOWN;
        }
    }
}
