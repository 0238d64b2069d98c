/*
 * Parses one FI metadata entry from JSON. The nested property set declares a required instrument
 * type and an optional list of per-action entries, and propertySetClass points the base class at
 * that set. The constructor then copies both parsed values into final fields. Both getters are
 * protected, so only this package and subclasses can read them. No mutable counterpart is
 * declared.
 */
package com.paypal.android.foundation.wallet.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import java.util.List;

import org.json.JSONObject;

/**
 * The FI metadata for one kind of instrument (card or bank): one entry per action (add, modify).
 */
public class FinancialInstrumentMetadataType extends DataObject {
    private final FinancialInstrumentType financialInstrumentType;
    private final List<FinancialInstrumentMetadataAction> financialInstrumentMetadataActionList;

    public static class FinancialInstrumentMetadataTypePropertySet extends PropertySet {
        public static final String KEY_FinancialInstrumentMetadataType_financialInstrumentType = "financialInstrumentType";
        public static final String KEY_FinancialInstrumentMetadataType_financialInstrumentMetadataActionList = "financialInstrumentMetadataActionList";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            // Declared required, and parsed as a FinancialInstrumentType model, which the
            // constructor's cast relies on.
            addProperty(Property.modelProperty(KEY_FinancialInstrumentMetadataType_financialInstrumentType, FinancialInstrumentType.class, PropertyTraits.traits().required(), null));
            addProperty(Property.listProperty(KEY_FinancialInstrumentMetadataType_financialInstrumentMetadataActionList, FinancialInstrumentMetadataAction.class, PropertyTraits.traits().optional(), null));
        }
    }

    @Override
    protected Class propertySetClass() {
        return FinancialInstrumentMetadataTypePropertySet.class;
    }

    protected FinancialInstrumentMetadataType(JSONObject jsonObject, ParsingContext context) {
        super(jsonObject, context);
        // These reads come after super has parsed the JSON. Each cast matches the class declared
        // for its key in defineProperties, so a change to one must be made in the other as well.
        financialInstrumentType = (FinancialInstrumentType) getObject(FinancialInstrumentMetadataTypePropertySet.KEY_FinancialInstrumentMetadataType_financialInstrumentType);
        financialInstrumentMetadataActionList = (List<FinancialInstrumentMetadataAction>) getObject(FinancialInstrumentMetadataTypePropertySet.KEY_FinancialInstrumentMetadataType_financialInstrumentMetadataActionList);
    }

    @Override
    protected Class mutableObjectClass() {
        // Null declares that no mutable class is paired with this read-only entry.
        return null;
    }

    protected FinancialInstrumentType getFinancialInstrumentType() {
        return financialInstrumentType;
    }

    protected List<FinancialInstrumentMetadataAction> getFinancialInstrumentMetadataActionList() {
        return financialInstrumentMetadataActionList;
    }
}
