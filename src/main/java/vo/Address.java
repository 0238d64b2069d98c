/*
 * Holds an address as Gson maps it to and from JSON: a nested object under "address", one string
 * under "complete_address" and a list of strings under "formatted_address". Gson reads and writes
 * the fields directly, so the accessors serve Java callers.
 */
package vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Address {

    @Expose
    @SerializedName("address")
    private FormattedAddress address;
    @Expose
    @SerializedName("complete_address")
    private String completeAddress;

    /**
     * Starts as null, so when the key is absent getFormattedAddress returns null rather than an
     * empty list.
     */
    @Expose
    @SerializedName("formatted_address")
    private List<String> formattedAddress = null;



    public FormattedAddress getAddress() {
        return address;
    }

    public void setAddress(FormattedAddress address) {
        this.address = address;
    }

    public List<String> getFormattedAddress() {
        return formattedAddress;
    }

    public void setFormattedAddress(List<String> formattedAddress) {
        this.formattedAddress = formattedAddress;
    }

    public String getCompleteAddress() {
        return completeAddress;
    }

    public void setCompleteAddress(String completeAddress) {
        this.completeAddress = completeAddress;
    }
}
