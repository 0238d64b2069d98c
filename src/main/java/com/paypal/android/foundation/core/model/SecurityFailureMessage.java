/*
 * Models a log-in failure message parsed from service JSON, extending the generic service message
 * with three optional fields. The nested property set declares the extra keys on top of the
 * inherited code, title, message and suggestion, and propertySetClass points parsing at that set.
 * The getters read those keys back, copyWithNoChalllenge rebuilds the object without its
 * challenge, and CREATOR restores instances from a Parcel.
 */
package com.paypal.android.foundation.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.core.util.DataObjectUtil;

import org.json.JSONObject;

/**
 * A log-in (security) failure sent by the service. Besides the message it may carry the client
 * captcha reason ("clientCpt"), a nonce and the security challenge to present next.
 */
public class SecurityFailureMessage extends ServiceMessage {

    public static class SecurityFailureMessagePropertySet extends ServiceMessagePropertySet {
        public static final String KEY_securityFailureMessage_clientCpt = "clientCpt";
        public static final String KEY_securityFailureMessage_nonce = "nonce";
        public static final String KEY_securityFailureMessage_securityChallenge = "securityChallenge";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            addProperty(Property.stringProperty(KEY_securityFailureMessage_clientCpt, PropertyTraits.traits().optional(), null));
            // Only the nonce is marked sensitive; the client captcha reason is a plain optional
            // string.
            addProperty(Property.stringProperty(KEY_securityFailureMessage_nonce, PropertyTraits.traits().optional().sensitive(), null));
            // Declared as a nested SecurityChallenge model rather than raw JSON, which is what
            // lets getSecurityChallenge cast the stored object.
            addProperty(Property.modelProperty(KEY_securityFailureMessage_securityChallenge, SecurityChallenge.class,
                    PropertyTraits.traits().optional(), null));
        }
    }

    protected SecurityFailureMessage(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
    }

    @Override
    protected Class propertySetClass() {
        return SecurityFailureMessagePropertySet.class;
    }

    public String getClientCpt() {
        return getString(SecurityFailureMessagePropertySet.KEY_securityFailureMessage_clientCpt);
    }

    public String getNonce() {
        return getString(SecurityFailureMessagePropertySet.KEY_securityFailureMessage_nonce);
    }

    public SecurityChallenge getSecurityChallenge() {
        return (SecurityChallenge) getObject(SecurityFailureMessagePropertySet.KEY_securityFailureMessage_securityChallenge);
    }

    /**
     * The same message without its security challenge.
     */
    public SecurityFailureMessage copyWithNoChalllenge() {
        // The copy is made by a JSON round trip: serialize the current values, drop the challenge
        // key, then deserialize into a new SecurityFailureMessage, so this object keeps its own
        // challenge.
        JSONObject json = serialize(null);
        json.remove(SecurityFailureMessagePropertySet.KEY_securityFailureMessage_securityChallenge);
        return DataObjectUtil.deserialize(SecurityFailureMessage.class, json, null);
    }

    public static final Parcelable.Creator<SecurityFailureMessage> CREATOR = new Parcelable.Creator<SecurityFailureMessage>() {
        @Override
        public SecurityFailureMessage createFromParcel(Parcel in) {
            // Passing the concrete class rebuilds the parcel as a SecurityFailureMessage rather
            // than as a plain ServiceMessage.
            return DataObjectUtil.createFromParcel(in, SecurityFailureMessage.class);
        }

        @Override
        public SecurityFailureMessage[] newArray(int size) {
            return new SecurityFailureMessage[size];
        }
    };
}
