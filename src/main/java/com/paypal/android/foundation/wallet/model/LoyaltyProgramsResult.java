/*
 * Parses a query response whose required "loyaltyPrograms" list holds LoyaltyProgram objects, and
 * keeps that list in a final field. It has no mutable counterpart.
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
 * The loyalty programs found by a loyalty program query.
 */
public class LoyaltyProgramsResult extends DataObject {
    /**
     * A raw List cast, so the element type rests on the property definition below and not on the
     * compiler. The initializer runs after the super constructor has parsed the JSON.
     */
    private final List<LoyaltyProgram> programs = (List) getObject(LoyaltyProgramsResultPropertySet.KEY_loyaltyProgramsResult_loyaltyPrograms);

    protected LoyaltyProgramsResult(JSONObject json, ParsingContext context) {
        super(json, context);
    }

    @Override
    protected Class propertySetClass() {
        return LoyaltyProgramsResultPropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    public static class LoyaltyProgramsResultPropertySet extends PropertySet {
        public static final String KEY_loyaltyProgramsResult_loyaltyPrograms = "loyaltyPrograms";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            // Declared required, with LoyaltyProgram as the class each entry is parsed into.
            addProperty(Property.listProperty(KEY_loyaltyProgramsResult_loyaltyPrograms, LoyaltyProgram.class, PropertyTraits.traits().required(), null));
        }
    }
}
