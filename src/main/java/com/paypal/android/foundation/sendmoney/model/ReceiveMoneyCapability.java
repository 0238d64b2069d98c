/*
 * Models the kinds of payment and the currencies that can be received. It is built either from
 * JSON, through the DataObject base and its property set, or from a Parcel. On the JSON path both
 * lists come from the declared properties, and the payment types list is checked by
 * PaymentTypeValidator. On the Parcel path the two string lists are written and read in the same
 * order, then put back into both the fields and the properties.
 */
package com.paypal.android.foundation.sendmoney.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import java.util.List;

import org.json.JSONObject;

public class ReceiveMoneyCapability extends DataObject implements Parcelable {




    public ReceiveMoneyCapability(JSONObject jsonObject, ParsingContext context){
        super(jsonObject, context);

        // These keys equal the property set's KEY constants, and the casts rely on both being
        // declared as list properties of String.
        this.paymentTypes = (List<String>) getObject("paymentTypes");
        this.currencies = (List<String>) getObject("currencies");
    }

    @Override
    protected Class<ReceiveMoneyCapabilityPropertySet> propertySetClass() {
        return ReceiveMoneyCapabilityPropertySet.class;
    }

    public static class ReceiveMoneyCapabilityPropertySet extends PropertySet {

        public static final String KEY_ReceiveMoneyCapability_paymentTypes = "paymentTypes";
        public static final String KEY_ReceiveMoneyCapability_currencies = "currencies";

        @Override
        protected void defineProperties() {
            super.defineProperties();

            // Both lists are required, but only payment types has a validator; currencies gets
            // null.
            this.addProperty(Property.listProperty(KEY_ReceiveMoneyCapability_paymentTypes, String.class, PropertyTraits.traits().required(), PaymentTypeValidator.makeList()));
            this.addProperty(Property.listProperty(KEY_ReceiveMoneyCapability_currencies, String.class, PropertyTraits.traits().required(), null));
        }
    }


    public static final String PAYMENT_TYPE_PERSONAL                = "Personal";
    public static final String PAYMENT_TYPE_PURCHASE                = "Purchase";

    private List<String> paymentTypes;
    private List<String> currencies;

    public List<String> getPaymentTypes() {
        return this.paymentTypes;
    }
    public List<String> getCurrencies() {
        return this.currencies;
    }

    @Override
    protected Class<?> mutableObjectClass() {
        return null;
    }

    @Override
    protected void setMembersAndPropertySet(Parcel in) {
        // Reads the lists in the order writeToParcel wrote them, paymentTypes first and then
        // currencies. Each list is stored in its field and in its property, so both views of the
        // object agree.
        Property paymentTypesProperty = this.getPropertySet().getProperty(ReceiveMoneyCapabilityPropertySet.KEY_ReceiveMoneyCapability_paymentTypes);
        Property currenciesProperty = this.getPropertySet().getProperty(ReceiveMoneyCapabilityPropertySet.KEY_ReceiveMoneyCapability_currencies);

        // members
        this.paymentTypes = in.createStringArrayList();
        this.currencies = in.createStringArrayList();

        // properties
        paymentTypesProperty.setObject(this.paymentTypes);
        currenciesProperty.setObject(this.currencies);
    }

    public static final Parcelable.Creator<ReceiveMoneyCapability> CREATOR = new Parcelable.Creator<ReceiveMoneyCapability>() {
        @Override
        public ReceiveMoneyCapability createFromParcel(Parcel source) {
            return new ReceiveMoneyCapability(source);
        }

        @Override
        public ReceiveMoneyCapability[] newArray(int size) {
            return new ReceiveMoneyCapability[size];
        }
    };

    protected ReceiveMoneyCapability(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match setMembersAndPropertySet; swapping these two lines would load
        // currencies as payment types on read.
        dest.writeStringList(this.paymentTypes);
        dest.writeStringList(this.currencies);
    }

    @Override
    public int describeContents() {
        // Zero, because the parcel carries no file descriptors.
        return 0;
    }
}
