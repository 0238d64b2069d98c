/*
 * Groups an instrument, a sender, a top-up amount and a domain id into one Gson-mapped bean whose
 * fields map to the instrument, sender, topup_amount and domain_id JSON keys. It is built either
 * by the four-argument constructor or by the no-arg constructor plus setters. equals and hashCode
 * compare all four fields, and the three nested objects take part through their own equals and
 * hashCode.
 */
package com.paypal.android.carica.commonFromBase.valueObject;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class TopupCreateVO {

    @Expose
    @SerializedName("instrument")
    private Instrument instrument;
    @Expose
    @SerializedName("sender")
    private Sender sender;
    @Expose
    @SerializedName("topup_amount")
    private TopupAmount topupAmount;
    @Expose
    @SerializedName("domain_id")
    private String domainId;

    /**
     * No args constructor for use in serialization
     *
     */
    public TopupCreateVO() {
    }

    /**
     * There is no requester, message or catalogue here, unlike TopupRequestCreateVO. Arguments are
     * stored without copying, so the nested objects stay shared with the caller.
     */
    public TopupCreateVO(Instrument instrument, Sender sender, TopupAmount topupAmount, String domainId) {
        this.instrument = instrument;
        this.sender = sender;
        this.topupAmount = topupAmount;
        this.domainId = domainId;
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
     * The domainId
     */
    public String getDomainId() {
        return domainId;
    }

    /**
     *
     * @param domainId
     * The domain_id
     */
    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // Instrument, Sender and TopupAmount add their own hashCode, so instances with equal
        // nested values hash alike only if those classes override hashCode to match their equals.
        // With all four fields null the result is 17 × 37^4 = 31860737.
        return new HashCodeBuilder().append(instrument).append(sender).append(topupAmount).append(domainId).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof TopupCreateVO) == false) {
            return false;
        }
        TopupCreateVO rhs = ((TopupCreateVO) other);
        // Equality falls through to the nested classes' equals, so two requests match only when
        // every nested object compares equal and the domain ids are the same string.
        return new EqualsBuilder().append(instrument, rhs.instrument).append(sender, rhs.sender).append(topupAmount, rhs.topupAmount).append(domainId, rhs.domainId).isEquals();
    }

}
