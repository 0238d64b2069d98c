/*
 * Groups a nonce, a simulation string and three nested detail objects into one JSON body for Gson,
 * and gives value semantics through commons-lang builders. The toString, hashCode and equals
 * methods cover the same five fields, so two instances with equal field values hash alike and
 * compare equal.
 */
package vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class CreateBA {
    @Expose
    @SerializedName("nonce")
    private String nonce;
    /**
     * Kept as a String, so Gson writes whatever text is set, such as "true", as a quoted JSON
     * string rather than a boolean.
     */
    @Expose
    @SerializedName("simulation")
    private String simulation;

    @Expose
    @SerializedName("customer_details")
    private CustomerDetails customerDetails;
    @Expose
    @SerializedName("device_data")
    private DeviceData deviceData;

    @Expose
    @SerializedName("partner_details")
    private PartnerDetails partnerDetails;

    public PartnerDetails getPartnerDetails() {
        return partnerDetails;
    }

    public void setPartnerDetails(PartnerDetails partnerDetails) {
        this.partnerDetails = partnerDetails;
    }



    public String getSimulation() {
        return simulation;
    }

    public void setSimulation(String simulation) {
        this.simulation = simulation;
    }



    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public CustomerDetails getCustomerDetails() {
        return customerDetails;
    }

    public void setCustomerDetails(CustomerDetails customerDetails) {
        this.customerDetails = customerDetails;
    }

    public DeviceData getDeviceData() {
        return deviceData;
    }

    public void setDeviceData(DeviceData deviceData) {
        this.deviceData = deviceData;
    }

    /**
     * Uses reflection, so any field added later shows up in the output without editing this
     * method.
     */
    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    /**
     * Must append the same fields as equals; a field added to one and not the other breaks the
     * hashCode contract that HashMap and HashSet rely on.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(partnerDetails).append(simulation).append(nonce).append(customerDetails).append(deviceData).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // The instanceof test also rejects null, so equals(null) returns false.
        if (!(other instanceof CreateBA)) {
            return false;
        }
        CreateBA rhs = ((CreateBA) other);
        // Nested details are compared through their own equals methods, so their value semantics
        // decide the result here.
        return new EqualsBuilder().append(partnerDetails, rhs.partnerDetails).append(simulation, rhs.simulation).append(nonce, rhs.nonce).append(customerDetails, rhs.customerDetails).append(deviceData, rhs.deviceData).isEquals();
    }

}
