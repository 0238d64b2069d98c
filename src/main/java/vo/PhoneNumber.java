/*
 * Holds a phone number split into a country calling code and a national number, both kept as
 * strings. Gson reads and writes the fields under the snake_case keys, and @Expose keeps them in
 * when the Gson instance is built to drop fields that lack that annotation.
 */
package vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A phone number as the top-up service takes it: country calling code and national number.
 */
public class PhoneNumber {
    @Expose
    @SerializedName("country_code")
    private String countryCode;
    @Expose
    @SerializedName("national_number")
    private String nationalNumber;

    /**
     * Leaves both fields null; Gson can build the object through this constructor when it reads a
     * reply.
     */
    public PhoneNumber() {
    }

    public PhoneNumber(String countryCode, String nationalNumber) {
        this.countryCode = countryCode;
        this.nationalNumber = nationalNumber;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getNationalNumber() {
        return nationalNumber;
    }

    public void setNationalNumber(String nationalNumber) {
        this.nationalNumber = nationalNumber;
    }
}
