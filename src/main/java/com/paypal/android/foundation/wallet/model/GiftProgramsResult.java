/*
 * Wraps a parsed response holding a list of gift programs; GiftProgramsResultPropertySet declares
 * giftPrograms as a required list of GiftProgram, and the field initializer reads it once after
 * the DataObject constructor.
 */
package com.paypal.android.foundation.wallet.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import java.util.List;

import org.json.JSONObject;

public class GiftProgramsResult extends DataObject {
    /**
     * The raw List cast is an unchecked conversion; the element type comes from the listProperty
     * declaration, not from this cast.
     */
    private List<GiftProgram> programs = (List) getObject("giftPrograms");

    protected GiftProgramsResult(JSONObject json, ParsingContext context) {
        super(json, context);
    }

    protected Class propertySetClass() {
        return GiftProgramsResultPropertySet.class;
    }

    public List<GiftProgram> getPrograms() {
        return this.programs;
    }

    /**
     * Returns null: the result has no mutable form.
     */
    protected Class mutableObjectClass() {
        return null;
    }

    public static class GiftProgramsResultPropertySet extends PropertySet {
        public static final String KEY_giftProgramsResult_giftPrograms = "giftPrograms";

        protected void defineProperties() {
            super.defineProperties();
            addProperty(Property.listProperty(KEY_giftProgramsResult_giftPrograms, GiftProgram.class, PropertyTraits.traits().required(), null));
        }
    }
}
