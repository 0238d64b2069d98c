/*
 * Gson-mapped request body for creating a user. It has plain string fields plus a nested phone
 * number and name, each written under the snake_case key in its annotation.
 */
package vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body creating a top-up user (for example an under-18 one).
 */
public class AppOnboardingVO {
    /**
     * Unset fields stay null, and Gson with its default settings omits them from the body.
     */
    @Expose
    @SerializedName("type")
    private String type;
    /**
     * Kept as a string, so the caller formats the date; nothing here checks it.
     */
    @Expose
    @SerializedName("date_of_birth")
    private String dateOfBirth;
    @Expose
    @SerializedName("domain_id")
    private String domainId;
    @Expose
    @SerializedName("email")
    private String email;
    /**
     * PhoneNumber and Name are serialized as nested JSON objects under phone_number and name, each
     * with its own annotated fields.
     */
    @Expose
    @SerializedName("phone_number")
    private PhoneNumber phoneNumber;
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("name")
    private Name name;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getDomainId() {
        return domainId;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public PhoneNumber getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(PhoneNumber phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Name getName() {
        return name;
    }

    public void setName(Name name) {
        this.name = name;
    }
}
