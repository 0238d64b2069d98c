/*
 * Gson-mapped body part that carries the customer's IP address under ip_address.
 */
package vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Customer data sent with a billing agreement.
 */
public class CustomerDetails {
    @Expose
    @SerializedName("ip_address")
    private String ipAddress;

    /**
     * The no-argument constructor lets Gson create instances when reading JSON; the other
     * constructor fills the address directly.
     */
    public CustomerDetails() {
    }

    public CustomerDetails(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }
}
