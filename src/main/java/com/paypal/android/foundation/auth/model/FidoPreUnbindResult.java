/*
 * Wraps the response of a FIDO pre-unbind as a list of Authenticators. The list is declared
 * optional, read once into a field after the super constructor returns, and returned through a
 * getter that replaces a missing list with an empty one.
 */
package com.paypal.android.foundation.auth.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Parsed FIDO pre-unbind response: the registrations to remove from the device.
 */
public class FidoPreUnbindResult extends DataObject {
    /**
     * getObject returns an untyped value, so this cast to the generic list cannot be checked at
     * run time because of erasure; the element type comes only from the listProperty declaration
     * below.
     */
    @SuppressWarnings("unchecked")
    private final List<Authenticators> authenticators = (List<Authenticators>) getObject(FidoPreUnbindResultPropertySet.KEY_FidoPreUnbindResult_authenticators);

    protected FidoPreUnbindResult(JSONObject jsonObject, ParsingContext context) {
        super(jsonObject, context);
    }

    /**
     * Never null; an absent list reads as empty.
     */
    public List<Authenticators> getAuthenticatorsList() {
        // For example, a response without "authenticators" gives an empty immutable list here, so
        // callers can loop over it without a null check.
        return authenticators == null ? Collections.<Authenticators>emptyList() : authenticators;
    }

    @Override
    protected Class propertySetClass() {
        return FidoPreUnbindResultPropertySet.class;
    }

    public static class FidoPreUnbindResultPropertySet extends PropertySet {
        static final String KEY_FidoPreUnbindResult_authenticators = "authenticators";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            // Declares a list whose elements are built as Authenticators; the list is optional,
            // which is why the getter guards against null.
            addProperty(Property.listProperty(KEY_FidoPreUnbindResult_authenticators, Authenticators.class, PropertyTraits.traits().optional(), null));
        }
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }
}
