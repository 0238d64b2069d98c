/*
 * Gson-mapped pair of partner name and identifier, embedded in requests such as the payment client
 * token body.
 */
package vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The carrier (partner) a request is for, from a product line of the catalog.
 */
public class PartnerDetails {
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("identifier")
    private String identifier;

    public PartnerDetails() {
    }

    /**
     * Name comes first and identifier second; both strings are stored as given, and the
     * no-argument constructor serves Gson.
     */
    public PartnerDetails(String name, String identifier) {
        this.name = name;
        this.identifier = identifier;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }
}
