package com.paypal.android.foundation.activity.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.account.model.Contact;
import com.paypal.android.foundation.core.model.Actionable;
import com.paypal.android.foundation.core.model.ModelObject;
import com.paypal.android.foundation.core.model.ModelObjectPropertySet;
import com.paypal.android.foundation.core.model.MoneyValue;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertyTraits;
import com.paypal.android.foundation.core.model.UniqueId;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * This is the shared base for money activities. Concrete subclasses supply their own property set
 * and Id type.
 */
public abstract class MoneyActivity extends ModelObject implements Actionable<ActivityAction> {

    /**
     * The net amount of the MoneyActivity, assuming required and optional fees. E.g., if a payment
     * had gross amount $10, with $2 amount associated with fees, the net amount is $8. This is an
     * amount so the currency code will be present.
     */
    private final MoneyValue netAmount = (MoneyValue) getObject(MoneyActivityPropertySet.KEY_MoneyActivity_netAmount);

    /**
     * The total amount related to the MoneyActivity, not accounting for optional and required fees.
     * E.g., if a payment had gross amount $10, with $2 amount associated with fees, the net amount
     * is still $10.
     */
    private final MoneyValue grossAmount = (MoneyValue) getObject(MoneyActivityPropertySet.KEY_MoneyActivity_grossAmount);

    /**
     * The amount of fees assessed for the MoneyActivity. This does not incorporate any monetary
     * exchanges. Note: Fee values between count parties should be the negative of each other.
     * E.g., if Party 1's feeAmount is -2.00, the other counter party's feeAmount would be 2.00
     */
    private final MoneyValue feeAmount = (MoneyValue) getObject(MoneyActivityPropertySet.KEY_MoneyActivity_feeAmount);

    /**
     * Only applicable to peer-to-peer payment or money request activities, contains contact information for the counterparty involved in the activity.
     */
    private final Contact counterParty = (Contact) getObject(MoneyActivityPropertySet.KEY_MoneyActivity_counterParty);

    /**
     * This field is never null. When the "actions" key is absent, it holds an empty list.
     */
    private final List<ActivityAction> actions;

    /**
     * @exclude
     */
    protected MoneyActivity(JSONObject jsonObject, ParsingContext parsingContext) {
        // Field initializers such as netAmount run only after this call returns, so every
        // getObject read sees the properties already parsed here.
        super(jsonObject, parsingContext);

        List<ActivityAction> actionList = (List<ActivityAction>) getObject(MoneyActivityPropertySet.KEY_MoneyActivity_actions);
        // Because "actions" is optional, the value can be null, and it is replaced here so
        // getActions never returns null.
        this.actions = (actionList == null) ? new ArrayList<ActivityAction>() : actionList;
    }

    /**
     * Getter method for netAmount property
     *
     * @return netAmount {@link MoneyValue} object
     */
    public MoneyValue getNetAmount() {
        return netAmount;
    }

    /**
     * Getter method for getGrossAmount property
     *
     * @return grossAmount {@link MoneyValue} object
     */
    public MoneyValue getGrossAmount() {
        return grossAmount;
    }

    /**
     * Getter method for feeAmount property
     *
     * @return feeAmount {@link MoneyValue} object
     */
    public MoneyValue getFeeAmount() {
        return feeAmount;
    }

    public Contact getCounterParty() {
        return counterParty;
    }

    /**
     * This returns the stored list itself, not a copy.
     */
    @Override
    public List<ActivityAction> getActions() {
        return this.actions;
    }

    /**
     * T ties each subclass's property set to its own Id subclass, as MoneyRequestActivitySummary
     * and OrderActivitySummary do.
     */
    public static abstract class MoneyActivityPropertySet<T extends Id> extends ModelObjectPropertySet<T> {

        public static final String KEY_MoneyActivity_netAmount = "netAmount";
        public static final String KEY_MoneyActivity_grossAmount = "grossAmount";
        public static final String KEY_MoneyActivity_feeAmount = "feeAmount";
        public static final String KEY_MoneyActivity_counterParty = "counterParty";
        public static final String KEY_MoneyActivity_actions = "actions";

        @Override
        protected void defineProperties() {
            // The base properties are added first, and this class's properties come after them.
            super.defineProperties();

            // Net and gross amounts are required and marked sensitive. Fee and counterparty are
            // optional, so callers must allow them to be missing.
            addProperty(Property.modelProperty(KEY_MoneyActivity_netAmount, MoneyValue.class, PropertyTraits.traits().required().sensitive(), null));
            addProperty(Property.modelProperty(KEY_MoneyActivity_grossAmount, MoneyValue.class, PropertyTraits.traits().required().sensitive(), null));
            addProperty(Property.modelProperty(KEY_MoneyActivity_feeAmount, MoneyValue.class, PropertyTraits.traits().optional().sensitive(), null));
            addProperty(Property.modelProperty(KEY_MoneyActivity_counterParty, Contact.class, PropertyTraits.traits().optional(), null));
            // Actions are parsed as a list of ActivityAction, and the constructor reads them under
            // the same key.
            addProperty(Property.listProperty(KEY_MoneyActivity_actions, ActivityAction.class, PropertyTraits.traits().optional(), null));
        }
    }

    /**
     * Subclass Ids extend this one. Each declares its own CREATOR so that unparcelling returns the
     * subclass type.
     */
    public static class Id extends UniqueId {
        protected Id(String uniqueId) {
            super(uniqueId);
        }

        public Id(Parcel in) {
            super(in);
        }

        /**
         * Android looks up a public static CREATOR field by name to rebuild the Id from a Parcel.
         */
        public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
            @Override
            public Id createFromParcel(Parcel in) {
                return new Id(in);
            }

            @Override
            public Id[] newArray(int size) {
                return new Id[size];
            }
        };
    }
}
