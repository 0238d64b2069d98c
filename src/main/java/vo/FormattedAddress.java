/*
 * Gson target for one suggested address, split into line, city, state, postal code and country
 * code.
 */
package vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The parts of a suggested address.
 */
public class FormattedAddress {
    @Expose
    @SerializedName("address_line_1")
    private String line1;
    /**
     * The Java names differ from the JSON keys: admin_area_2 fills city and admin_area_1 fills
     * state. Renaming a field keeps the mapping, but editing an annotation changes it.
     */
    @Expose
    @SerializedName("admin_area_2")
    private String city;
    @Expose
    @SerializedName("admin_area_1")
    private String state;
    @Expose
    @SerializedName("postal_code")
    private String postalCode;
    @Expose
    @SerializedName("country_code")
    private String countryCode;

    public String getLine1() {
        return line1;
    }

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
