/*
 * Parses a store service: a required type, mapped to the Type enum by StoreServiceTypeTranslator,
 * and a required StorePartner. The constructor reads both by the nested property set's keys into
 * final fields. StoreExperience holds this object under its service key.
 */
package com.paypal.android.foundation.ecistore.model.store;

import android.support.annotation.Nullable;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

public class StoreService extends DataObject {
    private final Type mType;
    private final StorePartner mStorePartner;

    public StoreService(JSONObject oJSON, ParsingContext oParsingContext) {
        super(oJSON, oParsingContext);
        this.mType = (Type)this.getObject(StoreServicePropertySet.KEY_STORE_SERVICE_TYPE);
        this.mStorePartner = (StorePartner)this.getObject(StoreServicePropertySet.KEY_STORE_SERVICE_PARTNER);
    }

    @Nullable
    public Type getType() {
        return this.mType;
    }

    @Nullable
    public StorePartner getStorePartner() {
        return this.mStorePartner;
    }

    // StoreService Type

    public enum Type {
        /**
         * UNKNOWN is what the translator reports through getUnknown, so it must remain a constant
         * of this enum.
         */
        UNKNOWN,
        CARD_CASHIN,
        CARDLESS_CASHIN,
        CARD_CASHOUT,
        CARDLESS_CASHOUT;

        /**
         * Nested inside the enum, so it is referenced as Type.StoreServiceTypeTranslator. It
         * points EnumPropertyTranslator at this enum and its UNKNOWN constant.
         */
        public static class StoreServiceTypeTranslator extends EnumPropertyTranslator {
            @Override
            public Class<? extends Enum> getEnumClass() {
                return StoreService.Type.class;
            }

            @Override
            public Object getUnknown() {
                return StoreService.Type.UNKNOWN;
            }

            public StoreServiceTypeTranslator() {
            }
        }

    }

    // PropertySet

    @Override
    protected Class<? extends PropertySet> propertySetClass() {
        return StoreServicePropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    public static class StoreServicePropertySet extends PropertySet {
        public static final String KEY_STORE_SERVICE_TYPE = "type";
        public static final String KEY_STORE_SERVICE_PARTNER = "partner";

        @Override
        protected void defineProperties() {
            super.defineProperties();

            // Define the propertySet
            Property type = Property.translatorProperty(KEY_STORE_SERVICE_TYPE, new Type.StoreServiceTypeTranslator(),
                    PropertyTraits.traits().required(), null);
            addProperty(type);

            // The partner is parsed as a full StorePartner object, whose own params default to an
            // empty list.
            Property partner = Property.modelProperty(KEY_STORE_SERVICE_PARTNER, StorePartner.class,
                    PropertyTraits.traits().required(), null);
            addProperty(partner);
        }
    }
}
