/*
 * Editable form of a payment account, holding an InStoreProduct and a URI string in its property
 * set. The read-only PaydiantPaymentAccount keeps the URI as a PaymentAccountUri, while this class
 * stores a plain string, so copying from a read-only account converts it after the base copy. The
 * two-argument constructor and both setters pass their argument to CommonContracts.ensureNonNull
 * before storing it.
 */
package com.paypal.android.foundation.ecistore.model.paydiant;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.model.MutableDataObject;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;
import com.paypal.android.foundation.ecistore.model.InStoreProduct;

public class MutablePaydiantPaymentAccount extends MutableDataObject<PaydiantPaymentAccount, MutablePaydiantPaymentAccount> {
    protected Class propertySetClass() {
        return MutablePaydiantPaymentAccount.MutablePaydiantPaymentAccountPropertySet.class;
    }

    public Class immutableObjectClass() {
        return PaydiantPaymentAccount.class;
    }

    public MutablePaydiantPaymentAccount() {
    }

    public MutablePaydiantPaymentAccount(PaydiantPaymentAccount immutableObject) {
        super(immutableObject);
    }

    public MutablePaydiantPaymentAccount(MutablePaydiantPaymentAccount source) {
        super(source);
    }

    public MutablePaydiantPaymentAccount(Parcel source) {
        super(source);
    }

    /**
     * Checks both arguments before storing either; the setters then check each one again.
     */
    public MutablePaydiantPaymentAccount(InStoreProduct product, String uri) {
        CommonContracts.ensureNonNull(product);
        CommonContracts.ensureNonNull(uri);
        this.setProduct(product);
        this.setUri(uri);
    }

    /**
     * After the base copy, the PaymentAccountUri taken from a read-only account is replaced by its
     * value, since uri is held here as a string.
     */
    @Override
    protected void assignMembersFromPropertySet(PropertySet otherPropertySet) {
        super.assignMembersFromPropertySet(otherPropertySet);
        // Read as Object because at this point the uri property can still hold the
        // PaymentAccountUri copied from the read-only account.
        Object uri = this.getObject("uri");
        if (uri instanceof PaydiantPaymentAccount.PaymentAccountUri) {
            // getValue() gives the string form, which setUri checks with ensureNonNull before
            // storing.
            this.setUri(((PaydiantPaymentAccount.PaymentAccountUri) uri).getValue());
        }
    }

    public InStoreProduct getProduct() {
        return (InStoreProduct) this.getObject("product");
    }

    public void setProduct(InStoreProduct product) {
        CommonContracts.ensureNonNull(product);
        this.setObject(product, "product");
    }

    public String getUri() {
        // The String cast holds once assignMembersFromPropertySet has replaced any copied
        // PaymentAccountUri.
        return (String) this.getObject("uri");
    }

    public void setUri(String uri) {
        CommonContracts.ensureNonNull(uri);
        this.setObject(uri, "uri");
    }

    /**
     * Lets Android recreate this class and arrays of it from a parcel.
     */
    public static final Parcelable.Creator<MutablePaydiantPaymentAccount> CREATOR = new Parcelable.Creator<MutablePaydiantPaymentAccount>() {
        public MutablePaydiantPaymentAccount createFromParcel(Parcel in) {
            return new MutablePaydiantPaymentAccount(in);
        }

        public MutablePaydiantPaymentAccount[] newArray(int size) {
            return new MutablePaydiantPaymentAccount[size];
        }
    };

    /**
     * Declares uri as a required, non-empty string, where PaydiantPaymentAccountPropertySet reads
     * it with a UniqueIdPropertyTranslator; product uses the same translator in both sets.
     */
    public static class MutablePaydiantPaymentAccountPropertySet extends PropertySet {
        protected void defineProperties() {
            super.defineProperties();
            this.addProperty(Property.translatorProperty("product", new InStoreProduct.InStoreProductTranslator(), PropertyTraits.traits().required(), null));
            this.addProperty(Property.stringProperty("uri", PropertyTraits.traits().required().nonEmpty(), null));
        }
    }
}
