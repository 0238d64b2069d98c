/*
 * Parses a labelled group of state or city choices from JSON: an id, a label, and under the JSON
 * key "group" a list of DefinedCityStateElement, all three required. DefinedAddressLabels uses
 * lists of these for groupStateList and groupCityList when choices are nested. For
 * {"id":"g1","label":"North","group":[{"id":"A1","element":"Alpha"}]} getLabel gives "North" and
 * getGroup().get(0).getElement() gives "Alpha".
 */
package com.paypal.android.foundation.i18n.model.address;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import java.util.List;

import org.json.JSONObject;

/**
 * A labelled group of city or state elements
 */
public class DefinedGroupElement extends DataObject {

    public static class GroupElementPropertySet extends PropertySet {

        /**
         * The group's own id key shares the name "id" with the items inside group, which are
         * parsed separately as DefinedCityStateElement.
         */
        public static final String KEY_groupId = "id";
        public static final String KEY_groupGroup = "group";
        public static final String KEY_groupLabel = "label";

        @Override
        protected void defineProperties() {
            super.defineProperties();

            addProperty(Property.stringProperty(KEY_groupId, PropertyTraits.traits().required(), null));
            addProperty(Property.listProperty(KEY_groupGroup, DefinedCityStateElement.class, PropertyTraits.traits().required(), null));
            addProperty(Property.stringProperty(KEY_groupLabel, PropertyTraits.traits().required(), null));
        }
    }

    private final String id;
    private final List<DefinedCityStateElement> group;
    private final String label;

    @Override
    protected Class propertySetClass() {
        return GroupElementPropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }


    /**
     * Constructor from JSON object tree
     *
     * @param jsonObject    The JSON object tree
     * @param parsingContext The parsing context
     */
    protected DefinedGroupElement(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
        CommonContracts.requireNonNull(jsonObject);
        CommonContracts.requireAny(parsingContext);

        this.id = getString(GroupElementPropertySet.KEY_groupId);
        // The list is cast to the item class declared for the "group" key in defineProperties, so
        // the two must be changed together.
        this.group = (List<DefinedCityStateElement> )getObject(GroupElementPropertySet.KEY_groupGroup);
        this.label = getString(GroupElementPropertySet.KEY_groupLabel);

    }

    public String getLabel() {
        return label;
    }

    public String getId() {
        return id;
    }

    public List<DefinedCityStateElement> getGroup() {
        return group;
    }

}
