/*
 * Holds the JSON fields of a scheduled top-up update reply as a mutable bean that Gson fills and
 * writes through the @SerializedName keys; for example, start_date maps to startDate. Values enter
 * through the no-arg constructor plus setters, the all-args constructor, or the chained with
 * methods, and leave through the getters. equals, hashCode and toString all read the same ten
 * fields. Any field added later must join both equals and hashCode so that equal objects keep
 * equal hash codes.
 */
package com.paypal.android.carica.commonFromBase.valueObject;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class ScheduleTopupUpdateResponseVO {

    /**
     * links starts as an empty ArrayList, so an instance made with the no-arg constructor returns
     * an empty list rather than null. That holds until setLinks, withLinks or the all-args
     * constructor replaces it, and any of those can set it to null.
     */
    @Expose
    @SerializedName("links")
    private List<Link> links = new ArrayList<>();
    @Expose
    @SerializedName("request_id")
    private String requestId;
    @Expose
    @SerializedName("start_date")
    private String startDate;
    @Expose
    @SerializedName("domain_id")
    private String domainId;
    @Expose
    @SerializedName("topup_amount")
    private TopupAmount topupAmount;
    @Expose
    @SerializedName("instrument")
    private Instrument instrument;
    @Expose
    @SerializedName("scheduler")
    private Scheduler scheduler;
    @Expose
    @SerializedName("time_created")
    private String timeCreated;
    @Expose
    @SerializedName("time_updated")
    private String timeUpdated;
    @Expose
    @SerializedName("status")
    private String status;

    /**
     * No args constructor for use in serialization
     *
     */
    public ScheduleTopupUpdateResponseVO() {
    }

    /**
     * Parameter order differs from field order: links is declared first but comes last here, so
     * positional callers must follow this signature and not the field list.
     */
    public ScheduleTopupUpdateResponseVO(String requestId, String startDate, String domainId, TopupAmount topupAmount, Instrument instrument, Scheduler scheduler, String timeCreated, String timeUpdated, String status, List<Link> links) {
        this.requestId = requestId;
        this.startDate = startDate;
        this.domainId = domainId;
        this.topupAmount = topupAmount;
        this.instrument = instrument;
        this.scheduler = scheduler;
        this.timeCreated = timeCreated;
        this.timeUpdated = timeUpdated;
        this.status = status;
        // The list is stored as given, not copied, so later changes the caller makes to it show up
        // in this object and in its equals and hashCode.
        this.links = links;
    }

    /**
     *
     * @return
     * The requestId
     */
    public String getRequestId() {
        return requestId;
    }

    /**
     *
     * @param requestId
     * The request_id
     */
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * Sets the field on this same instance and returns it so calls chain, e.g. new
     * ScheduleTopupUpdateResponseVO().withRequestId(a).withStatus(b). No copy is made, so every
     * reference to the object sees the change.
     */
    public ScheduleTopupUpdateResponseVO withRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    /**
     *
     * @return
     * The startDate
     */
    public String getStartDate() {
        return startDate;
    }

    /**
     *
     * @param startDate
     * The start_date
     */
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public ScheduleTopupUpdateResponseVO withStartDate(String startDate) {
        this.startDate = startDate;
        return this;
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

    public ScheduleTopupUpdateResponseVO withDomainId(String domainId) {
        this.domainId = domainId;
        return this;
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

    public ScheduleTopupUpdateResponseVO withTopupAmount(TopupAmount topupAmount) {
        this.topupAmount = topupAmount;
        return this;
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

    public ScheduleTopupUpdateResponseVO withInstrument(Instrument instrument) {
        this.instrument = instrument;
        return this;
    }

    /**
     *
     * @return
     * The scheduler
     */
    public Scheduler getScheduler() {
        return scheduler;
    }

    /**
     *
     * @param scheduler
     * The scheduler
     */
    public void setScheduler(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    public ScheduleTopupUpdateResponseVO withScheduler(Scheduler scheduler) {
        this.scheduler = scheduler;
        return this;
    }

    /**
     *
     * @return
     * The timeCreated
     */
    public String getTimeCreated() {
        return timeCreated;
    }

    /**
     *
     * @param timeCreated
     * The time_created
     */
    public void setTimeCreated(String timeCreated) {
        this.timeCreated = timeCreated;
    }

    public ScheduleTopupUpdateResponseVO withTimeCreated(String timeCreated) {
        this.timeCreated = timeCreated;
        return this;
    }

    /**
     *
     * @return
     * The timeUpdated
     */
    public String getTimeUpdated() {
        return timeUpdated;
    }

    /**
     *
     * @param timeUpdated
     * The time_updated
     */
    public void setTimeUpdated(String timeUpdated) {
        this.timeUpdated = timeUpdated;
    }

    public ScheduleTopupUpdateResponseVO withTimeUpdated(String timeUpdated) {
        this.timeUpdated = timeUpdated;
        return this;
    }

    /**
     *
     * @return
     * The status
     */
    public String getStatus() {
        return status;
    }

    /**
     *
     * @param status
     * The status
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public ScheduleTopupUpdateResponseVO withStatus(String status) {
        this.status = status;
        return this;
    }

    /**
     *
     * @return
     * The links
     */
    public List<Link> getLinks() {
        // Returns the stored list itself, so adding to or removing from it changes this object's
        // state and its hash code.
        return links;
    }

    /**
     *
     * @param links
     * The links
     */
    public void setLinks(List<Link> links) {
        this.links = links;
    }

    public ScheduleTopupUpdateResponseVO withLinks(List<Link> links) {
        this.links = links;
        return this;
    }

    @Override
    public String toString() {
        // reflectionToString reads every field by reflection, so its output follows the field list
        // without edits here; nested objects print through their own toString.
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // HashCodeBuilder starts at 17, and each appended value multiplies the running total by 37
        // and adds its hash, while a null adds nothing. Order therefore matters, and the field set
        // must match equals. links adds the list's content-based hash, which is 1 for an empty
        // list.
        return new HashCodeBuilder().append(requestId).append(startDate).append(domainId).append(topupAmount).append(instrument).append(scheduler).append(timeCreated).append(timeUpdated).append(status).append(links).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false; it is true for subclass
        // instances too.
        if ((other instanceof ScheduleTopupUpdateResponseVO) == false) {
            return false;
        }
        ScheduleTopupUpdateResponseVO rhs = ((ScheduleTopupUpdateResponseVO) other);
        // EqualsBuilder compares each pair with equals, treats two nulls as equal, and skips the
        // rest once a pair differs. links compares element by element in order, so the same Link
        // objects in a different order are unequal.
        return new EqualsBuilder().append(requestId, rhs.requestId).append(startDate, rhs.startDate).append(domainId, rhs.domainId).append(topupAmount, rhs.topupAmount).append(instrument, rhs.instrument).append(scheduler, rhs.scheduler).append(timeCreated, rhs.timeCreated).append(timeUpdated, rhs.timeUpdated).append(status, rhs.status).append(links, rhs.links).isEquals();
    }

}
