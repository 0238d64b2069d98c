/*
 * Bundles an instrument, a requester, a sender, a top-up amount, a free-text message and a
 * catalogue string into one Gson-mapped bean. It is built either by the six-argument constructor
 * or by the no-arg constructor plus setters. equals and hashCode compare all six fields in the
 * same order, and toString prints them by reflection.
 */
package com.paypal.android.carica.commonFromBase.valueObject;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class TopupRequestCreateVO {

    @Expose
    @SerializedName("instrument")
    private Instrument instrument;
    @Expose
    @SerializedName("requester")
    private Requester requester;
    @Expose
    @SerializedName("sender")
    private Sender sender;
    @Expose
    @SerializedName("topup_amount")
    private TopupAmount topupAmount;
    /**
     * The field type is CharSequence, so its equality rests on the stored object's own equals. A
     * StringBuilder and a String with the same text therefore compare unequal.
     */
    @Expose
    @SerializedName("message")
    private CharSequence message;
    /**
     * The Java name product_catalog differs from the JSON key product_catalogue, and Gson uses
     * only the key. A rename of the field leaves the wire name unchanged.
     */
    @Expose
    @SerializedName("product_catalogue")
    private String product_catalog;

    /**
     * No args constructor for use in serialization
     *
     */
    public TopupRequestCreateVO() {
    }

    /**
     * Positional order is instrument, requester, sender, amount, message, catalogue. Unlike the
     * setter, this accepts any CharSequence for the message.
     */
    public TopupRequestCreateVO(Instrument instrument, Requester requester, Sender sender, TopupAmount topupAmount, CharSequence message, String product_catalog) {
        this.instrument = instrument;
        this.requester = requester;
        this.sender = sender;
        this.topupAmount = topupAmount;
        this.message = message;
        this.product_catalog = product_catalog;
    }

    /**
     *
     * @return
     * The instrument
     */
    public Instrument getInstrument() {
        return instrument;
    }

    /**
     *
     * @param instrument
     * The instrument
     */
    public void setInstrument(Instrument instrument) {
        this.instrument = instrument;
    }

    /**
     *
     * @return
     * The requester
     */
    public Requester getRequester() {
        return requester;
    }

    /**
     *
     * @param requester
     * The requester
     */
    public void setRequester(Requester requester) {
        this.requester = requester;
    }

    /**
     *
     * @return
     * The sender
     */
    public Sender getSender() {
        return sender;
    }

    /**
     *
     * @param sender
     * The sender
     */
    public void setSender(Sender sender) {
        this.sender = sender;
    }

    /**
     *
     * @return
     * The topupAmount
     */
    public TopupAmount getTopupAmount() {
        return topupAmount;
    }

    /**
     *
     * @param topupAmount
     * The topup_amount
     */
    public void setTopupAmount(TopupAmount topupAmount) {
        this.topupAmount = topupAmount;
    }

    /**
     *
     * @return
     * The message
     */
    public CharSequence getMessage() {
        return message;
    }

    /**
     *
     * @param message
     * The message
     */
    public void setMessage(String message) {
        // Takes a String, which is stored as the CharSequence field, so the getter returns the
        // same String object.
        this.message = message;
    }

    /**
     *
     * @return
     * The product_catalog
     */
    public String getProduct_catalog() {
        return product_catalog;
    }

    /**
     *
     * @param product_catalog
     * The product_catalogue
     */
    public void setProduct_catalog(String product_catalog) {
        this.product_catalog = product_catalog;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // All six fields are appended in the same order that equals compares them. The nested
        // objects and the message hash through their own hashCode methods.
        return new HashCodeBuilder().append(instrument).append(requester).append(sender).append(topupAmount).append(message).append(product_catalog).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof TopupRequestCreateVO) == false) {
            return false;
        }
        TopupRequestCreateVO rhs = ((TopupRequestCreateVO) other);
        // Two requests are equal only when each of the six pairs matches, nulls matching nulls.
        // The message compares by the stored objects' equals, not by their text.
        return new EqualsBuilder().append(instrument, rhs.instrument).append(requester, rhs.requester).append(sender, rhs.sender).append(topupAmount, rhs.topupAmount).append(message, rhs.message).append(product_catalog, rhs.product_catalog).isEquals();
    }

}
