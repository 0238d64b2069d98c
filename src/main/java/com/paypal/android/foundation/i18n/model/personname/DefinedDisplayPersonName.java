/*
 * Holds the seven person name display templates of one script, read from JSON into final string
 * fields. Every key is declared optional with a null default, so any getter may return null when
 * the content leaves that template out. PersonNameBuilder.getFormatTemplate maps each
 * NameFormatTypeEnum value to one of these getters and passes a null on to its caller.
 * PersonNameBuilder.applyTemplate then fills a chosen template with the name parts.
 */
package com.paypal.android.foundation.i18n.model.personname;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

/**
 * The display templates of a person name, one per PersonNameFormatter.NameFormatTypeEnum; a template names
 * the parts as {prefix}, {givenName}, {middleName}, {surname} and {suffix}.
 */
public class DefinedDisplayPersonName extends DataObject {

    /**
     * The key strings are the JSON field names, so renaming one stops that template from being
     * read from server, cached or local content. Keep each key in step with the matching field and
     * getter.
     */
    public static class DisplayPersonNamePropertySet extends PropertySet {

        public static final String KEY_entry = "entry";
        public static final String KEY_legal = "legal";
        public static final String KEY_international = "international";
        public static final String KEY_formal = "formal";
        public static final String KEY_informal = "informal";
        public static final String KEY_full = "full";
        public static final String KEY_businessInformal = "businessInformal";

        @Override
        protected void defineProperties() {
            // Keeps the base class's properties declared before adding these.
            super.defineProperties();

            // Every template is optional with a null default, so content for a script can carry
            // only some of the seven.
            addProperty(Property.stringProperty(KEY_entry, PropertyTraits.traits().optional(), null));
            addProperty(Property.stringProperty(KEY_legal, PropertyTraits.traits().optional(), null));
            addProperty(Property.stringProperty(KEY_international, PropertyTraits.traits().optional(), null));
            addProperty(Property.stringProperty(KEY_formal, PropertyTraits.traits().optional(), null));
            addProperty(Property.stringProperty(KEY_informal, PropertyTraits.traits().optional(), null));
            addProperty(Property.stringProperty(KEY_full, PropertyTraits.traits().optional(), null));
            addProperty(Property.stringProperty(KEY_businessInformal, PropertyTraits.traits().optional(), null));
        }
    }

    private final String entry;
    private final String legal;
    private final String international;
    private final String formal;
    private final String informal;
    private final String full;
    private final String businessInformal;

    @Override
    protected Class propertySetClass() {
        return DisplayPersonNamePropertySet.class;
    }

    /**
     * Returns null because no mutable form is named for this model; all its fields are final.
     */
    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    protected DefinedDisplayPersonName(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
        CommonContracts.requireNonNull(jsonObject);
        CommonContracts.requireAny(parsingContext);

        // Each field is read once here; the getters below return these fields and do no further
        // lookup.
        this.entry = getString(DisplayPersonNamePropertySet.KEY_entry);
        this.legal = getString(DisplayPersonNamePropertySet.KEY_legal);
        this.international = getString(DisplayPersonNamePropertySet.KEY_international);
        this.formal = getString(DisplayPersonNamePropertySet.KEY_formal);
        this.informal = getString(DisplayPersonNamePropertySet.KEY_informal);
        this.full = getString(DisplayPersonNamePropertySet.KEY_full);
        this.businessInformal = getString(DisplayPersonNamePropertySet.KEY_businessInformal);
    }

    /**
     * Served for TYPE_ENTRY by PersonNameBuilder.getFormatTemplate; each getter below serves the
     * format type of the matching name in the same way.
     */
    public String getEntry() {
        return entry;
    }

    public String getLegal() {
        return legal;
    }

    public String getInternational() {
        return international;
    }

    public String getFormal() {
        return formal;
    }

    public String getInformal() {
        return informal;
    }

    public String getFull() {
        return full;
    }

    public String getBusinessInformal() {
        return businessInformal;
    }
}
