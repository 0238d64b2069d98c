/*
 * Editable form of a cash access ticket, adding original and actual amounts and surcharges to the
 * ticket type kept by MutablePaydiantTicket. It can be built empty, from a read-only
 * PaydiantCashAccessTicket, from another mutable copy, from a parcel, or from a type plus amounts.
 * Values live in the property set and are read and written by key. When copying from a read-only
 * ticket, the base copy runs first and the amounts are converted afterwards.
 */
package com.paypal.android.foundation.ecistore.model.paydiant;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.core.model.Money;
import com.paypal.android.foundation.core.model.MoneyValue;
import com.paypal.android.foundation.core.model.MutableMoneyValue;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

public class MutablePaydiantCashAccessTicket extends MutablePaydiantTicket {
    /**
     * Points to a property set that extends PaydiantTicketPropertySet, so type and currencyCode
     * sit beside the four amount keys.
     */
    protected Class propertySetClass() {
        return MutablePaydiantCashAccessTicket.MutablePaydiantCashAccessTicketPropertySet.class;
    }

    /**
     * Pairs with PaydiantCashAccessTicket.mutableObjectClass, which names this class.
     */
    public Class immutableObjectClass() {
        return PaydiantCashAccessTicket.class;
    }

    public MutablePaydiantCashAccessTicket() {
    }

    public MutablePaydiantCashAccessTicket(PaydiantCashAccessTicket immutableObject) {
        super(immutableObject);
    }

    public MutablePaydiantCashAccessTicket(MutablePaydiantCashAccessTicket source) {
        super(source);
    }

    public MutablePaydiantCashAccessTicket(Parcel source) {
        super(source);
    }

    /**
     * The type goes to the base constructor; originalAmount backs a required property and
     * originalSurcharge an optional one.
     */
    public MutablePaydiantCashAccessTicket(PaydiantTicketType type, Money originalAmount, Money originalSurcharge) {
        super(type);
        this.setOriginalAmount(originalAmount);
        this.setOriginalSurcharge(originalSurcharge);
    }

    /**
     * After the base copy, each MoneyValue taken from a read-only ticket is replaced by its mutable
     * copy, the type the property set declares, so the amounts serialize and parcel.
     */
    @Override
    protected void assignMembersFromPropertySet(PropertySet otherPropertySet) {
        super.assignMembersFromPropertySet(otherPropertySet);
        // Walks every property of this object's set; only values that are MoneyValue instances are
        // replaced, and all others stay as the base copy left them.
        for (Property cur : this.getPropertySet().getProperties()) {
            if (cur.getObject() instanceof MoneyValue) {
                cur.setObject(((MoneyValue) cur.getObject()).mutableCopy());
            }
        }
    }

    /**
     * Reads whatever is stored under originalAmount and casts it to Money.
     */
    public Money getOriginalAmount() {
        return (Money) this.getObject("originalAmount");
    }

    public void setOriginalAmount(Money originalAmount) {
        this.setObject(originalAmount, "originalAmount");
    }

    public Money getOriginalSurcharge() {
        return (Money) this.getObject("originalSurcharge");
    }

    public void setOriginalSurcharge(Money originalSurcharge) {
        this.setObject(originalSurcharge, "originalSurcharge");
    }

    /**
     * Lets Android rebuild this subclass, rather than MutablePaydiantTicket, from a parcel.
     */
    public static final Parcelable.Creator<MutablePaydiantCashAccessTicket> CREATOR = new Parcelable.Creator<MutablePaydiantCashAccessTicket>() {
        public MutablePaydiantCashAccessTicket createFromParcel(Parcel in) {
            return new MutablePaydiantCashAccessTicket(in);
        }

        public MutablePaydiantCashAccessTicket[] newArray(int size) {
            return new MutablePaydiantCashAccessTicket[size];
        }
    };

    /**
     * originalAmount is required and the other three optional, the same rules as
     * PaydiantCashAccessTicketPropertySet.
     */
    public static class MutablePaydiantCashAccessTicketPropertySet extends PaydiantTicket.PaydiantTicketPropertySet {
        protected void defineProperties() {
            super.defineProperties();
            this.addProperty(Property.mutableModelProperty("originalAmount", MutableMoneyValue.class, PropertyTraits.traits().required(), null));
            this.addProperty(Property.mutableModelProperty("originalSurcharge", MutableMoneyValue.class, PropertyTraits.traits().optional(), null));
            this.addProperty(Property.mutableModelProperty("actualAmount", MutableMoneyValue.class, PropertyTraits.traits().optional(), null));
            this.addProperty(Property.mutableModelProperty("actualSurcharge", MutableMoneyValue.class, PropertyTraits.traits().optional(), null));
        }
    }
}
