/*
 * Gson-mapped request body with a country code and a postal code, written under snake_case JSON
 * keys.
 */
package vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The partial address that suggestions are asked for.
 */
public class AddressRequest {
    /**
     * Gson skips null fields by default, so an unset country code is left out of the JSON instead
     * of being sent as null.
     */
    @Expose
    @SerializedName("country_code")
    private String countryCode;
    @Expose
    @SerializedName("postal_code")
    private String postalCode;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }
}
