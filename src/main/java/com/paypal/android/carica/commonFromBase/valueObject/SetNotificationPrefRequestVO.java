/*
 * Carries four string settings under the JSON keys topup_requested, topup_performed,
 * topup_received and topup_reminder as a Gson-mapped bean. It is filled either by the
 * four-argument constructor or by the no-arg constructor plus setters. equals and hashCode treat
 * it as a value built from all four strings, and toString prints them by reflection.
 */
package com.paypal.android.carica.commonFromBase.valueObject;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class SetNotificationPrefRequestVO {

    @Expose
    @SerializedName("topup_requested")
    private String topupRequested;
    @Expose
    @SerializedName("topup_performed")
    private String topupPerformed;
    @Expose
    @SerializedName("topup_received")
    private String topupReceived;
    @Expose
    @SerializedName("topup_reminder")
    private String topupReminder;

    /**
     * No args constructor for use in serialization
     *
     */
    public SetNotificationPrefRequestVO() {
    }

    /**
     * Arguments follow the field and JSON key order. All four are String, so swapping two compiles
     * without error and silently stores each value under the wrong key.
     */
    public SetNotificationPrefRequestVO(String topupRequested, String topupPerformed, String topupReceived, String topupReminder) {
        this.topupRequested = topupRequested;
        this.topupPerformed = topupPerformed;
        this.topupReceived = topupReceived;
        this.topupReminder = topupReminder;
    }

    /**
     *
     * @return
     * The topupRequested
     */
    public String getTopupRequested() {
        return topupRequested;
    }

    /**
     *
     * @param topupRequested
     * The topup_requested
     */
    public void setTopupRequested(String topupRequested) {
        // Setters return void, so unlike the with methods of ScheduleTopupUpdateResponseVO they
        // cannot be chained.
        this.topupRequested = topupRequested;
    }

    /**
     *
     * @return
     * The topupPerformed
     */
    public String getTopupPerformed() {
        return topupPerformed;
    }

    /**
     *
     * @param topupPerformed
     * The topup_performed
     */
    public void setTopupPerformed(String topupPerformed) {
        this.topupPerformed = topupPerformed;
    }

    /**
     *
     * @return
     * The topupReceived
     */
    public String getTopupReceived() {
        return topupReceived;
    }

    /**
     *
     * @param topupReceived
     * The topup_received
     */
    public void setTopupReceived(String topupReceived) {
        this.topupReceived = topupReceived;
    }

    /**
     *
     * @return
     * The topupReminder
     */
    public String getTopupReminder() {
        return topupReminder;
    }

    /**
     *
     * @param topupReminder
     * The topup_reminder
     */
    public void setTopupReminder(String topupReminder) {
        this.topupReminder = topupReminder;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // Each null append only multiplies the running total by 37, so with all four fields null
        // the result is 17 × 37^4 = 31860737. A freshly built no-arg instance therefore always
        // hashes to that value.
        return new HashCodeBuilder().append(topupRequested).append(topupPerformed).append(topupReceived).append(topupReminder).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // Rejects null and unrelated types before the cast below, so the cast cannot throw
        // ClassCastException.
        if ((other instanceof SetNotificationPrefRequestVO) == false) {
            return false;
        }
        SetNotificationPrefRequestVO rhs = ((SetNotificationPrefRequestVO) other);
        // Two instances are equal only when all four strings match, with null matching only null.
        return new EqualsBuilder().append(topupRequested, rhs.topupRequested).append(topupPerformed, rhs.topupPerformed).append(topupReceived, rhs.topupReceived).append(topupReminder, rhs.topupReminder).isEquals();
    }

}
