/*
 * Models a payment agreement read from JSON. The constructor hands the source to ModelObject,
 * which works with the property set named by propertySetClass, then copies each parsed value into
 * a final field that a getter returns. PaymentAgreementPropertySet fixes the JSON keys and their
 * traits: id is translated into a PaymentAgreementId, status and type go through their enum
 * translators, presentationTypes is a list of PaymentAgreementPresentationType objects, and value
 * is a plain string. The nested CustomerId and PaymentAgreementId are UniqueId subclasses that can
 * be rebuilt from a Parcel.
 */
package com.paypal.android.foundation.ecistore.model.agreement;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.core.model.ModelObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;
import com.paypal.android.foundation.core.model.UniqueId;
import com.paypal.android.foundation.core.model.UniqueIdPropertyTranslator;

import java.util.List;

import org.json.JSONObject;

public class PaymentAgreement extends ModelObject {

    private final PaymentAgreementId mId;
    private final PaymentAgreementStatus mStatus;
    private final PaymentAgreementType mType;
    private final List<PaymentAgreementPresentationType> mPresentationTypes;
    private final String mValue;

    public PaymentAgreement(JSONObject source, ParsingContext parsingContext) {
        super(source, parsingContext);
        // Each cast must match the type its property produces in defineProperties. Changing a
        // translator there without changing the cast here would throw ClassCastException at
        // construction.
        mId = (PaymentAgreementId) getObject(PaymentAgreementPropertySet.KEY_PAYMENT_AGREEMENT_ID);
        mStatus = (PaymentAgreementStatus) getObject(PaymentAgreementPropertySet.KEY_PAYMENT_AGREEMENT_STATUS);
        mType = (PaymentAgreementType) getObject(PaymentAgreementPropertySet.KEY_PAYMENT_AGREEMENT_TYPE);
        // This is a raw List cast, and the property is declared as a list of
        // PaymentAgreementPresentationType. Element types are therefore only checked when items
        // are read out as that type.
        mPresentationTypes = (List) getObject(PaymentAgreementPropertySet.KEY_PAYMENT_AGREEMENT_PRESENTATION_TYPE);
        mValue = getString(PaymentAgreementPropertySet.KEY_PAYMENT_AGREEMENT_VALUE);
    }

    @Override
    protected Class propertySetClass() {
        return PaymentAgreement.PaymentAgreementPropertySet.class;
    }

    public PaymentAgreementId getId() {
        return mId;
    }

    public PaymentAgreementStatus getStatus() {
        return mStatus;
    }

    public PaymentAgreementType getType() {
        return mType;
    }

    public List<PaymentAgreementPresentationType> getPresentationTypes() {
        return mPresentationTypes;
    }

    public String getValue() {
        return mValue;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    public static class PaymentAgreementPropertySet extends PropertySet {

        /** Property label for id */
        public static final String KEY_PAYMENT_AGREEMENT_ID = "id";
        /** Property label for status */
        public static final String KEY_PAYMENT_AGREEMENT_STATUS = "status";
        /** Property label for type. */
        public static final String KEY_PAYMENT_AGREEMENT_TYPE = "type";
        /** Property label for presentation type. */
        public static final String KEY_PAYMENT_AGREEMENT_PRESENTATION_TYPE = "presentationTypes";
        /** Property label for value. */
        public static final String KEY_PAYMENT_AGREEMENT_VALUE = "value";

        @Override
        protected void defineProperties() {
            super.defineProperties();

            // The id property is both required and nonEmpty. Its translator is bound to
            // PaymentAgreementId.class, so parsed ids arrive as that type and the cast in the
            // constructor holds.
            addProperty(
                    Property.translatorProperty(KEY_PAYMENT_AGREEMENT_ID, new UniqueIdPropertyTranslator<PaymentAgreement.PaymentAgreementId>(PaymentAgreement.PaymentAgreementId.class),
                            PropertyTraits.traits().required().nonEmpty(), null));
            // The status property is optional, unlike type below, which is required.
            addProperty(Property.translatorProperty(KEY_PAYMENT_AGREEMENT_STATUS, new PaymentAgreementStatus.PaymentAgreementStatusTranslator(),
                    PropertyTraits.traits().optional(), null));
            addProperty(Property.translatorProperty(KEY_PAYMENT_AGREEMENT_TYPE, new PaymentAgreementType.PaymentAgreementTypeTranslator(),
                    PropertyTraits.traits().required(), null));

            addProperty(Property.listProperty(
                    KEY_PAYMENT_AGREEMENT_PRESENTATION_TYPE, PaymentAgreementPresentationType.class, PropertyTraits.traits().optional(), null));
            // The value property is optional but is also marked nonEmpty.
            addProperty(Property.stringProperty(KEY_PAYMENT_AGREEMENT_VALUE, PropertyTraits.traits().optional().nonEmpty(), null));
        }
    }

    /**
     * Model object for customer ID.
     */
    public static class CustomerId extends UniqueId {
        /**
         * CREATOR rebuilds a CustomerId from a Parcel through the Parcel constructor. Its newArray
         * method allocates a typed array of the requested size, as Android's Parcelable contract
         * expects.
         */
        public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
            public CustomerId createFromParcel(Parcel source) {
                return new CustomerId(source);
            }

            public CustomerId[] newArray(int size) {
                return new CustomerId[size];
            }
        };

        public CustomerId(Parcel source) {
            super(source);
        }

        /**
         * This constructor is protected, so only this package and subclasses can create an id from
         * a raw string.
         */
        protected CustomerId(String value) {
            super(value);
        }
    }

    /**
     * Model object for payment agreement ID.
     */
    public static class PaymentAgreementId extends UniqueId {
        /**
         * Follows the same Parcelable pattern as CustomerId. This is the type the id translator in
         * defineProperties is bound to.
         */
        public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
            public PaymentAgreementId createFromParcel(Parcel source) {
                return new PaymentAgreementId(source);
            }

            public PaymentAgreementId[] newArray(int size) {
                return new PaymentAgreementId[size];
            }
        };

        public PaymentAgreementId(Parcel source) {
            super(source);
        }

        protected PaymentAgreementId(String value) {
            super(value);
        }
    }
}
