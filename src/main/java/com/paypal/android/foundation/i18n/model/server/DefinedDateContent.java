/*
 * Wraps the date section of the formatter content: a single required DefinedDateGroup under the
 * dateGroup key. It is parsed from JSON and returned unchanged by getDateGroup.
 * FoundationGriffinContent carries one of these under dateContent.
 */
package com.paypal.android.foundation.i18n.model.server;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;
import com.paypal.android.foundation.i18n.model.date.DefinedDateGroup;

import org.json.JSONObject;

/**
 * The date part of the formatter content.
 */
public class DefinedDateContent extends DataObject {

    public static class DateContentPropertySet extends PropertySet {

        public static final String KEY_dateGroup = "dateGroup";

        @Override
        protected void defineProperties() {
            super.defineProperties();

            // This is the only key; the nested object under dateGroup is parsed as
            // DefinedDateGroup.
            addProperty(Property.modelProperty(KEY_dateGroup, DefinedDateGroup.class, PropertyTraits.traits().required(), null));
        }
    }

    private final DefinedDateGroup dateGroup;

    @Override
    protected Class propertySetClass() {
        return DateContentPropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    protected DefinedDateContent(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
        CommonContracts.requireNonNull(jsonObject);
        CommonContracts.requireAny(parsingContext);

        // The cast must name the same class declared for this key in the property set.
        this.dateGroup = (DefinedDateGroup) getObject(DateContentPropertySet.KEY_dateGroup);
    }

    public DefinedDateGroup getDateGroup() {
        return dateGroup;
    }
}
