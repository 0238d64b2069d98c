/*
 * Parses one metadata action: a required action type paired with an optional list of metadata
 * definitions. The property set declares the list key and the nested action type key. The
 * constructor lets the DataObject base take the JSON and context, then reads both values back with
 * getObject using the same constants. The getters are protected, so only this package and
 * subclasses can read the parsed values.
 */
package com.paypal.android.foundation.wallet.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import java.util.List;

import org.json.JSONObject;

public class FinancialInstrumentMetadataAction extends DataObject {
    private List<FinancialInstrumentMetadataDefinition> financialInstrumentMetadataDefinitionList;
    private FinancialInstrumentActionType actionType;

    public static class FinancialInstrumentMetadataActionPropertySet extends PropertySet {
        /**
         * The constant's name says financialInstrumentDefinitionList, but the JSON key it holds is
         * financialInstrumentMetadataDefinitionList.
         */
        public static final String KEY_FinancialInstrumentMetadataAction_financialInstrumentDefinitionList = "financialInstrumentMetadataDefinitionList";
        public static final String KEY_FinancialInstrumentMetadataAction_actionType = "actionType";

        @Override
        protected void defineProperties() {
            super.defineProperties();

            // Each list element is parsed as a FinancialInstrumentMetadataDefinition; the key is
            // optional, so the list may be absent.
            addProperty(Property.listProperty(KEY_FinancialInstrumentMetadataAction_financialInstrumentDefinitionList, FinancialInstrumentMetadataDefinition.class, PropertyTraits.traits().optional(), null));
            // actionType is a nested JSON object parsed into a FinancialInstrumentActionType
            // model, not a bare string.
            addProperty(Property.modelProperty(KEY_FinancialInstrumentMetadataAction_actionType, FinancialInstrumentActionType.class, PropertyTraits.traits().required(), null));
        }
    }

    @Override
    protected Class propertySetClass() {
        return FinancialInstrumentMetadataActionPropertySet.class;
    }

    protected FinancialInstrumentMetadataAction(JSONObject jsonObject, ParsingContext context) {
        super(jsonObject, context);
        // Unchecked cast: its element type rests on the FinancialInstrumentMetadataDefinition
        // class given to listProperty above.
        financialInstrumentMetadataDefinitionList = (List<FinancialInstrumentMetadataDefinition>) getObject(FinancialInstrumentMetadataActionPropertySet.KEY_FinancialInstrumentMetadataAction_financialInstrumentDefinitionList);
        actionType = (FinancialInstrumentActionType) getObject(FinancialInstrumentMetadataActionPropertySet.KEY_FinancialInstrumentMetadataAction_actionType);
    }

    @Override
    protected Class mutableObjectClass() {
        // Returns null, so no mutable class is declared for this data object.
        return null;
    }

    protected List<FinancialInstrumentMetadataDefinition> getFinancialInstrumentMetadataDefinitionList() {
        return financialInstrumentMetadataDefinitionList;
    }

    protected FinancialInstrumentActionType getActionType() {
        return actionType;
    }
}
