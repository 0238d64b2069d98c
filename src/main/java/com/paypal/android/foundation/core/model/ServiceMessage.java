/*
 * Models the failure message of a service response as four optional string fields read from JSON.
 * The nested property set declares the keys, propertySetClass tells the parent which set to parse
 * with, and the overridden getters expose the values through the FailureMessageDataObject
 * contract. getCode turns the raw code string into a Code constant, and CREATOR rebuilds instances
 * from a Parcel.
 */
package com.paypal.android.foundation.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.core.data.FailureMessageDataObject;
import com.paypal.android.foundation.core.message.EnumPropertyTranslator;
import com.paypal.android.foundation.core.util.DataObjectUtil;

import org.json.JSONObject;

/**
 * A failure sent by a service (the "message" of a service response, or a challenge's failure):
 * {"code": "...", "title": "...", "message": "...", "suggestion": "..."}. The error code is the
 * code string as sent; getCode() maps it to a Code (Unknown when not listed).
 */
public class ServiceMessage extends FailureMessageDataObject {

    public enum Code {
        Unknown,
        AuthenticationFailure,
        MaxLoginAttemptsExceeded,
        TwoFaLockedSoftToken,
        TwoFaNoSoftToken,
        UnboundDeviceFailure
    }

    /**
     * Subclass property sets extend this one, so they inherit these four keys.
     */
    public static class ServiceMessagePropertySet extends PropertySet {
        public static final String KEY_serviceMessage_code = "code";
        public static final String KEY_serviceMessage_title = "title";
        public static final String KEY_serviceMessage_message = "message";
        public static final String KEY_serviceMessage_suggestion = "suggestion";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            // All four keys are optional with a null default, so a message may carry any subset of
            // them; subclasses such as SecurityFailureMessage add their own keys after calling
            // this.
            addProperty(Property.stringProperty(KEY_serviceMessage_code, PropertyTraits.traits().optional(), null));
            addProperty(Property.stringProperty(KEY_serviceMessage_title, PropertyTraits.traits().optional(), null));
            addProperty(Property.stringProperty(KEY_serviceMessage_message, PropertyTraits.traits().optional(), null));
            addProperty(Property.stringProperty(KEY_serviceMessage_suggestion, PropertyTraits.traits().optional(), null));
        }
    }

    protected ServiceMessage(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
    }

    @Override
    protected Class propertySetClass() {
        return ServiceMessagePropertySet.class;
    }

    public Code getCode() {
        // Maps the raw string through EnumPropertyTranslator with Unknown as the fallback, so
        // callers can switch on a Code while getErrorCode still returns the exact string sent.
        return (Code) EnumPropertyTranslator.enumFromString(Code.class, getErrorCode(), Code.Unknown);
    }

    @Override
    public String getErrorCode() {
        return getString(ServiceMessagePropertySet.KEY_serviceMessage_code);
    }

    @Override
    public String getTitle() {
        return getString(ServiceMessagePropertySet.KEY_serviceMessage_title);
    }

    @Override
    public String getMessage() {
        return getString(ServiceMessagePropertySet.KEY_serviceMessage_message);
    }

    @Override
    public String getSuggestion() {
        return getString(ServiceMessagePropertySet.KEY_serviceMessage_suggestion);
    }

    public static final Parcelable.Creator<ServiceMessage> CREATOR = new Parcelable.Creator<ServiceMessage>() {
        @Override
        public ServiceMessage createFromParcel(Parcel in) {
            // Subclasses declare their own CREATOR; this one always rebuilds the base
            // ServiceMessage type.
            return DataObjectUtil.createFromParcel(in, ServiceMessage.class);
        }

        @Override
        public ServiceMessage[] newArray(int size) {
            return new ServiceMessage[size];
        }
    };
}
