/*
 * Request body for the product catalog, which Gson writes as country_code plus an optional nested
 * phone_number object. The three constructors cover an empty body, a country alone, and a country
 * with a phone. A null phone is left out of the JSON unless the Gson instance is set to serialize
 * nulls.
 */
package vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body of the product catalog: the country and, optionally, the phone it is for.
 */
public class ProductDetailsGetBody {
    @Expose
    @SerializedName("country_code")
    private String countryCode;
    @Expose
    @SerializedName("phone_number")
    private PhoneNumber phoneNumber;

    public ProductDetailsGetBody() {
    }

    /**
     * Leaves phoneNumber null, for a catalog requested by country alone.
     */
    public ProductDetailsGetBody(String countryCode) {
        this.countryCode = countryCode;
    }

    public ProductDetailsGetBody(String countryCode, PhoneNumber phoneNumber) {
        this.countryCode = countryCode;
        this.phoneNumber = phoneNumber;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public PhoneNumber getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(PhoneNumber phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
