/*
 * Gson target for the reply to creating a billing agreement, holding its status and the new
 * agreement id.
 */
package vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to a billing agreement creation; status "success" when it was made.
 */
public class CreateBAVOResponse {
    @Expose
    @SerializedName("status")
    private String status;
    /**
     * Should be read together with status; nothing here guarantees that it is set when the status
     * is not success.
     */
    @Expose
    @SerializedName("billing_agreement_id")
    private String billingAgreementId;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBillingAgreementId() {
        return billingAgreementId;
    }

    public void setBillingAgreementId(String billingAgreementId) {
        this.billingAgreementId = billingAgreementId;
    }
}
