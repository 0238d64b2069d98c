/*
 * Wraps the response of a FIDO bind and exposes the authenticator id and key id as cached fields.
 * The property set declares three optional strings: status, aaId and keyId. Only aaId and keyId
 * get fields and getters, and both are read once after the super constructor returns.
 */
package com.paypal.android.foundation.auth.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

/**
 * Parsed FIDO bind response. For the "uaf" protocol it names the bound authenticator and key.
 */
public class FidoBindResult extends DataObject {
    /**
     * Both lookups run in declaration order after the super constructor, once per object.
     */
    private final String aaId = getString(FidoBindResultPropertySet.KEY_FidoBindResult_aaId);
    private final String keyId = getString(FidoBindResultPropertySet.KEY_FidoBindResult_keyId);

    protected FidoBindResult(JSONObject jsonObject, ParsingContext context) {
        super(jsonObject, context);
    }

    public String getAaId() {
        return aaId;
    }

    public String getKeyId() {
        return keyId;
    }

    @Override
    protected Class propertySetClass() {
        return FidoBindResultPropertySet.class;
    }

    /**
     * Lists every key the bind response may carry; status is declared here even though this class
     * has no getter for it.
     */
    public static class FidoBindResultPropertySet extends PropertySet {
        static final String KEY_FidoBindResult_status = "status";
        static final String KEY_FidoBindResult_aaId = "aaId";
        static final String KEY_FidoBindResult_keyId = "keyId";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            // All three properties are optional, so any of them may be absent from the JSON, and
            // the getters must be read as possibly empty.
            addProperty(Property.stringProperty(KEY_FidoBindResult_status, PropertyTraits.traits().optional(), null));
            addProperty(Property.stringProperty(KEY_FidoBindResult_aaId, PropertyTraits.traits().optional(), null));
            addProperty(Property.stringProperty(KEY_FidoBindResult_keyId, PropertyTraits.traits().optional(), null));
        }
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }
}
