/*
 * Describes one top-up transaction record: several ids, send attempt, domain code, instrument,
 * sender and receiver, amount, reference ids, status and timestamps, mapped to JSON by Gson
 * through @SerializedName keys. Fields are plain mutable values with getters and setters and no
 * validation. The role field stands apart: it is serialized like the others but is not set by the
 * full constructor and takes no part in equals or hashCode, so two records that differ only in
 * role are equal and hash alike. toString still prints role, because it reflects over every field.
 */
package com.paypal.android.carica.commonFromBase.valueObject;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class TopupTransactionsList {

    /**
     * Not assigned by the fifteen-argument constructor and left out of equals and hashCode; it is
     * set only by Gson or setRole.
     */
    @SerializedName("role")
    @Expose
    private String role;

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    /**
     * id, transaction_id and topup_request_id are three separate fields, each compared on its own
     * in equals.
     */
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Kept as a string rather than a number, so "1" and "01" are unequal.
     */
    @SerializedName("send_attempt")
    @Expose
    private String sendAttempt;
    @SerializedName("domain_code")
    @Expose
    private String domainCode;
    @SerializedName("instrument")
    @Expose
    private Instrument instrument;
    @SerializedName("sender")
    @Expose
    private Sender sender;
    @SerializedName("topup_amount")
    @Expose
    private TopupAmount topupAmount;
    @SerializedName("product_catalogue")
    @Expose
    private String productCatalogue;
    @SerializedName("partner_ref_id")
    @Expose
    private String partnerRefId;
    /**
     * The Java name differs from the JSON key: Gson reads and writes this as merchant_ref_id, so
     * renaming the field leaves the JSON unchanged while editing the annotation changes the key.
     */
    @SerializedName("merchant_ref_id")
    @Expose
    private String merchRefId;
    /**
     * A free string; no allowed status values are checked in this class.
     */
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Both timestamps are raw strings; nothing here parses them, so equality is exact text
     * comparison.
     */
    @SerializedName("time_created")
    @Expose
    private String timeCreated;
    @SerializedName("time_updated")
    @Expose
    private String timeUpdated;
    @SerializedName("transaction_id")
    @Expose
    private String transactionId;
    @SerializedName("topup_request_id")
    @Expose
    private String topupRequestId;
    /**
     * Nested object compared through its own equals and hashCode.
     */
    @SerializedName("receiver")
    @Expose
    private Receiver receiver;

    /**
     * Leaves every field, role included, null; Gson can use it to create the object before filling
     * fields from JSON.
     */
    public TopupTransactionsList() {
    }

    /**
     * Sets fifteen fields from the arguments as given, with no null checks or copies; role is not
     * a parameter and stays null until setRole is called.
     */
    public TopupTransactionsList(String id, String sendAttempt, String domainCode, Instrument instrument, Sender sender, TopupAmount topupAmount, String productCatalogue, String partnerRefId, String merchRefId, String status, String timeCreated, String timeUpdated, String transactionId, String topupRequestId, Receiver receiver) {
        this.id = id;
        this.sendAttempt = sendAttempt;
        this.domainCode = domainCode;
        this.instrument = instrument;
        this.sender = sender;
        this.topupAmount = topupAmount;
        this.productCatalogue = productCatalogue;
        this.partnerRefId = partnerRefId;
        this.merchRefId = merchRefId;
        this.status = status;
        this.timeCreated = timeCreated;
        this.timeUpdated = timeUpdated;
        this.transactionId = transactionId;
        this.topupRequestId = topupRequestId;
        this.receiver = receiver;
    }

    /**
     * 
     * @return
     *     The id
     */
    public String getId() {
        return id;
    }

    /**
     * 
     * @param id
     *     The id
     */
    public void setId(String id) {
        this.id = id;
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

    /**
     * 
     * @return
     *     The domainCode
     */
    public String getDomainCode() {
        return domainCode;
    }

    /**
     * 
     * @param domainCode
     *     The domain_code
     */
    public void setDomainCode(String domainCode) {
        this.domainCode = domainCode;
    }

    /**
     * 
     * @return
     *     The instrument
     */
    public Instrument getInstrument() {
        return instrument;
    }

    /**
     * 
     * @param instrument
     *     The instrument
     */
    public void setInstrument(Instrument instrument) {
        this.instrument = instrument;
    }

    /**
     * 
     * @return
     *     The sender
     */
    public Sender getSender() {
        return sender;
    }

    /**
     * 
     * @param sender
     *     The sender
     */
    public void setSender(Sender sender) {
        this.sender = sender;
    }

    /**
     * 
     * @return
     *     The topupAmount
     */
    public TopupAmount getTopupAmount() {
        return topupAmount;
    }

    /**
     * 
     * @param topupAmount
     *     The topup_amount
     */
    public void setTopupAmount(TopupAmount topupAmount) {
        this.topupAmount = topupAmount;
    }

    /**
     * 
     * @return
     *     The productCatalogue
     */
    public String getProductCatalogue() {
        return productCatalogue;
    }

    /**
     * 
     * @param productCatalogue
     *     The product_catalogue
     */
    public void setProductCatalogue(String productCatalogue) {
        this.productCatalogue = productCatalogue;
    }

    /**
     * 
     * @return
     *     The partnerRefId
     */
    public String getPartnerRefId() {
        return partnerRefId;
    }

    /**
     * 
     * @param partnerRefId
     *     The partner_ref_id
     */
    public void setPartnerRefId(String partnerRefId) {
        this.partnerRefId = partnerRefId;
    }

    /**
     * 
     * @return
     *     The merchRefId
     */
    public String getMerchRefId() {
        return merchRefId;
    }

    /**
     * 
     * @param merchRefId
     *     The merchant_ref_id
     */
    public void setMerchRefId(String merchRefId) {
        this.merchRefId = merchRefId;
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
        this.status = status;
    }

    /**
     * 
     * @return
     *     The timeCreated
     */
    public String getTimeCreated() {
        return timeCreated;
    }

    /**
     * 
     * @param timeCreated
     *     The time_created
     */
    public void setTimeCreated(String timeCreated) {
        this.timeCreated = timeCreated;
    }

    /**
     * 
     * @return
     *     The timeUpdated
     */
    public String getTimeUpdated() {
        return timeUpdated;
    }

    /**
     * 
     * @param timeUpdated
     *     The time_updated
     */
    public void setTimeUpdated(String timeUpdated) {
        this.timeUpdated = timeUpdated;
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
     *     The topupRequestId
     */
    public String getTopupRequestId() {
        return topupRequestId;
    }

    /**
     * 
     * @param topupRequestId
     *     The topup_request_id
     */
    public void setTopupRequestId(String topupRequestId) {
        this.topupRequestId = topupRequestId;
    }

    /**
     * 
     * @return
     *     The receiver
     */
    public Receiver getReceiver() {
        return receiver;
    }

    /**
     * 
     * @param receiver
     *     The receiver
     */
    public void setReceiver(Receiver receiver) {
        this.receiver = receiver;
    }

    /**
     * Reflection prints every instance field, role included, even though role plays no part in
     * equality.
     */
    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // Hashes fifteen fields, starting at 17 and for each multiplying by 37 and adding the
        // field's hash, null adding 0; role is not appended, matching equals.
        return new HashCodeBuilder().append(id).append(sendAttempt).append(domainCode).append(instrument).append(sender).append(topupAmount).append(productCatalogue).append(partnerRefId).append(merchRefId).append(status).append(timeCreated).append(timeUpdated).append(transactionId).append(topupRequestId).append(receiver).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        // Same reference is equal without comparing fields.
        if (other == this) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false before the cast.
        if ((other instanceof TopupTransactionsList) == false) {
            return false;
        }
        TopupTransactionsList rhs = ((TopupTransactionsList) other);
        // Compares the same fifteen fields hashCode uses, treating two nulls as equal and a null
        // against a value as unequal; nested objects use their own equals.
        return new EqualsBuilder().append(id, rhs.id).append(sendAttempt, rhs.sendAttempt).append(domainCode, rhs.domainCode).append(instrument, rhs.instrument).append(sender, rhs.sender).append(topupAmount, rhs.topupAmount).append(productCatalogue, rhs.productCatalogue).append(partnerRefId, rhs.partnerRefId).append(merchRefId, rhs.merchRefId).append(status, rhs.status).append(timeCreated, rhs.timeCreated).append(timeUpdated, rhs.timeUpdated).append(transactionId, rhs.transactionId).append(topupRequestId, rhs.topupRequestId).append(receiver, rhs.receiver).isEquals();
    }

}
