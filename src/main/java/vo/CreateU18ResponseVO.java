/*
 * Holds the strings epn and pepn as a JSON body for Gson, with equals, hashCode and toString built
 * from those same two fields.
 */
package vo;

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
     * Gives Gson a no-argument constructor to use before it fills the fields.
     */
    public CreateU18ResponseVO(){}
    public CreateU18ResponseVO(String epn, String pepn){
        this.epn=epn;
        this.pepn=pepn;
    }

    public String getEpn() {
        return epn;
    }

    public void setEpn(String epn) {
        this.epn = epn;
    }

    public String getPepn() {
        return pepn;
    }

    public void setPepn(String pepn) {
        this.pepn = pepn;
    }

    /**
     * Lists the fields by hand, so a new field must be added here as well as in hashCode and
     * equals.
     */
    @Override
    public String toString() {
        return new ToStringBuilder(this).append("epn", epn).append("pepn", pepn).toString();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(epn).append(pepn).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof CreateU18ResponseVO)) {
            return false;
        }
        CreateU18ResponseVO rhs = ((CreateU18ResponseVO) other);
        return new EqualsBuilder().append(epn, rhs.epn).append(pepn, rhs.pepn).isEquals();
    }

    /**
     * Writes the same field as setEpn; either name has the same effect.
     */
    public void setEPN(String epn) {
        this.epn=epn;
    }

    /**
     * Writes the same field as setPepn.
     */
    public void setPEPN(String pepn) {
        this.pepn=pepn;
    }
}
