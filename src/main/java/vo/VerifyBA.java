/*
 * Request body holding a single partner_details object, which Gson writes under that key to ask
 * whether a billing agreement exists.
 */
package vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body asking whether a billing agreement exists.
 */
public class VerifyBA {
    @Expose
    @SerializedName("partner_details")
    private PartnerDetails partnerDetails;

    public PartnerDetails getPartnerDetails() {
        return partnerDetails;
    }

    public void setPartnerDetails(PartnerDetails partnerDetails) {
        this.partnerDetails = partnerDetails;
    }
}
