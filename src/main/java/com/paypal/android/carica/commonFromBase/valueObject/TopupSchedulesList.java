/*
 * Describes a stored top-up schedule record: the fields a create request carries, minus the
 * product catalogue, plus a schedule id, creation and update times and a status. Gson maps each
 * field through its @SerializedName key. Every field has a getter, a setter and a with-method that
 * sets the field and returns the same object so several values can be set in one chained
 * expression. equals and hashCode both use all ten fields in one order, and since all are mutable,
 * a record held in a hash-based collection must not be changed while it is there.
 */
package com.paypal.android.carica.commonFromBase.valueObject;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class TopupSchedulesList {

    /**
     * Part of equals and hashCode like every other field, so two records with the same schedule id
     * but a different status or update time are not equal.
     */
    @SerializedName("schedule_id")
    @Expose
    private String scheduleId;

    /**
     * Held as the raw JSON string; no parsing happens here, so equality is exact text comparison.
     */
    @SerializedName("start_date")
    @Expose
    private String startDate;

    @SerializedName("recurrence")
    @Expose
    private String recurrence;

    @SerializedName("domain_id")
    @Expose
    private String domainId;

    @SerializedName("topup_amount")
    @Expose
    private TopupAmount topupAmount;

    @SerializedName("instrument")
    @Expose
    private Instrument instrument;

    @SerializedName("scheduler")
    @Expose
    private Scheduler scheduler;

    /**
     * Both timestamps are kept exactly as received; nothing in this class parses, orders or
     * updates them.
     */
    @SerializedName("time_created")
    @Expose
    private String timeCreated;

    @SerializedName("time_updated")
    @Expose
    private String timeUpdated;

    /**
     * A free string; no set of allowed statuses is enforced in this class.
     */
    @SerializedName("status")
    @Expose
    private String status;

    /**
     * Leaves all ten fields null; Gson can use it to create the object before filling fields from
     * JSON.
     */
    public TopupSchedulesList() {
    }

    /**
     * Assigns the arguments as given, without null checks or copies, so nested amount, instrument
     * and scheduler objects remain shared with the caller.
     */
    public TopupSchedulesList(String scheduleId, String startDate, String recurrence, String domainId, TopupAmount topupAmount, Instrument instrument, Scheduler scheduler, String timeCreated, String timeUpdated, String status) {
        this.scheduleId = scheduleId;
        this.startDate = startDate;
        this.recurrence = recurrence;
        this.domainId = domainId;
        this.topupAmount = topupAmount;
        this.instrument = instrument;
        this.scheduler = scheduler;
        this.timeCreated = timeCreated;
        this.timeUpdated = timeUpdated;
        this.status = status;
    }

    /**
     * 
     * @return
     *     The scheduleId
     */
    public String getScheduleId() {
        return scheduleId;
    }

    /**
     * 
     * @param scheduleId
     *     The schedule_id
     */
    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    /**
     * Changes this object in place and returns this, not a copy: new
     * TopupSchedulesList().withScheduleId(a).withStatus(b) builds a single object with both fields
     * set, and calling it on a record already stored in a HashSet changes that record's hash.
     */
    public TopupSchedulesList withScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
        return this;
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

    public TopupSchedulesList withStartDate(String startDate) {
        this.startDate = startDate;
        return this;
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

    public TopupSchedulesList withRecurrence(String recurrence) {
        this.recurrence = recurrence;
        return this;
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

    public TopupSchedulesList withDomainId(String domainId) {
        this.domainId = domainId;
        return this;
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

    public TopupSchedulesList withTopupAmount(TopupAmount topupAmount) {
        this.topupAmount = topupAmount;
        return this;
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

    public TopupSchedulesList withInstrument(Instrument instrument) {
        this.instrument = instrument;
        return this;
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
     * Like the other with-methods, it keeps the reference passed in, so the schedule object is
     * shared rather than copied.
     */
    public TopupSchedulesList withScheduler(Scheduler scheduler) {
        this.scheduler = scheduler;
        return this;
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

    public TopupSchedulesList withTimeCreated(String timeCreated) {
        this.timeCreated = timeCreated;
        return this;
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

    public TopupSchedulesList withTimeUpdated(String timeUpdated) {
        this.timeUpdated = timeUpdated;
        return this;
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

    public TopupSchedulesList withStatus(String status) {
        this.status = status;
        return this;
    }

    /**
     * Prints every instance field by reflection, nested objects through their own toString.
     */
    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    /**
     * Seed 17, then multiply by 37 and add each field's hash in this order, null adding 0; the
     * field list must stay in step with equals.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(scheduleId).append(startDate).append(recurrence).append(domainId).append(topupAmount).append(instrument).append(scheduler).append(timeCreated).append(timeUpdated).append(status).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // Also rejects null, since instanceof is false for it.
        if ((other instanceof TopupSchedulesList) == false) {
            return false;
        }
        TopupSchedulesList rhs = ((TopupSchedulesList) other);
        // Two nulls count as equal, a null against a value as unequal; nested amount, instrument
        // and scheduler are compared through their own equals.
        return new EqualsBuilder().append(scheduleId, rhs.scheduleId).append(startDate, rhs.startDate).append(recurrence, rhs.recurrence).append(domainId, rhs.domainId).append(topupAmount, rhs.topupAmount).append(instrument, rhs.instrument).append(scheduler, rhs.scheduler).append(timeCreated, rhs.timeCreated).append(timeUpdated, rhs.timeUpdated).append(status, rhs.status).isEquals();
    }

}
