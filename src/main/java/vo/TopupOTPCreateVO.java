/*
 * Request body that asks for a one-time code, written by Gson: the phone as a nested object with
 * country_code and national_number, a locale, a domain_id and an external_customer_id. There is no
 * constructor that takes these values, so a caller fills the fields through the setters before
 * sending.
 */
package vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body of a one-time code: the phone that receives it.
 */
public class TopupOTPCreateVO {
    @Expose
    @SerializedName("phone_number")
    private PhoneNumber phoneNumber;
    /**
     * Locale is a type of this package, not java.util.Locale, because the file imports no Locale.
     */
    @Expose
    @SerializedName("locale")
    private Locale locale;
    @Expose
    @SerializedName("domain_id")
    private String domainId;
    @Expose
    @SerializedName("external_customer_id")
    private String externalCustomerId;

    public PhoneNumber getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(PhoneNumber phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public String getDomainId() {
        return domainId;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public String getExternalCustomerId() {
        return externalCustomerId;
    }

    public void setExternalCustomerId(String externalCustomerId) {
        this.externalCustomerId = externalCustomerId;
    }
}
