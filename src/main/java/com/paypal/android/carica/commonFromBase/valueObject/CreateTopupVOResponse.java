/*
 * Gson-mapped result of creating a top-up: a status, a transaction id, two reference numbers and a
 * send-attempt value, all held as strings. Instances come either from Gson through the no-argument
 * constructor or from the five-argument constructor, and setters allow later changes. equals,
 * hashCode and toString work over the same five fields, so objects read from identical JSON
 * compare equal and print alike.
 */
package com.paypal.android.carica.commonFromBase.valueObject;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class CreateTopupVOResponse {

    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("transaction_id")
    private String transactionId;
    @Expose
    @SerializedName("partner_reference_number")
    private String partnerReferenceNumber;
    @Expose
    @SerializedName("carrier_reference_number")
    private String carrierReferenceNumber;
    /**
     * Kept as a String; Gson's string adapter also accepts a JSON number here and stores its text.
     */
    @Expose
    @SerializedName("send_attempt")
    private String sendAttempt;

    /**
     * No args constructor for use in serialization
     * 
     */
    public CreateTopupVOResponse() {
    }

    /**
     * 
     * @param carrierReferenceNumber
     * @param status
     * @param partnerReferenceNumber
     * @param transactionId
     * @param sendAttempt
     */
    public CreateTopupVOResponse(String status, String transactionId, String partnerReferenceNumber, String carrierReferenceNumber, String sendAttempt) {
        // Copies each argument into its field without checks, keeping nulls as given.
        this.status = status;
        this.status = status;
        this.transactionId = transactionId;
        this.partnerReferenceNumber = partnerReferenceNumber;
        this.carrierReferenceNumber = carrierReferenceNumber;
        this.sendAttempt = sendAttempt;
    }

    /**
     * 
     * @return
     *     The status
     */
    public String getStatus() {
        return status;
    }

    /**
     * 
     * @param status
     *     The status
     */
    public void setStatus(String status) {
        // Setters overwrite the field in place; no status value is validated here.
        this.status = status;
    }

    /**
     * 
     * @return
     *     The transactionId
     */
    public String getTransactionId() {
        return transactionId;
    }

    /**
     * 
     * @param transactionId
     *     The transaction_id
     */
    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    /**
     * 
     * @return
     *     The partnerReferenceNumber
     */
    public String getPartnerReferenceNumber() {
        return partnerReferenceNumber;
    }

    /**
     * 
     * @param partnerReferenceNumber
     *     The partner_reference_number
     */
    public void setPartnerReferenceNumber(String partnerReferenceNumber) {
        this.partnerReferenceNumber = partnerReferenceNumber;
    }

    /**
     * 
     * @return
     *     The carrierReferenceNumber
     */
    public String getCarrierReferenceNumber() {
        return carrierReferenceNumber;
    }

    /**
     * 
     * @param carrierReferenceNumber
     *     The carrier_reference_number
     */
    public void setCarrierReferenceNumber(String carrierReferenceNumber) {
        this.carrierReferenceNumber = carrierReferenceNumber;
    }

    /**
     * 
     * @return
     *     The sendAttempt
     */
    public String getSendAttempt() {
        return sendAttempt;
    }

    /**
     * 
     * @param sendAttempt
     *     The send_attempt
     */
    public void setSendAttempt(String sendAttempt) {
        this.sendAttempt = sendAttempt;
    }

    @Override
    public String toString() {
        // Reflection lists all five fields by name.
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // Hashes the five fields in the order equals compares them, so equal responses hash
        // equally; a later setter call changes the hash.
        return new HashCodeBuilder().append(status).append(transactionId).append(partnerReferenceNumber).append(carrierReferenceNumber).append(sendAttempt).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            // The same instance is equal without comparing any field.
            return true;
        }
        // Rejects null and objects of other types; instanceof lets subclass instances through.
        if ((other instanceof CreateTopupVOResponse) == false) {
            return false;
        }
        // The cast cannot fail, because the instanceof check has just passed.
        CreateTopupVOResponse rhs = ((CreateTopupVOResponse) other);
        // Field-by-field null-aware match; two responses read from the same JSON compare equal.
        return new EqualsBuilder().append(status, rhs.status).append(transactionId, rhs.transactionId).append(partnerReferenceNumber, rhs.partnerReferenceNumber).append(carrierReferenceNumber, rhs.carrierReferenceNumber).append(sendAttempt, rhs.sendAttempt).isEquals();
    }

}
