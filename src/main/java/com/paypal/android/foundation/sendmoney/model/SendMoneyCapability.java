/*
 * Models the payment types and currencies that can be sent, mirroring ReceiveMoneyCapability field
 * for field. It is filled either from JSON, through the DataObject base and its property set, or
 * from a Parcel. On the Parcel path, writeToParcel and setMembersAndPropertySet move the two
 * string lists in one fixed order, and the read side refreshes both the fields and the matching
 * properties.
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

public class SendMoneyCapability extends DataObject implements Parcelable {

    private List<String> paymentTypes;
    private List<String> currencies;

    public SendMoneyCapability(JSONObject jsonObject, ParsingContext context){
        super(jsonObject, context);

        // These key strings equal the KEY constants below, and the unchecked casts hold only while
        // both properties stay list properties of String.
        this.paymentTypes = (List<String>) getObject("paymentTypes");
        this.currencies = (List<String>) getObject("currencies");
    }

    @Override
    protected Class<SendMoneyCapabilityPropertySet> propertySetClass() {
        return SendMoneyCapabilityPropertySet.class;
    }

    public static class SendMoneyCapabilityPropertySet extends PropertySet {

        public static final String  KEY_SendMoneyCapability_paymentTypes = "paymentTypes";
        public static final String  KEY_SendMoneyCapability_currencies = "currencies";

        @Override
        protected void defineProperties(){
            super.defineProperties();

            // Both lists are required; payment type entries go through PaymentTypeValidator, while
            // currencies have no validator.
            this.addProperty(Property.listProperty(KEY_SendMoneyCapability_paymentTypes, String.class, PropertyTraits.traits().required(), PaymentTypeValidator.makeList()));
            this.addProperty(Property.listProperty(KEY_SendMoneyCapability_currencies, String.class, PropertyTraits.traits().required(), null));
        }
    }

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
        // The properties are looked up first, so each list read from the parcel can be stored in
        // its field and pushed into its property.
        Property paymentTypesProperty = this.getPropertySet().getProperty(SendMoneyCapabilityPropertySet.KEY_SendMoneyCapability_paymentTypes);
        Property currenciesProperty = this.getPropertySet().getProperty(SendMoneyCapabilityPropertySet.KEY_SendMoneyCapability_currencies);

        // members
        this.paymentTypes = in.createStringArrayList();
        this.currencies = in.createStringArrayList();

        // properties
        paymentTypesProperty.setObject(this.paymentTypes);
        currenciesProperty.setObject(this.currencies);
    }

    public static final Parcelable.Creator<SendMoneyCapability> CREATOR = new Parcelable.Creator<SendMoneyCapability>() {
        @Override
        public SendMoneyCapability createFromParcel(Parcel source) {
            return new SendMoneyCapability(source);
        }

        @Override
        public SendMoneyCapability[] newArray(int size) {
            return new SendMoneyCapability[size];
        }
    };

    protected SendMoneyCapability(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the read order in setMembersAndPropertySet; changing one without the
        // other mixes up the two lists.
        dest.writeStringList(this.paymentTypes);
        dest.writeStringList(this.currencies);
    }

    @Override
    public int describeContents() {
        // Zero, since no file descriptors are written.
        return 0;
    }
}
