package vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Whether the user has a billing agreement: "yes" or "no".
 */
public class VerifyBAResponseVO {
    @Expose
    @SerializedName("billing_agreement_exist")
    private String billingAgreementExist;

    public String getBillingAgreementExist() {
        return billingAgreementExist;
    }

    public void setBillingAgreementExist(String billingAgreementExist) {
        this.billingAgreementExist = billingAgreementExist;
    }
}
