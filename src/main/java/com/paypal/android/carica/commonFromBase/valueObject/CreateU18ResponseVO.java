/*
 * Gson-mapped response holding two strings, epn and pepn. toString names both fields explicitly
 * instead of using reflection, and equals and hashCode use the same pair. Each field has two
 * setters, and both of them write the same storage.
 */
package com.paypal.android.carica.commonFromBase.valueObject;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class CreateU18ResponseVO {

    @Expose
    @SerializedName("epn")
    private String epn;
    @Expose
    @SerializedName("pepn")
    private String pepn;

    /**
     * No args constructor for use in serialization
     * 
     */
    public CreateU18ResponseVO() {
    }

    /**
     * 
     * @param epn
     * @param pepn
     */
    public CreateU18ResponseVO(String epn, String pepn) {
        this.epn = epn;
        this.pepn = pepn;
    }

    /**
     * 
     * @return
     *     The epn
     */
    public String getEpn() {
        return epn;
    }

    /**
     * 
     * @param epn
     *     The epn
     */
    public void setEpn(String epn) {
        this.epn = epn;
    }

    /**
     * 
     * @return
     *     The pepn
     */
    public String getPepn() {
        return pepn;
    }

    /**
     * 
     * @param pepn
     *     The pepn
     */
    public void setPepn(String pepn) {
        this.pepn = pepn;
    }

    @Override
    public String toString() {
        // Builds the text from the two named fields. With the default style, epn "a" and pepn "b"
        // give the class name, an identity hash and [epn=a,pepn=b].
        return new ToStringBuilder(this).append("epn", epn).append("pepn", pepn).toString();
    }

    @Override
    public int hashCode() {
        // Hashes both fields, matching equals.
        return new HashCodeBuilder().append(epn).append(pepn).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof CreateU18ResponseVO) == false) {
            return false;
        }
        CreateU18ResponseVO rhs = ((CreateU18ResponseVO) other);
        // Equal only when both epn and pepn match, with null counted as a value.
        return new EqualsBuilder().append(epn, rhs.epn).append(pepn, rhs.pepn).isEquals();
    }

    /**
     * Same effect as setEpn; either name sets the same field.
     */
    public void setEPN(String epn) {
        this.epn = epn;
    }

    /**
     * Same effect as setPepn.
     */
    public void setPEPN(String pepn) {
        this.pepn = pepn;
    }

}
