/*
 * Parses a country's address layouts from JSON: five keys, each a list of DefinedCoarseAddress,
 * covering single-line and multi-line display, their LS variants and the entry form. Only
 * coarseDisplaySingleLine is required, so it is the one layout every parsed group declares, and
 * the other getters may return null for countries that omit them. Data nests three deep, this
 * group, then components, then their elements; for
 * {"coarseDisplaySingleLine":[{"field":"line","value":[{"field":"city"}]}]} the call
 * getCoarseDisplaySingleLine().get(0).getValue().get(0).getField() returns "city". AddressFormat
 * holds one instance, and its isLoaded reports false until one is set.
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
 * The address layouts of a country:
 *
 * coarseDisplaySingleLine - single-line address
 * coarseDisplayMultiLine - multi-line address
 * coarseDisplaySingleLineLS - single-line address with label+address parts
 * coarseDisplayMultiLineLS - multi-line address with label+address parts
 * coarseEntry - form fields for address entry
 */
public class DefinedCountryAddressCoarseGroup extends DataObject {

    public static class CountryAddressCoarseGroupPropertySet extends PropertySet {

        public static final String KEY_coarseDisplayMultiLine = "coarseDisplayMultiLine";
        public static final String KEY_coarseDisplayMultiLineLS = "coarseDisplayMultiLineLS";
        public static final String KEY_coarseDisplaySingleLine = "coarseDisplaySingleLine";
        public static final String KEY_coarseDisplaySingleLineLS = "coarseDisplaySingleLineLS";
        public static final String KEY_coarseEntry = "coarseEntry";

        @Override
        protected void defineProperties() {
            super.defineProperties();

            // All five keys share DefinedCoarseAddress as their item class, so display and entry
            // layouts parse the same way; their traits are the only difference between them.
            addProperty(Property.listProperty(KEY_coarseDisplayMultiLine, DefinedCoarseAddress.class, PropertyTraits.traits().optional(), null));
            addProperty(Property.listProperty(KEY_coarseDisplayMultiLineLS, DefinedCoarseAddress.class, PropertyTraits.traits().optional(), null));
            addProperty(Property.listProperty(KEY_coarseDisplaySingleLine, DefinedCoarseAddress.class, PropertyTraits.traits().required(), null));
            addProperty(Property.listProperty(KEY_coarseDisplaySingleLineLS, DefinedCoarseAddress.class, PropertyTraits.traits().optional(), null));
            addProperty(Property.listProperty(KEY_coarseEntry, DefinedCoarseAddress.class, PropertyTraits.traits().optional(), null));
        }
    }

    /**
     * These list fields are not final, unlike those of the other parsed classes, but nothing in
     * this class assigns them after the constructor.
     */
    private List<DefinedCoarseAddress> coarseDisplayMultiLine;
    private List<DefinedCoarseAddress> coarseDisplayMultiLineLS;
    private List<DefinedCoarseAddress> coarseDisplaySingleLine;
    private List<DefinedCoarseAddress> coarseDisplaySingleLineLS;
    private List<DefinedCoarseAddress> coarseEntry;

    @Override
    protected Class propertySetClass() {
        return CountryAddressCoarseGroupPropertySet.class;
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
    protected DefinedCountryAddressCoarseGroup(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
        CommonContracts.requireNonNull(jsonObject);
        CommonContracts.requireAny(parsingContext);

        // Each untyped result from getObject is cast to a list of DefinedCoarseAddress, matching
        // the item class declared for every key in defineProperties.
        this.coarseDisplayMultiLine = (List<DefinedCoarseAddress>)getObject(CountryAddressCoarseGroupPropertySet.KEY_coarseDisplayMultiLine);
        this.coarseDisplayMultiLineLS = (List<DefinedCoarseAddress>)getObject(CountryAddressCoarseGroupPropertySet.KEY_coarseDisplayMultiLineLS);
        this.coarseDisplaySingleLine = (List<DefinedCoarseAddress>)getObject(CountryAddressCoarseGroupPropertySet.KEY_coarseDisplaySingleLine);
        this.coarseDisplaySingleLineLS = (List<DefinedCoarseAddress>)getObject(CountryAddressCoarseGroupPropertySet.KEY_coarseDisplaySingleLineLS);
        this.coarseEntry = (List<DefinedCoarseAddress>)getObject(CountryAddressCoarseGroupPropertySet.KEY_coarseEntry);

    }

    public List<DefinedCoarseAddress> getCoarseDisplayMultiLine() {
        return coarseDisplayMultiLine;
    }

    public List<DefinedCoarseAddress> getCoarseDisplayMultiLineLS() {
        return coarseDisplayMultiLineLS;
    }

    public List<DefinedCoarseAddress> getCoarseDisplaySingleLine() {
        return coarseDisplaySingleLine;
    }

    public List<DefinedCoarseAddress> getCoarseDisplaySingleLineLS() {
        return coarseDisplaySingleLineLS;
    }

    /**
     * Same element type as the coarseEntry of AddressDisplayFormat, so a non-null result can be
     * passed to its setCoarseEntry.
     */
    public List<DefinedCoarseAddress> getCoarseEntry() {
        return coarseEntry;
    }
}
