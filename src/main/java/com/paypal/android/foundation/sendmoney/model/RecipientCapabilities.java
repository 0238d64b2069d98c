/*
 * Models what a recipient account can do: its country and currency codes, its account type, and
 * nested receive and send capability models. Instances come either from JSON or from a Parcel. On
 * the JSON path the property set validates the codes, maps accountType through
 * AccountTypePropertyTranslator and parses the two nested objects as models. writeToParcel and
 * setMembersAndPropertySet must handle the five values in the same order, and the read side also
 * pushes each value into its property so that fields and properties agree.
 */
package com.paypal.android.foundation.sendmoney.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.core.CountryCodeValidator;
import com.paypal.android.foundation.core.CurrencyCodeValidator;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

public class RecipientCapabilities extends DataObject implements Parcelable {

    private String countryCode;
    private String currencyCode;
    private AccountType accountType;
    private ReceiveMoneyCapability receiveMoneyCapability;
    private SendMoneyCapability sendMoneyCapability;

    public RecipientCapabilities(JSONObject jsonObject, ParsingContext context){
        super(jsonObject, context);

        this.countryCode = this.getString("countryCode");
        this.currencyCode = this.getString("currencyCode");
        // The casts rely on the property set: a translator property for accountType, and model
        // properties of the matching classes for the two capabilities.
        this.accountType = (AccountType) this.getObject("accountType");
        this.receiveMoneyCapability = (ReceiveMoneyCapability) this.getObject("receiveMoneyCapability");
        this.sendMoneyCapability = (SendMoneyCapability) this.getObject("sendMoneyCapability");
    }

    @Override
    protected Class<RecipientCapabilitiesPropertySet> propertySetClass() {
        return RecipientCapabilitiesPropertySet.class;
    }



    /**
     * This enum crosses a Parcel as its ordinal, so the order of these constants is part of the
     * parcel format. Premier is written as 2 and read back as values()[2]; inserting a constant
     * before it would change what 2 means.
     */
    public enum AccountType {
        Unknown,
        Personal,
        Premier,
        Business;
    }




    public static class RecipientCapabilitiesPropertySet extends PropertySet {

        public static final String  KEY_RecipientCapabilities_countryCode = "countryCode";
        public static final String  KEY_RecipientCapabilities_currencyCode = "currencyCode";
        public static final String  KEY_RecipientCapabilities_accountType = "accountType";
        public static final String  KEY_RecipientCapabilities_receiveMoneyCapability = "receiveMoneyCapability";
        public static final String  KEY_RecipientCapabilities_sendMoneyCapability = "sendMoneyCapability";

        @Override
        protected void defineProperties(){
            super.defineProperties();

            // Both codes must be present and non-empty, and must pass the country or currency code
            // validators.
            this.addProperty(Property.stringProperty(KEY_RecipientCapabilities_countryCode, PropertyTraits.traits().required().nonEmpty(), CountryCodeValidator.makeValidatorList()));
            this.addProperty(Property.stringProperty(KEY_RecipientCapabilities_currencyCode, PropertyTraits.traits().required().nonEmpty(), CurrencyCodeValidator.makeValidatorList()));
            // All five properties are required; the three that have no validator pass null.
            this.addProperty(Property.translatorProperty(KEY_RecipientCapabilities_accountType, new AccountTypePropertyTranslator(), PropertyTraits.traits().required(), null));
            this.addProperty(Property.modelProperty(KEY_RecipientCapabilities_receiveMoneyCapability, ReceiveMoneyCapability.class, PropertyTraits.traits().required(), null));
            this.addProperty(Property.modelProperty(KEY_RecipientCapabilities_sendMoneyCapability, SendMoneyCapability.class, PropertyTraits.traits().required(), null));
        }
    }

    public String getCountryCode() {
        return this.countryCode;
    }
    public String getCurrencyCode() {
        return this.currencyCode;
    }
    public AccountType getAccountType() {
        return this.accountType;
    }
    public ReceiveMoneyCapability getReceiveMoneyCapability() {
        return this.receiveMoneyCapability;
    }
    public SendMoneyCapability getSendMoneyCapability() {
        return this.sendMoneyCapability;
    }

    @Override
    protected Class<?> mutableObjectClass() {
        return null;
    }

    @Override
    protected void setMembersAndPropertySet(Parcel in) {
        // The properties are fetched before the parcel is read, so each value can be stored both
        // in its field and in its property.
        Property countryCodeProperty = this.getPropertySet().getProperty(RecipientCapabilitiesPropertySet.KEY_RecipientCapabilities_countryCode);
        Property currencyCodeProperty = this.getPropertySet().getProperty(RecipientCapabilitiesPropertySet.KEY_RecipientCapabilities_currencyCode);
        Property accountTypeProperty = this.getPropertySet().getProperty(RecipientCapabilitiesPropertySet.KEY_RecipientCapabilities_accountType);
        Property receiveMoneyCapabilityProperty = this.getPropertySet().getProperty(RecipientCapabilitiesPropertySet.KEY_RecipientCapabilities_receiveMoneyCapability);
        Property sendMoneyCapabilityProperty = this.getPropertySet().getProperty(RecipientCapabilitiesPropertySet.KEY_RecipientCapabilities_sendMoneyCapability);

        // members
        this.countryCode = in.readString();
        this.currencyCode = in.readString();
        // Reverses the ordinal write in writeToParcel; an int outside 0 to 3 would make this array
        // access throw.
        this.accountType = AccountType.values()[in.readInt()];
        // Each nested model is read with its own class's loader, so that its CREATOR can be found.
        this.receiveMoneyCapability = in.readParcelable(ReceiveMoneyCapability.class.getClassLoader());
        this.sendMoneyCapability = in.readParcelable(SendMoneyCapability.class.getClassLoader());

        // properties
        countryCodeProperty.setObject(this.countryCode);
        currencyCodeProperty.setObject(this.currencyCode);
        accountTypeProperty.setObject(this.accountType);
        receiveMoneyCapabilityProperty.setObject(this.receiveMoneyCapability);
        sendMoneyCapabilityProperty.setObject(this.sendMoneyCapability);
    }

    public static final Parcelable.Creator<RecipientCapabilities> CREATOR = new Parcelable.Creator<RecipientCapabilities>() {
        @Override
        public RecipientCapabilities createFromParcel(Parcel source) {
            return new RecipientCapabilities(source);
        }

        @Override
        public RecipientCapabilities[] newArray(int size) {
            return new RecipientCapabilities[size];
        }
    };

    protected RecipientCapabilities(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Values go out in the exact order setMembersAndPropertySet reads them: two strings, an
        // int, then two parcelables.
        dest.writeString(this.countryCode);
        dest.writeString(this.currencyCode);
        // Requires a non-null accountType, since ordinal() is called on it.
        dest.writeInt(this.accountType.ordinal());
        // Each nested object writes its own two string lists inside this parcel.
        dest.writeParcelable(this.receiveMoneyCapability, flags);
        dest.writeParcelable(this.sendMoneyCapability, flags);
    }

    @Override
    public int describeContents() {
        // Zero, as nothing written here is a file descriptor.
        return 0;
    }
}
