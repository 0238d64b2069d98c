/*
 * Parsed result of onboarding a customer: a customer URI, a device URI and a payment account. Both
 * URIs go through UniqueIdPropertyTranslator into their own UniqueId subclasses, CustomerUri and
 * DeviceUri, so each keeps a distinct type. The payment account is parsed as a nested
 * PaydiantPaymentAccount. All three properties are required, the fields are copied from the
 * property set once in the constructor, and the model has no mutable counterpart.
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

public class PaydiantCustomerOnboardingResult extends DataObject {

    private final CustomerUri mCustomerUri;
    private final DeviceUri mDeviceUri;
    private final PaydiantPaymentAccount mPaymentAccount;

    public PaydiantCustomerOnboardingResult(JSONObject json, ParsingContext ctx) {

        super(json, ctx);
        // Each cast follows the translator or model class declared for the key in the property
        // set.
        this.mCustomerUri = (CustomerUri)this.getObject("customerUri");
        this.mDeviceUri = (DeviceUri)this.getObject("deviceUri");
        this.mPaymentAccount = (PaydiantPaymentAccount) this.getObject("paymentAccount");
    }

    @Override
    protected Class propertySetClass() {
        return PaydiantCustomerOnboardingResultPropertySet.class;
    }

    public CustomerUri getCustomerUri() {

        return this.mCustomerUri;
    }

    public DeviceUri getDeviceUri() {

        return this.mDeviceUri;
    }

    public PaydiantPaymentAccount getPaymentAccount() {

        return this.mPaymentAccount;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    public static class PaydiantCustomerOnboardingResultPropertySet extends PropertySet {

        protected void defineProperties() {

            super.defineProperties();
            // Required and non-empty; UniqueIdPropertyTranslator is given CustomerUri.class so the
            // parsed value is a CustomerUri and not a plain UniqueId.
            this.addProperty(Property.translatorProperty("customerUri", new UniqueIdPropertyTranslator(CustomerUri.class), PropertyTraits.traits().required().nonEmpty(), null));
            this.addProperty(Property.translatorProperty("deviceUri", new UniqueIdPropertyTranslator(DeviceUri.class), PropertyTraits.traits().required().nonEmpty(), null));
            // The nested object is parsed under PaydiantPaymentAccount's own property set, so its
            // product and uri rules apply as well.
            this.addProperty(Property.modelProperty("paymentAccount", PaydiantPaymentAccount.class, PropertyTraits.traits().required(), null));
        }
    }

    /**
     * Typed wrapper for the customer identifier; its parcel constructor and CREATOR restore it as
     * a CustomerUri.
     */
    public static class CustomerUri extends UniqueId {

        protected CustomerUri(String uniqueId) {

            super(uniqueId);
        }

        public CustomerUri(Parcel parcel) {

            super(parcel);
        }

        /**
         * Each UniqueId subclass has its own CREATOR so a parcel restores the exact subclass.
         */
        public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

            public CustomerUri createFromParcel(Parcel parcel) {

                return new CustomerUri(parcel);
            }

            public CustomerUri[] newArray(int i) {

                return new CustomerUri[i];
            }
        };
    }

    /**
     * Same shape as CustomerUri but a separate type, so a device URI cannot be passed where a
     * customer URI is expected.
     */
    public static class DeviceUri extends UniqueId {

        protected DeviceUri(String uniqueId) {

            super(uniqueId);
        }

        public DeviceUri(Parcel parcel) {

            super(parcel);
        }

        public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

            public DeviceUri createFromParcel(Parcel parcel) {

                return new DeviceUri(parcel);
            }

            public DeviceUri[] newArray(int i) {
                return new DeviceUri[i];
            }
        };
    }
}
