/*
 * Wraps the response of a FIDO prelogin, exposing its status and FIDO request through cached
 * fields. Both properties are declared required and non-empty, and the request is also marked
 * sensitive. The fields are read once after the super constructor returns.
 */
package com.paypal.android.foundation.auth.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

/**
 * Parsed FIDO prelogin response: the authentication request for the device.
 */
public class FidoPreloginResult extends DataObject {
    /**
     * Read in declaration order after the super constructor has taken the JSON object.
     */
    private final String status = getString(FidoPreloginResultPropertySet.KEY_FidoPreloginResult_status);
    private final String fidoRequest = getString(FidoPreloginResultPropertySet.KEY_FidoPreloginResult_fidoRequest);

    protected FidoPreloginResult(JSONObject jsonObject, ParsingContext context) {
        super(jsonObject, context);
    }

    public String getStatus() {
        return status;
    }

    /**
     * Returns the request string as read; it is declared sensitive in the set below.
     */
    public String getFidoRequest() {
        return fidoRequest;
    }

    @Override
    protected Class propertySetClass() {
        return FidoPreloginResultPropertySet.class;
    }

    public static class FidoPreloginResultPropertySet extends PropertySet {
        static final String KEY_FidoPreloginResult_status = "status";
        static final String KEY_FidoPreloginResult_fidoRequest = "fidoRequest";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            // Both keys are required and non-empty, matching the prebind result, but this response
            // has no disallowed-authenticator list.
            addProperty(Property.stringProperty(KEY_FidoPreloginResult_status, PropertyTraits.traits().required().nonEmpty(), null));
            // Sensitive as well as required, so the FIDO request is the one property here with
            // that trait.
            addProperty(Property.stringProperty(KEY_FidoPreloginResult_fidoRequest, PropertyTraits.traits().required().nonEmpty().sensitive(), null));
        }
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }
}
