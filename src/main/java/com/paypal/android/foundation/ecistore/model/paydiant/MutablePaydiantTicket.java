/*
 * Editable form of PaydiantTicket that keeps the ticket type in its property set under the key
 * type. It reuses PaydiantTicket.PaydiantTicketPropertySet, so it has the same keys and rules as
 * the read-only ticket. MutablePaydiantCashAccessTicket extends it and swaps in a larger property
 * set.
 */
package com.paypal.android.foundation.ecistore.model.paydiant;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.core.model.MutableDataObject;

public class MutablePaydiantTicket extends MutableDataObject<PaydiantTicket,MutablePaydiantTicket> {
    protected Class propertySetClass() {
        return PaydiantTicket.PaydiantTicketPropertySet.class;
    }

    public Class immutableObjectClass() {
        return PaydiantTicket.class;
    }

    public MutablePaydiantTicket() {
    }

    public MutablePaydiantTicket(PaydiantTicket immutableObject) {
        super(immutableObject);
    }

    public MutablePaydiantTicket(MutablePaydiantTicket source) {
        super(source);
    }

    public MutablePaydiantTicket(Parcel source) {
        super(source);
    }

    /**
     * Only the type is set here; the optional currencyCode is left unset.
     */
    public MutablePaydiantTicket(PaydiantTicketType type) {

        this.setType(type);
    }

    public PaydiantTicketType getType() {

        // The cast matches the type property, which PaydiantTicketTypeTranslator fills.
        return (PaydiantTicketType)this.getObject("type");
    }

    public void setType(PaydiantTicketType type) {

        this.setObject(type, "type");
    }

    /**
     * Lets Android recreate this class and arrays of it from a parcel.
     */
    public static final Parcelable.Creator<MutablePaydiantTicket> CREATOR = new Parcelable.Creator<MutablePaydiantTicket>() {

        public MutablePaydiantTicket createFromParcel(Parcel in) {

            return new MutablePaydiantTicket(in);
        }

        public MutablePaydiantTicket[] newArray(int size) {

            return new MutablePaydiantTicket[size];
        }
    };
}
