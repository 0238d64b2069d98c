/*
 * Read-only payment account parsed from JSON, pairing an InStoreProduct with a URI. The URI goes
 * through UniqueIdPropertyTranslator into a PaymentAccountUri, and MutablePaydiantPaymentAccount
 * turns it back into a string when copying from this class. Both properties are required, and the
 * fields are copied from the property set once, in the constructor.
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
import com.paypal.android.foundation.ecistore.model.InStoreProduct;

import org.json.JSONObject;

public class PaydiantPaymentAccount extends DataObject {
    private final InStoreProduct mProduct;
    private final PaydiantPaymentAccount.PaymentAccountUri mUri;
    /**
     * The product as decoded by InStoreProductTranslator.
     */
    public InStoreProduct getProduct() {

        return this.mProduct;
    }

    /**
     * A typed identifier; getValue() on it gives the string, as MutablePaydiantPaymentAccount
     * uses.
     */
    public PaydiantPaymentAccount.PaymentAccountUri getUri() {

        return this.mUri;
    }

    public PaydiantPaymentAccount(JSONObject json, ParsingContext ctx) {
        super(json, ctx);
        this.mProduct = (InStoreProduct)this.getObject("product");
        this.mUri = (PaymentAccountUri)this.getObject("uri");
    }

    protected Class propertySetClass() {

        return PaydiantPaymentAccount.PaydiantPaymentAccountPropertySet.class;
    }

    protected Class mutableObjectClass() {

        return null;
    }

    public static class PaydiantPaymentAccountPropertySet extends PropertySet{

        public PaydiantPaymentAccountPropertySet() {
        }

        protected void defineProperties() {

            super.defineProperties();
            this.addProperty(Property.translatorProperty("product", new InStoreProduct.InStoreProductTranslator(), PropertyTraits.traits().required(), null));
            // Required and non-empty, with PaymentAccountUri.class telling the translator which
            // UniqueId subclass to build.
            this.addProperty(Property.translatorProperty("uri", new UniqueIdPropertyTranslator(PaymentAccountUri.class), PropertyTraits.traits().required().nonEmpty(), null));
        }
    }

    /**
     * UniqueId subclass that types the account URI; its CREATOR restores it from a parcel as a
     * PaymentAccountUri.
     */
    public static class PaymentAccountUri extends UniqueId {

        protected PaymentAccountUri(String uniqueId) {

            super(uniqueId);
        }

        public PaymentAccountUri(Parcel parcel) {

            super(parcel);
        }

        public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

            public PaymentAccountUri createFromParcel(Parcel parcel) {

                return new PaydiantPaymentAccount.PaymentAccountUri(parcel);
            }

            public PaymentAccountUri[] newArray(int i) {

                return new PaymentAccountUri[i];
            }
        };
    }
}
