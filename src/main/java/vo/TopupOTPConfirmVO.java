/*
 * Holds a JSON body for Gson with a phone number object, a pin, a domain id and an onboard type.
 * It defines no equals or hashCode, so two instances compare equal only when they are the same
 * object.
 */
package vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TopupOTPConfirmVO {
    @Expose
    @SerializedName("phone_number")
    private PhoneNumber phoneNumber;
    /**
     * Stored as a String so leading zeros survive; "0123" held as a number would become 123.
     */
    @Expose
    @SerializedName("pin")
    private String pin;


    @Expose
    @SerializedName("domain_id")
    private String domainId;
    @Expose
    @SerializedName("onboard_type")
    private String onboardType;

    public PhoneNumber getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(PhoneNumber phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getDomainId() {
        return domainId;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public String getOnboardType() {
        return onboardType;
    }

    public void setOnboardType(String onboardType) {
        this.onboardType = onboardType;
    }
}
