/*
 * Gson-mapped person name with six optional parts. Only given name and surname have accessors, so
 * the other parts are set through the full constructor or by Gson when reading JSON.
 */
package vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A person's name.
 */
public class Name {
    @Expose
    @SerializedName("prefix")
    private String prefix;
    @Expose
    @SerializedName("given_name")
    private String givenName;
    @Expose
    @SerializedName("surname")
    private String surname;
    @Expose
    @SerializedName("middle_name")
    private String middleName;
    @Expose
    @SerializedName("suffix")
    private String suffix;
    @Expose
    @SerializedName("alternate_full_name")
    private String alternateFullName;

    /**
     * No-argument form, used by Gson and by callers that then use the two setters.
     */
    public Name() {
    }

    /**
     * Arguments follow the field order, prefix first and alternate full name last. Pass null for
     * parts to omit, which default Gson then leaves out of the JSON.
     */
    public Name(String prefix, String givenName, String surname, String middleName, String suffix,
                String alternateFullName) {
        this.prefix = prefix;
        this.givenName = givenName;
        this.surname = surname;
        this.middleName = middleName;
        this.suffix = suffix;
        this.alternateFullName = alternateFullName;
    }

    public String getGivenName() {
        return givenName;
    }

    public void setGivenName(String givenName) {
        this.givenName = givenName;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }
}
