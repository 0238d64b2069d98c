/*
 * Wraps the response of a FIDO prebind: a status, the FIDO request string and an optional list of
 * disallowed Authenticators. All three are read into final fields once the super constructor
 * returns, and each has a plain getter. Status and the request are declared required and
 * non-empty, and the request is also sensitive.
 */
package com.paypal.android.foundation.auth.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import java.util.List;

import org.json.JSONObject;

/**
 * Parsed FIDO prebind response: the registration request for the device and the authenticators
 * the server no longer allows.
 */
public class FidoPrebindResult extends DataObject {
    /**
     * The three initializers run in order after the super constructor, each reading its value by
     * the key declared in the nested set.
     */
    private final String status = getString(FidoPrebindResultPropertySet.KEY_FidoPrebindResult_status);
    private final String fidoRequest = getString(FidoPrebindResultPropertySet.KEY_FidoPrebindResult_fidoRequest);
    /**
     * The unchecked cast relies on the listProperty declaration below to give Authenticators
     * elements, since erasure stops any run-time check.
     */
    @SuppressWarnings("unchecked")
    private final List<Authenticators> disallowedAuthenticators = (List<Authenticators>) getObject(FidoPrebindResultPropertySet.KEY_FidoPrebindResult_disallowedAuthenticators);

    protected FidoPrebindResult(JSONObject jsonObject, ParsingContext context) {
        super(jsonObject, context);
    }

    public String getStatus() {
        return status;
    }

    public String getFidoRequest() {
        return fidoRequest;
    }

    /**
     * Null when the response has no such list.
     */
    public List<Authenticators> getDisallowedAuthenticatorsList() {
        // Unlike the pre-unbind result, this returns the raw field, so callers must check for null
        // before iterating.
        return disallowedAuthenticators;
    }

    @Override
    protected Class propertySetClass() {
        return FidoPrebindResultPropertySet.class;
    }

    public static class FidoPrebindResultPropertySet extends PropertySet {
        static final String KEY_FidoPrebindResult_status = "status";
        static final String KEY_FidoPrebindResult_fidoRequest = "fidoRequest";
        static final String KEY_FidoPrebindResult_disallowedAuthenticators = "disallowedAuthenticators";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            // Status is required and non-empty, so a prebind response without a status does not
            // meet these traits.
            addProperty(Property.stringProperty(KEY_FidoPrebindResult_status, PropertyTraits.traits().required().nonEmpty(), null));
            // The FIDO request carries the sensitive trait as well as required and non-empty.
            addProperty(Property.stringProperty(KEY_FidoPrebindResult_fidoRequest, PropertyTraits.traits().required().nonEmpty().sensitive(), null));
            // Only the disallowed list is optional, which is where the possible null in the getter
            // comes from.
            addProperty(Property.listProperty(KEY_FidoPrebindResult_disallowedAuthenticators, Authenticators.class, PropertyTraits.traits().optional(), null));
        }
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }
}
