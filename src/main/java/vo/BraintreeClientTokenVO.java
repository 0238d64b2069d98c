/*
 * Gson-mapped body that asks for a payment client token for one country and one partner.
 */
package vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body of the payment client token.
 */
public class BraintreeClientTokenVO {
    @Expose
    @SerializedName("country_code")
    private String countryCode;
    /**
     * Serialized under partner_details as a nested object holding the PartnerDetails name and
     * identifier.
     */
    @Expose
    @SerializedName("partner_details")
    private PartnerDetails partnerDetails;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public PartnerDetails getPartnerDetails() {
        return partnerDetails;
    }

    public void setPartnerDetails(PartnerDetails partnerDetails) {
        this.partnerDetails = partnerDetails;
    }
}
