/*
 * Holds the ATM cash withdrawal limits and fees for one in-store product, built from a JSON
 * response and carried between Android components as a Parcelable. The JSON constructor lets
 * DataObject parse the keys declared by AtmWithdrawalLimitPropertySet, then copies each parsed
 * value into a field that the getters return. Parceling writes those fields in a fixed order, and
 * setMembersAndPropertySet reads them back in that same order and also pushes them into the
 * property set, so fields and properties hold the same values. The object has no mutable
 * counterpart.
 */
package com.paypal.android.foundation.ecistore.model.funding;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.MoneyValue;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;
import com.paypal.android.foundation.ecistore.model.InStoreProduct;

import org.json.JSONObject;

public class AtmWithdrawalLimit extends DataObject implements Parcelable {
    /**
     * Backs a required property and is written to a parcel as mProduct.name(), so it must be
     * non-null before writeToParcel is called.
     */
    private InStoreProduct mProduct;
    private MoneyValue     mAvailableBalance;
    private MoneyValue     mMinimumDenomination;
    private MoneyValue     mMaximumAmount;
    /**
     * The JSON key, the getProperty key and KEY_TYPICAL_SURCHAGE must all be the identical string
     * typicalSurchage, or parsing and unparceling will look under different keys.
     */
    private MoneyValue     mTypicalSurchage;
    /**
     * Optional in the property set, so a response may leave it out; writeParcelable still carries
     * it, since Parcel accepts a null parcelable.
     */
    private MoneyValue     mOutOfNetworkFee;
    /**
     * Optional free-text specs that go with the two fee amounts; writeString and readString carry
     * a null value through unchanged.
     */
    private String         mTypicalSurchargeSpec;
    private String         mOutOfNetworkFeeSpec;

    /**
     * Runs after super(json, ctx) has handled the JSON against this class's property set; each
     * cast matches the type that property set declares for the key, MoneyValue for the amounts and
     * InStoreProduct for the translated product.
     */
    public AtmWithdrawalLimit(JSONObject json, ParsingContext ctx) {
        super(json, ctx);
        this.mProduct = (InStoreProduct) getObject("product");
        this.mAvailableBalance = (MoneyValue) getObject("availableBalance");
        this.mMinimumDenomination = (MoneyValue) getObject("minimumDenomination");
        this.mMaximumAmount = (MoneyValue) getObject("maximumAmount");
        this.mTypicalSurchage = (MoneyValue) getObject("typicalSurchage");
        this.mOutOfNetworkFee = (MoneyValue) getObject("outOfNetworkFee");
        this.mTypicalSurchargeSpec = getString("typicalSurchargeSpec");
        this.mOutOfNetworkFeeSpec = getString("outOfNetworkFeeSpec");
    }

    /**
     * Tells DataObject which property set supplies the keys, types and required or optional rules
     * used in parsing.
     */
    protected Class propertySetClass() {
        return AtmWithdrawalLimit.AtmWithdrawalLimitPropertySet.class;
    }

    public InStoreProduct getProduct() {
        return this.mProduct;
    }

    public MoneyValue getAvailableBalance() {
        return this.mAvailableBalance;
    }

    public MoneyValue getMinimumDenomination() {
        return this.mMinimumDenomination;
    }

    public MoneyValue getMaximumAmount() {
        return this.mMaximumAmount;
    }

    public MoneyValue getTypicalSurchage() {
        return this.mTypicalSurchage;
    }

    public MoneyValue getOutOfNetworkFee() {
        return this.mOutOfNetworkFee;
    }

    public String getTypicalSurchargeSpec() {
        return this.mTypicalSurchargeSpec;
    }

    public String getOutOfNetworkFeeSpec() {
        return this.mOutOfNetworkFeeSpec;
    }

    /**
     * Returns null, meaning this model has no mutable counterpart.
     */
    protected Class mutableObjectClass() {
        return null;
    }

