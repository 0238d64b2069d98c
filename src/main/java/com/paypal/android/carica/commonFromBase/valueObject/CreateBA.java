/*
 * Gson-mapped request body that groups partner details, a simulation value, a nonce, customer
 * details and device data under snake_case JSON keys. Every field has @Expose, so it is written
 * even when Gson skips unexposed fields. The object is filled through setters after the
 * no-argument constructor, and equals, hashCode and toString all work over the same five fields.
 */
package com.paypal.android.carica.commonFromBase.valueObject;

import vo.CustomerDetails;
import vo.DeviceData;
import vo.PartnerDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class CreateBA {

    @Expose
    @SerializedName("partner_details")
    private PartnerDetails partnerDetails;
    /**
     * Stored as a String rather than a boolean; when it is left null, Gson omits the key unless it
     * is set to serialize nulls.
     */
    @Expose
    @SerializedName("simulation")
    private String simulation;
    /**
     * Carried as an opaque string; nothing here checks or transforms it.
     */
    @Expose
    @SerializedName("nonce")
    private String nonce;
    @Expose
    @SerializedName("customer_details")
    private CustomerDetails customerDetails;
    @Expose
    @SerializedName("device_data")
    private DeviceData deviceData;

    /**
     * No args constructor for use in serialization
     * 
     */
    public CreateBA() {
    }

    /**
     * 
     * @return
     *     The partnerDetails
     */
    public PartnerDetails getPartnerDetails() {
        return partnerDetails;
    }

    /**
     * 
     * @param partnerDetails
     *     The partner_details
     */
    public void setPartnerDetails(PartnerDetails partnerDetails) {
        this.partnerDetails = partnerDetails;
    }

    /**
     * 
     * @return
     *     The simulation
     */
    public String getSimulation() {
        return simulation;
    }

    /**
     * 
     * @param simulation
     *     The simulation
     */
    public void setSimulation(String simulation) {
        this.simulation = simulation;
    }

    /**
     * 
     * @return
     *     The nonce
     */
    public String getNonce() {
        return nonce;
    }

    /**
     * 
     * @param nonce
     *     The nonce
     */
    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    /**
     * 
     * @return
     *     The customerDetails
     */
    public CustomerDetails getCustomerDetails() {
        return customerDetails;
    }

    /**
     * 
     * @param customerDetails
     *     The customer_details
     */
    public void setCustomerDetails(CustomerDetails customerDetails) {
        this.customerDetails = customerDetails;
    }

    /**
     * 
     * @return
     *     The deviceData
     */
    public DeviceData getDeviceData() {
        return deviceData;
    }

    /**
     * 
     * @param deviceData
     *     The device_data
     */
    public void setDeviceData(DeviceData deviceData) {
        this.deviceData = deviceData;
    }

    @Override
    public String toString() {
        // Reflection prints all five fields with their current values, the nonce included.
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // Uses the same five fields in the same order as equals, so equal objects hash equally.
        // Changing a field after the object goes into a hash set changes its hash.
        return new HashCodeBuilder().append(partnerDetails).append(simulation).append(nonce).append(customerDetails).append(deviceData).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // instanceof rejects null and unrelated types; an instance of a subclass can pass.
        if ((other instanceof CreateBA) == false) {
            return false;
        }
        CreateBA rhs = ((CreateBA) other);
        // Null-aware per-field comparison; two freshly constructed, empty instances are equal.
        return new EqualsBuilder().append(partnerDetails, rhs.partnerDetails).append(simulation, rhs.simulation).append(nonce, rhs.nonce).append(customerDetails, rhs.customerDetails).append(deviceData, rhs.deviceData).isEquals();
    }

}
