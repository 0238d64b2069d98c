/*
 * Models one auto transfer contingency whose only value is the required "action" field, turned
 * into a ContingencyType enum. The nested property set binds that key to a translator subclass
 * that names the enum class and its fallback value. The constructor then reads the translated
 * value back by the same key and keeps it as the contingency type.
 */
package com.paypal.android.foundation.wallet.model;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

/**
 * The class representing an auto transfer contingency
 */
public class AutoTransferContingency extends DataObject {

    /** The type of contingency. */
    public enum ContingencyType {

        CONFIRM_BANK,

        CONFIRM_CARD,

        CONFIRM_PHONE,

        ADD_FUNDING_INSTRUMENT,

        FUNDING_INSTRUMENT_EXPIRED,

        FUNDING_INSTRUMENT_REMOVED,

        STEP_UP_AUTH,

        /** the unknown */
        UNKNOWN
    }

    /**
     * The AutoTransferContingency property set.
     */
    static class AutoTransferContingencyPropertySet extends PropertySet {
        private static final String KEY_AutoTransferContingencyPropertySet_action = "action";

        @Override
        protected void defineProperties() {
            super.defineProperties();

            // The key here is the same constant the constructor reads, so both places must change
            // together.
            addProperty(Property.translatorProperty(KEY_AutoTransferContingencyPropertySet_action,
                    new AutoTransferContingencyPropertyTranslator(), PropertyTraits.traits().required(), null));
        }
    }

    /**
     * The ContingencyType EnumPropertyTranslator.
     */
    static class AutoTransferContingencyPropertyTranslator extends EnumPropertyTranslator {
        @Override
        public Class getEnumClass() {
            return ContingencyType.class;
        }

        @Override
        public Object getUnknown() {
            // UNKNOWN is the translator's fallback value, so that constant must stay in
            // ContingencyType.
            return ContingencyType.UNKNOWN;
        }
    }

    private final ContingencyType type;

    @Override
    protected Class propertySetClass() {
        return AutoTransferContingencyPropertySet.class;
    }

    protected AutoTransferContingency(JSONObject source, ParsingContext context) {
        super(source, context);

        // The cast depends on the translator producing ContingencyType values, as its getEnumClass
        // declares.
        this.type = (ContingencyType) getObject(AutoTransferContingencyPropertySet.KEY_AutoTransferContingencyPropertySet_action);
    }

    /**
     * Gets the type of the contingency
     *
     * @return the type
     */
    public ContingencyType getType() {
        return type;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }
}
