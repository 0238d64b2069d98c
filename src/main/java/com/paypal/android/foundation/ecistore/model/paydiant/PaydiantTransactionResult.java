/*
 * Holds a Paydiant transaction as parsed from JSON, read-only after construction. The JSON is
 * passed to the DataObject super constructor first. The constructor then reads each value with
 * getObject, using the keys declared in PaydiantTransactionPropertySet, and casts it to the type
 * that key's translator or model class produces. The id and state are declared required; the
 * pairing token, both execution rules and the ticket are optional, so their getters may return
 * null. The nested UniqueId subclasses give the transaction id and the pairing token distinct,
 * Parcelable types.
 */
package com.paypal.android.foundation.ecistore.model.paydiant;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;
import com.paypal.android.foundation.core.model.UniqueId;
import com.paypal.android.foundation.core.model.UniqueIdPropertyTranslator;

import org.json.JSONObject;

public class PaydiantTransactionResult extends DataObject {

    private final PaydiantTransactionId mId;
    private final PaydiantTransactionState mState;
    private final PairingTokenValue mPairingTokenValue;
    private final PaydiantExecutionRule mCurrentExecutionRule;
    private final PaydiantExecutionRule mNextExecutionRule;
    private final PaydiantTicket mTicket;

    public PaydiantTransactionResult(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);

        // Each key string here must match the name declared in PaydiantTransactionPropertySet.
        // Each cast must match that property's translator: for example, "id" is declared with
        // UniqueIdPropertyTranslator(PaydiantTransactionId.class), so it is read back as a
        // PaydiantTransactionId.
        mId = (PaydiantTransactionId) getObject("id");
        mState = (PaydiantTransactionState) getObject("state");
        mPairingTokenValue = (PairingTokenValue) getObject("pairingTokenValue");
        // The current and next execution rules share one translator type but use separate keys,
        // and either one may be absent independently of the other.
        mCurrentExecutionRule = (PaydiantExecutionRule) getObject("currentExecutionRule");
        mNextExecutionRule = (PaydiantExecutionRule) getObject("nextExecutionRule");
        // "ticket" is declared as a model property of PaydiantTicket, so the value read back is a
        // nested parsed object rather than a string.
        mTicket = (PaydiantTicket) getObject("ticket");
    }

    @Override
    protected Class propertySetClass() {
        return PaydiantTransactionPropertySet.class;
    }

    public PaydiantTransactionId getId() {
        return mId;
    }

    public PaydiantTransactionState getState() {
        return mState;
    }

    public PairingTokenValue getPairingTokenValue() {
        return mPairingTokenValue;
    }

    public PaydiantExecutionRule getCurrentExecutionRule() {
        return mCurrentExecutionRule;
    }

    public PaydiantExecutionRule getNextExecutionRule() {
        return mNextExecutionRule;
    }

    public PaydiantTicket getTicket() {
        return mTicket;
    }

    @Override
    protected Class mutableObjectClass() {
        // No mutable object
        return null;
    }

    /**
     * Typed wrapper for the transaction id; PaydiantTransactionRequest.Builder also takes this
     * type. The String constructor is protected, so code outside this package and its subclasses
     * gets instances from a parsed result or a Parcel.
     */
    public static class PaydiantTransactionId extends UniqueId {

        protected PaydiantTransactionId(String stringValue) {
            super(stringValue);
        }

        /**
         * Android's Parcelable mechanism requires this public static CREATOR field; it rebuilds an
         * id by delegating to the Parcel constructor below.
         */
        public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
            @Override
            public PaydiantTransactionId createFromParcel(Parcel source) {
                return new PaydiantTransactionId(source);
            }

            @Override
            public PaydiantTransactionId[] newArray(int size) {
                return new PaydiantTransactionId[size];
            }
        };

        public PaydiantTransactionId(Parcel source) {
            super(source);
        }
    }

    /**
     * A separate UniqueId type for the pairing token, so a token value cannot be passed where a
     * transaction id is expected. It has the same constructor and CREATOR arrangement as
     * PaydiantTransactionId.
     */
    public static class PairingTokenValue extends UniqueId {

        protected PairingTokenValue(String stringValue) {
            super(stringValue);
        }

        public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
            @Override
            public PairingTokenValue createFromParcel(Parcel source) {
                return new PairingTokenValue(source);
            }

            @Override
            public PairingTokenValue[] newArray(int size) {
                return new PairingTokenValue[size];
            }
        };

        public PairingTokenValue(Parcel source) {
            super(source);
        }
    }

    /**
     * Declares the JSON keys this model accepts, along with the translator or model class and the
     * traits for each key.
     */
    public static class PaydiantTransactionPropertySet extends PropertySet {

        @Override
        protected void defineProperties() {
            super.defineProperties();

            // The id must be present and non-empty, and it is translated into a
            // PaydiantTransactionId.
            addProperty(Property.translatorProperty("id",
                    new UniqueIdPropertyTranslator(PaydiantTransactionId.class),
                    PropertyTraits.traits().required().nonEmpty(),
                    null));
            // The state is required and is converted by the translator nested in
            // PaydiantTransactionState.
            addProperty(Property.translatorProperty("state",
                    new PaydiantTransactionState.PaydiantTransactionTranslator(),
                    PropertyTraits.traits().required(),
                    null));
            // The pairing token may be absent; when present, it becomes a PairingTokenValue rather
            // than a plain string.
            addProperty(Property.translatorProperty("pairingTokenValue",
                    new UniqueIdPropertyTranslator(PairingTokenValue.class),
                    PropertyTraits.traits().optional(),
                    null));
            addProperty(Property.translatorProperty("currentExecutionRule",
                    new PaydiantExecutionRule.PaydiantExecutionRuleTranslator(),
                    PropertyTraits.traits().optional(),
                    null));
            addProperty(Property.translatorProperty("nextExecutionRule",
                    new PaydiantExecutionRule.PaydiantExecutionRuleTranslator(),
                    PropertyTraits.traits().optional(),
                    null));
            // Uses modelProperty rather than a translator, so the "ticket" object is parsed as a
            // whole PaydiantTicket.
            addProperty(Property.modelProperty("ticket",
                    PaydiantTicket.class,
                    PropertyTraits.traits().optional(),
                    null));
        }
    }

}
