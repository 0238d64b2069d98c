/*
 * Parses the JSON object describing a locale's address labels into an immutable object: the nested
 * property set declares each key with its type and traits, propertySetClass points the DataObject
 * base at that set, and the constructor copies each value into a final field read by plain
 * getters. Every key is optional, so any getter may return null. State and city choices come in
 * two shapes, a flat list of id/element pairs or a list of labelled groups each holding such
 * pairs, and the locale's data decides which are present.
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
 * The general labels used by the particular locale
 */
public class DefinedAddressLabels extends DataObject {

    /**
     * Eleven keys: six text labels, two flat lists whose items parse as DefinedCityStateElement,
     * two grouped lists whose items parse as DefinedGroupElement, and one validation message.
     */
    public static class LocaleAddressPropertySet extends PropertySet {

        public static final String KEY_cityLabel = "cityLabel";
        public static final String KEY_line1Label = "line1Label";
        public static final String KEY_line2Label = "line2Label";
        public static final String KEY_optionalLabel = "optionalLabel";
        public static final String KEY_postcodeLabel = "postcodeLabel";
        public static final String KEY_stateLabel = "stateLabel";
        public static final String KEY_stateList = "stateList";  // name of group of state elements
        public static final String KEY_cityList = "cityList";  // name of group of city elements
        public static final String KEY_groupStateList = "groupStateList"; // if state list is a nested data structure
        public static final String KEY_groupCityList = "groupCityList"; // if city list is a nested data structure
        public static final String KEY_validationError = "validationError";

        @Override
        protected void defineProperties() {
            // Calls the parent first so properties declared by the parent set stay in place
            // alongside these.
            super.defineProperties();

            // Each entry is marked optional(), unlike the required() keys of the element classes,
            // so a locale's data may leave any label or list out and the matching field is then
            // null.
            addProperty(Property.stringProperty(KEY_cityLabel, PropertyTraits.traits().optional(), null));
            addProperty(Property.stringProperty(KEY_line1Label, PropertyTraits.traits().optional(), null));
            addProperty(Property.stringProperty(KEY_line2Label, PropertyTraits.traits().optional(), null));
            addProperty(Property.stringProperty(KEY_optionalLabel, PropertyTraits.traits().optional(), null));
            addProperty(Property.stringProperty(KEY_postcodeLabel, PropertyTraits.traits().optional(), null));
            addProperty(Property.stringProperty(KEY_stateLabel, PropertyTraits.traits().optional(), null));
            // The class given to listProperty is what the list items are parsed into, and the
            // casts in the constructor rely on it matching the field types.
            addProperty(Property.listProperty(KEY_stateList, DefinedCityStateElement.class, PropertyTraits.traits().optional(), null));
            addProperty(Property.listProperty(KEY_cityList, DefinedCityStateElement.class, PropertyTraits.traits().optional(), null));
            addProperty(Property.listProperty(KEY_groupStateList, DefinedGroupElement.class, PropertyTraits.traits().optional(), null));
            addProperty(Property.listProperty(KEY_groupCityList, DefinedGroupElement.class, PropertyTraits.traits().optional(), null));
            addProperty(Property.stringProperty(KEY_validationError, PropertyTraits.traits().optional(), null));
        }
    }

    private final String cityLabel;
    private final String line1Label;
    private final String line2Label;
    private final String optionalLabel;
    private final String postcodeLabel;
    private final String stateLabel;
    private final List<DefinedCityStateElement> stateList; // group of state elements, each an (id, element) pair
    private final List<DefinedCityStateElement> cityList; // group of city elements, each an (id, element) pair
    private final List<DefinedGroupElement> groupStateList; // if state list is a nested data structure
    private final List<DefinedGroupElement> groupCityList; // if city list is a nested data structure
    private final String validationError;

    /**
     * Tells the DataObject base which property set describes this class's JSON keys.
     */
    @Override
    protected Class propertySetClass() {
        return LocaleAddressPropertySet.class;
    }

    /**
     * No mutable counterpart class is supplied for this read-only object.
     */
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
    protected DefinedAddressLabels(JSONObject jsonObject, ParsingContext parsingContext) {
        // Java requires the base constructor to run first; the getString and getObject calls below
        // read values taken from jsonObject under this class's property set.
        super(jsonObject, parsingContext);
        CommonContracts.requireNonNull(jsonObject);
        CommonContracts.requireAny(parsingContext);

        this.cityLabel = getString(LocaleAddressPropertySet.KEY_cityLabel);
        this.line1Label = getString(LocaleAddressPropertySet.KEY_line1Label);
        this.line2Label = getString(LocaleAddressPropertySet.KEY_line2Label);
        this.optionalLabel = getString(LocaleAddressPropertySet.KEY_optionalLabel);
        this.postcodeLabel = getString(LocaleAddressPropertySet.KEY_postcodeLabel);
        this.stateLabel = getString(LocaleAddressPropertySet.KEY_stateLabel);
        // getObject returns an untyped value, so each list is cast to the item type declared for
        // its key in defineProperties; if one changes without the other, the mismatch surfaces as
        // a ClassCastException only when list items are used.
        this.stateList = (List<DefinedCityStateElement>)getObject(LocaleAddressPropertySet.KEY_stateList);
        this.cityList = (List<DefinedCityStateElement>)getObject(LocaleAddressPropertySet.KEY_cityList);
        this.groupStateList = (List<DefinedGroupElement>)getObject(LocaleAddressPropertySet.KEY_groupStateList);
        this.groupCityList = (List<DefinedGroupElement>)getObject(LocaleAddressPropertySet.KEY_groupCityList);
        this.validationError = getString(LocaleAddressPropertySet.KEY_validationError);

    }

    public String getCityLabel() {
        return cityLabel;
    }

    public String getLine1Label() {
        return line1Label;
    }

    public String getLine2Label() {
        return line2Label;
    }

    public String getOptionalLabel() {
        return optionalLabel;
    }

    public String getPostcodeLabel() {
        return postcodeLabel;
    }

    public String getStateLabel() {
        return stateLabel;
    }

    public List<DefinedCityStateElement> getStateList() {
        return stateList;
    }

    public List<DefinedCityStateElement> getCityList() {
        return cityList;
    }

    public List<DefinedGroupElement> getGroupStateList() {
        return groupStateList;
    }

    public List<DefinedGroupElement> getGroupCityList() {
        return groupCityList;
    }

    public String getValidationError() {
        return validationError;
    }

}