    /**
     * Reads in exactly the order writeToParcel writes: product name, then five MoneyValue
     * parcelables, then the two spec strings. Changing the order in one method without the other
     * shifts every later read onto the wrong value.
     */
    protected void setMembersAndPropertySet(Parcel in) {
        // The product travels as the string from name() and is turned back into the constant with
        // InStoreProduct.valueOf.
        this.mProduct = InStoreProduct.valueOf(in.readString());
        // MoneyValue's class loader is passed so the parcel can find the MoneyValue class when it
        // recreates each amount.
        this.mAvailableBalance = in.readParcelable(MoneyValue.class.getClassLoader());
        this.mMinimumDenomination = in.readParcelable(MoneyValue.class.getClassLoader());
        this.mMaximumAmount = in.readParcelable(MoneyValue.class.getClassLoader());
        this.mTypicalSurchage = in.readParcelable(MoneyValue.class.getClassLoader());
        this.mOutOfNetworkFee = in.readParcelable(MoneyValue.class.getClassLoader());
        this.mTypicalSurchargeSpec = in.readString();
        this.mOutOfNetworkFeeSpec = in.readString();
        // The fields alone are not enough: the property set gets the same values, so code reading
        // through the property set sees what the getters return.
        PropertySet ps = getPropertySet();
        ps.getProperty("product").setObject(this.mProduct);
        ps.getProperty("availableBalance").setObject(this.mAvailableBalance);
        ps.getProperty("minimumDenomination").setObject(this.mMinimumDenomination);
        ps.getProperty("maximumAmount").setObject(this.mMaximumAmount);
        ps.getProperty("typicalSurchage").setObject(this.mTypicalSurchage);
        ps.getProperty("outOfNetworkFee").setObject(this.mOutOfNetworkFee);
        ps.getProperty("typicalSurchargeSpec").setObject(this.mTypicalSurchargeSpec);
        ps.getProperty("outOfNetworkFeeSpec").setObject(this.mOutOfNetworkFeeSpec);
    }

    /**
     * Used by CREATOR when a parcel is read; restoration goes through DataObject's parcel
     * constructor.
     */
    protected AtmWithdrawalLimit(Parcel in) {
        super(in);
    }

    /**
     * Writes fields in the order setMembersAndPropertySet reads them; flags is not used and each
     * parcelable is written with flags 0.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mProduct.name());
        dest.writeParcelable(this.mAvailableBalance, 0);
        dest.writeParcelable(this.mMinimumDenomination, 0);
        dest.writeParcelable(this.mMaximumAmount, 0);
        dest.writeParcelable(this.mTypicalSurchage, 0);
        dest.writeParcelable(this.mOutOfNetworkFee, 0);
        dest.writeString(this.mTypicalSurchargeSpec);
        dest.writeString(this.mOutOfNetworkFeeSpec);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this static field so Android can recreate AtmWithdrawalLimit objects and
     * arrays of them from a parcel.
     */
    public static final Creator<AtmWithdrawalLimit> CREATOR = new Creator<AtmWithdrawalLimit>() {
        public AtmWithdrawalLimit createFromParcel(Parcel in) {
            return new AtmWithdrawalLimit(in);
        }

        public AtmWithdrawalLimit[] newArray(int size) {
            return new AtmWithdrawalLimit[size];
        }
    };

    /**
     * The KEY_ constants are the same strings the outer class passes to getObject, getString and
     * getProperty, so renaming one means renaming all three uses.
     */
    public static class AtmWithdrawalLimitPropertySet extends PropertySet {
        public static final String KEY_PRODUCT               = "product";
        public static final String KEY_AVAILABLE_BALANCE     = "availableBalance";
        public static final String KEY_MINIMUM_DENOMINATION  = "minimumDenomination";
        public static final String KEY_MAXIMUM_AMOUNT        = "maximumAmount";
        public static final String KEY_TYPICAL_SURCHAGE      = "typicalSurchage";
        public static final String KEY_OUT_OF_NETWORK_FEE    = "outOfNetworkFee";
        public static final String KEY_TYPICAL_SURCHARGE_SPEC = "typicalSurchargeSpec";
        public static final String KEY_OUT_OF_NETWORK_FEE_SPEC = "outOfNetworkFeeSpec";

        /**
         * Five keys are required (product, availableBalance, minimumDenomination, maximumAmount,
         * typicalSurchage) and three optional (outOfNetworkFee and both spec strings);
         * super.defineProperties() runs first so any base properties are added before these.
         */
        protected void defineProperties() {
            super.defineProperties();
            // The product goes through InStoreProductTranslator, which yields the InStoreProduct
            // the constructor casts to.
            addProperty(Property.translatorProperty(KEY_PRODUCT, new InStoreProduct.InStoreProductTranslator(), PropertyTraits.traits().required(), null));
            addProperty(Property.modelProperty(KEY_AVAILABLE_BALANCE, MoneyValue.class, PropertyTraits.traits().required(), null));
            addProperty(Property.modelProperty(KEY_MINIMUM_DENOMINATION, MoneyValue.class, PropertyTraits.traits().required(), null));
            addProperty(Property.modelProperty(KEY_MAXIMUM_AMOUNT, MoneyValue.class, PropertyTraits.traits().required(), null));
            addProperty(Property.modelProperty(KEY_TYPICAL_SURCHAGE, MoneyValue.class, PropertyTraits.traits().required(), null));
            addProperty(Property.modelProperty(KEY_OUT_OF_NETWORK_FEE, MoneyValue.class, PropertyTraits.traits().optional(), null));
            addProperty(Property.stringProperty(KEY_TYPICAL_SURCHARGE_SPEC, PropertyTraits.traits().optional(), null));
            addProperty(Property.stringProperty(KEY_OUT_OF_NETWORK_FEE_SPEC, PropertyTraits.traits().optional(), null));
        }
    }
}
