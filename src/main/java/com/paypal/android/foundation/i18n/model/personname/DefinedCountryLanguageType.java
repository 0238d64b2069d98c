/*
 * Holds, for one script, the name display templates and the capture description as a read-only
 * model parsed from JSON. The nested property set declares the three keys and the type each is
 * parsed as. The constructor reads each key back through the inherited getters into final fields,
 * and the getters return those fields unchanged. PersonNameBuilder picks one of these by script
 * name, then reads either the display templates or the capture elements from it.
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
 * The display templates and entry fields of one script ('script' is LATIN, DEFAULT, ...).
 */
public class DefinedCountryLanguageType extends DataObject {

    /**
     * Declares the JSON schema: script as a string, and display and capture as nested models. All
     * three are declared with the required trait and a null default.
     */
    public static class CountryLanguageTypePropertySet extends PropertySet {

        public static final String KEY_script = "script";
        public static final String KEY_display = "display";
        public static final String KEY_capture = "capture";

        @Override
        protected void defineProperties() {
            // Runs the base definitions first, so inherited properties stay declared alongside
            // these three.
            super.defineProperties();

            addProperty(Property.stringProperty(KEY_script, PropertyTraits.traits().required(), null));
            addProperty(Property.modelProperty(KEY_display, DefinedDisplayPersonName.class, PropertyTraits.traits().required(), null));
            addProperty(Property.modelProperty(KEY_capture, DefinedCapturePersonName.class, PropertyTraits.traits().required(), null));
        }
    }

    private final String script;
    private final DefinedDisplayPersonName display;
    private final DefinedCapturePersonName capture;

    /**
     * Points the base class at the property set above, which decides the keys this model reads.
     */
    @Override
    protected Class propertySetClass() {
        return CountryLanguageTypePropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    protected DefinedCountryLanguageType(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
        CommonContracts.requireNonNull(jsonObject);
        CommonContracts.requireAny(parsingContext);

        this.script = getString(CountryLanguageTypePropertySet.KEY_script);
        // Each cast must name the same class that modelProperty declares for that key in the
        // property set, or the cast fails at construction.
        this.display = (DefinedDisplayPersonName) getObject(CountryLanguageTypePropertySet.KEY_display);
        this.capture = (DefinedCapturePersonName) getObject(CountryLanguageTypePropertySet.KEY_capture);
    }

    public String getScript() {
        return script;
    }

    public DefinedDisplayPersonName getDisplay() {
        return display;
    }

    public DefinedCapturePersonName getCapture() {
        return capture;
    }
}
