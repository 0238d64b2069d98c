/*
 * Gson-mapped holder of a country code and a language, written under country_code and language.
 * Because the class shares its simple name with java.util.Locale, code in package vo gets this
 * class for the name Locale unless it imports java.util.Locale explicitly.
 */
package vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Country and language the one-time code message is sent in.
 */
public class Locale {
    @Expose
    @SerializedName("country_code")
    private String countryCode;
    @Expose
    @SerializedName("language")
    private String language;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
