/*
 * Holds the body of a request that creates a scheduled top-up, as a mutable bean that Gson maps to
 * and from JSON through the snake_case key in each @SerializedName. Values are carried exactly as
 * given: the date, recurrence and identifiers stay plain strings with no parsing or checks, and
 * the amount, instrument and scheduler are nested objects whose own classes decide their JSON
 * shape. equals and hashCode cover the same seven fields in the same order, so an instance used as
 * a map key or set member must not be changed while it is stored there.
 */
package com.paypal.android.carica.commonFromBase.valueObject;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class TopupScheduleCreateVO {

    /**
     * Kept as the raw JSON string; nothing here parses it, so two values naming the same day in
     * different formats compare unequal in equals.
     */
    @SerializedName("start_date")
    @Expose
    private String startDate;
    /**
     * A free string with no allowed set of values enforced in this class.
     */
    @SerializedName("recurrence")
    @Expose
    private String recurrence;
    @SerializedName("domain_id")
    @Expose
    private String domainId;
    @SerializedName("topup_amount")
    @Expose
    private TopupAmount topupAmount;
    @SerializedName("product_catalogue")
    @Expose
    private String productCatalogue;
    @SerializedName("instrument")
    @Expose
    private Instrument instrument;
    @SerializedName("scheduler")
    @Expose
    private Scheduler scheduler;

    /**
     * Leaves every field null; Gson can use this constructor to create the object before it fills
     * the fields from JSON.
     */
    public TopupScheduleCreateVO() {
    }

    /**
     * Stores each argument as given, with no null checks and no copies, so the nested amount,
     * instrument and scheduler stay shared with the caller and later changes to them show up here.
     */
    public TopupScheduleCreateVO(String startDate, String recurrence, String domainId, TopupAmount topupAmount, String productCatalogue, Instrument instrument, Scheduler scheduler) {
        this.startDate = startDate;
        this.recurrence = recurrence;
        this.domainId = domainId;
        this.topupAmount = topupAmount;
        this.productCatalogue = productCatalogue;
        this.instrument = instrument;
        this.scheduler = scheduler;
    }

    /**
     * 
     * @return
     *     The startDate
     */
    public String getStartDate() {
        return startDate;
    }

    /**
     * 
     * @param startDate
     *     The start_date
     */
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    /**
     * 
     * @return
     *     The recurrence
     */
    public String getRecurrence() {
        return recurrence;
    }

    /**
     * 
     * @param recurrence
     *     The recurrence
     */
    public void setRecurrence(String recurrence) {
        this.recurrence = recurrence;
    }

    /**
     * 
     * @return
     *     The domainId
     */
    public String getDomainId() {
        return domainId;
    }

    /**
     * 
     * @param domainId
     *     The domain_id
     */
    public void setDomainId(String domainId) {
        this.domainId = domainId;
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
     *     The scheduler
     */
    public Scheduler getScheduler() {
        return scheduler;
    }

    /**
     * 
     * @param scheduler
     *     The scheduler
     */
    public void setScheduler(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    /**
     * Reflects over every instance field and prints nested objects through their own toString, so
     * the output grows as fields are added.
     */
    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    /**
     * Starts from the builder's default seed of 17 and, per field in this order, multiplies by 37
     * and adds that field's hash, with null adding 0; any field added to equals must be appended
     * here too, or equal objects could get different hashes.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(startDate).append(recurrence).append(domainId).append(topupAmount).append(productCatalogue).append(instrument).append(scheduler).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        // Same reference is equal without comparing fields.
        if (other == this) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false here before rhs is built.
        if ((other instanceof TopupScheduleCreateVO) == false) {
            return false;
        }
        TopupScheduleCreateVO rhs = ((TopupScheduleCreateVO) other);
        // EqualsBuilder treats two nulls as equal and one null as unequal, and compares the nested
        // objects through their own equals.
        return new EqualsBuilder().append(startDate, rhs.startDate).append(recurrence, rhs.recurrence).append(domainId, rhs.domainId).append(topupAmount, rhs.topupAmount).append(productCatalogue, rhs.productCatalogue).append(instrument, rhs.instrument).append(scheduler, rhs.scheduler).isEquals();
    }

}
