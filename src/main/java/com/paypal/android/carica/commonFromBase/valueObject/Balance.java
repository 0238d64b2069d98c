/*
 * Gson-mapped model of one balance entry: a type string, three nested balance objects and two
 * expiry dates kept as raw strings. @SerializedName binds each field to a snake_case JSON key, and
 * @Expose keeps the field when Gson is built to skip unexposed fields. Values can be set through
 * the full constructor, plain setters or chainable with* methods, and all of these change this
 * same instance. equals and hashCode use the same six fields, so two balances match exactly when
 * every field matches.
 */
package com.paypal.android.carica.commonFromBase.valueObject;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class Balance {
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("available_balance")
    private AvailableBalance availableBalance;
    @Expose
    @SerializedName("limited_balance")
    private LimitedBalance limitedBalance;
    @Expose
    @SerializedName("accumulated_balance")
    private AccumulatedBalance accumulatedBalance;
    /**
     * Kept as the JSON string; nothing here parses or validates the date format.
     */
    @Expose
    @SerializedName("balance_expiry_date")
    private String balanceExpiryDate;
    @Expose
    @SerializedName("service_expiry_date")
    private String serviceExpiryDate;

    /**
     * No args constructor for use in serialization
     * 
     */
    public Balance() {
    }

    /**
     * 
     * @param accumulatedBalance
     * @param availableBalance
     * @param serviceExpiryDate
     * @param balanceExpiryDate
     * @param type
     * @param limitedBalance
     */
    public Balance(String type, AvailableBalance availableBalance, LimitedBalance limitedBalance, AccumulatedBalance accumulatedBalance, String balanceExpiryDate, String serviceExpiryDate) {
        // Fills every field in one call. Any argument may be null, and equals and hashCode treat
        // null as an ordinary value.
        this.type = type;
        this.availableBalance = availableBalance;
        this.limitedBalance = limitedBalance;
        this.accumulatedBalance = accumulatedBalance;
        this.balanceExpiryDate = balanceExpiryDate;
        this.serviceExpiryDate = serviceExpiryDate;
    }

    /**
     * 
     * @return
     *     The type
     */
    public String getType() {
        return type;
    }

    /**
     * 
     * @param type
     *     The type
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Chainable form of setType: it changes this object and returns it, so a call like new
     * Balance().withType(t).withAvailableBalance(a) builds one instance step by step.
     */
    public Balance withType(String type) {
        this.type = type;
        return this;
    }

    /**
     * 
     * @return
     *     The availableBalance
     */
    public AvailableBalance getAvailableBalance() {
        return availableBalance;
    }

    /**
     * 
     * @param availableBalance
     *     The available_balance
     */
    public void setAvailableBalance(AvailableBalance availableBalance) {
        this.availableBalance = availableBalance;
    }

    public Balance withAvailableBalance(AvailableBalance availableBalance) {
        this.availableBalance = availableBalance;
        return this;
    }

    /**
     * 
     * @return
     *     The limitedBalance
     */
    public LimitedBalance getLimitedBalance() {
        return limitedBalance;
    }

    /**
     * 
     * @param limitedBalance
     *     The limited_balance
     */
    public void setLimitedBalance(LimitedBalance limitedBalance) {
        this.limitedBalance = limitedBalance;
    }

    public Balance withLimitedBalance(LimitedBalance limitedBalance) {
        this.limitedBalance = limitedBalance;
        return this;
    }

    /**
     * 
     * @return
     *     The accumulatedBalance
     */
    public AccumulatedBalance getAccumulatedBalance() {
        return accumulatedBalance;
    }

    /**
     * 
     * @param accumulatedBalance
     *     The accumulated_balance
     */
    public void setAccumulatedBalance(AccumulatedBalance accumulatedBalance) {
        this.accumulatedBalance = accumulatedBalance;
    }

    public Balance withAccumulatedBalance(AccumulatedBalance accumulatedBalance) {
        this.accumulatedBalance = accumulatedBalance;
        return this;
    }

    /**
     * 
     * @return
     *     The balanceExpiryDate
     */
    public String getBalanceExpiryDate() {
        return balanceExpiryDate;
    }

    /**
     * 
     * @param balanceExpiryDate
     *     The balance_expiry_date
     */
    public void setBalanceExpiryDate(String balanceExpiryDate) {
        this.balanceExpiryDate = balanceExpiryDate;
    }

    /**
     * Same chaining pattern as withType; the date string is stored exactly as given.
     */
    public Balance withBalanceExpiryDate(String balanceExpiryDate) {
        this.balanceExpiryDate = balanceExpiryDate;
        return this;
    }

    /**
     * 
     * @return
     *     The serviceExpiryDate
     */
    public String getServiceExpiryDate() {
        return serviceExpiryDate;
    }

    /**
     * 
     * @param serviceExpiryDate
     *     The service_expiry_date
     */
    public void setServiceExpiryDate(String serviceExpiryDate) {
        this.serviceExpiryDate = serviceExpiryDate;
    }

    public Balance withServiceExpiryDate(String serviceExpiryDate) {
        this.serviceExpiryDate = serviceExpiryDate;
        return this;
    }

    @Override
    public String toString() {
        // Reflection lists every declared field with its value; nested balance objects print
        // through their own toString.
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, in a fixed order. All of them are
        // mutable, so changing one after the object goes into a hash-based collection changes its
        // hash, and the collection can no longer find it.
        return new HashCodeBuilder().append(type).append(availableBalance).append(limitedBalance).append(accumulatedBalance).append(balanceExpiryDate).append(serviceExpiryDate).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        // Identity shortcut before any field comparison.
        if (other == this) {
            return true;
        }
        // instanceof also rejects null, so equals(null) returns false.
        if ((other instanceof Balance) == false) {
            return false;
        }
        Balance rhs = ((Balance) other);
        // EqualsBuilder compares each pair with null-aware equals and skips the remaining pairs
        // once one differs.
        return new EqualsBuilder().append(type, rhs.type).append(availableBalance, rhs.availableBalance).append(limitedBalance, rhs.limitedBalance).append(accumulatedBalance, rhs.accumulatedBalance).append(balanceExpiryDate, rhs.balanceExpiryDate).append(serviceExpiryDate, rhs.serviceExpiryDate).isEquals();
    }

}
