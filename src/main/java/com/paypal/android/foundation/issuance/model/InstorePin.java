/*
 * Model object for an in-store PIN, parsed from JSON, whose identity is an InstorePinId. The
 * property set names InstorePinId as its id class, so getUniqueId can narrow the base result by a
 * cast. mutableObjectClass returns null, so no mutable counterpart is declared.
 */
package com.paypal.android.foundation.issuance.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.core.model.ModelObject;
import com.paypal.android.foundation.core.model.ModelObjectPropertySet;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.UniqueId;

import org.json.JSONObject;

/**
 * An in-store PIN, known by its id.
 */
public class InstorePin extends ModelObject {

    protected InstorePin(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
    }

    @Override
    public InstorePinId getUniqueId() {
        // The cast holds because InstorePinPropertySet declares InstorePinId as the id class.
        return (InstorePinId) super.getUniqueId();
    }

    @Override
    protected Class propertySetClass() {
        return InstorePinPropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    public static class InstorePinId extends UniqueId {

        /**
         * Android uses CREATOR to rebuild ids from a Parcel through the Parcel constructor below.
         */
        public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
            @Override
            public InstorePinId createFromParcel(Parcel in) {
                return new InstorePinId(in);
            }

            @Override
            public InstorePinId[] newArray(int size) {
                return new InstorePinId[size];
            }
        };

        protected InstorePinId(String uniqueId) {
            super(uniqueId);
        }

        public InstorePinId(Parcel in) {
            super(in);
        }
    }

    public static class InstorePinPropertySet extends ModelObjectPropertySet<InstorePinId> {
        @Override
        protected Class<InstorePinId> uniqueIdClass() {
            // This declaration is what getUniqueId's cast relies on.
            return InstorePinId.class;
        }
    }
}
