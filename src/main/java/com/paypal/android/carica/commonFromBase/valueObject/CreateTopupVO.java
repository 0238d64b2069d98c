/*
 * Gson-mapped top-up request made of seven @Expose fields: two plain strings and five nested
 * objects, each under its own snake_case key. There is no explicit constructor, so each value is
 * set through its setter. The accessors come before the field declarations, which Java allows.
 * equals, hashCode and toString cover all seven fields.
 */
package com.paypal.android.carica.commonFromBase.valueObject;

import vo.DeviceData;
import vo.PartnerDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class CreateTopupVO {

    @Expose
    @SerializedName("topup_request_id")
    private String topupRequestId;
    @Expose
    @SerializedName("partner_details")
    private PartnerDetails partnerDetails;

    public String getTopupRequestId() {
        return topupRequestId;
    }

    public void setTopupRequestId(String topupRequestId) {
        this.topupRequestId = topupRequestId;
    }

    public PartnerDetails getPartnerDetails() {
        return partnerDetails;
    }

    public void setPartnerDetails(PartnerDetails partnerDetails) {
        this.partnerDetails = partnerDetails;
    }

    public Instrument getInstrument() {
        return instrument;
    }

    public void setInstrument(Instrument instrument) {
        this.instrument = instrument;
    }

    /**
     * Maps to the topup_amount key; the backing field is named Amount, the same as its type.
     */
    public Amount getTopupAmount() {
        return Amount;
    }

    public void setTopupAmount(Amount topupAmount) {
        this.Amount = topupAmount;
    }

    public ProductDetails getProductDetails() {
        return productDetails;
    }

    public void setProductDetails(ProductDetails productDetails) {
        this.productDetails = productDetails;
    }

    public String getTopupToken() {
        return topupToken;
    }

    public void setTopupToken(String topupToken) {
        this.topupToken = topupToken;
    }

    public DeviceData getDeviceData() {
        return deviceData;
    }

    public void setDeviceData(DeviceData deviceData) {
        this.deviceData = deviceData;
    }

    /**
     * The annotations apply to these fields even though they are declared after the methods.
     */
    @Expose
    @SerializedName("instrument")
    private Instrument instrument;
    /**
     * The field is named like its type. Gson uses only the topup_amount key, so renaming the field
     * would not change the JSON.
     */
    @Expose
    @SerializedName("topup_amount")
    private Amount Amount;
    @Expose
    @SerializedName("product_details")
    private ProductDetails productDetails;
    @Expose
    @SerializedName("topup_token")
    private String topupToken;
    @Expose
    @SerializedName("device_data")
    private DeviceData deviceData;

    @Override
    public String toString() {
        // Reflection prints all seven fields, the token included.
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // Hashes all seven fields in a fixed order matching equals; changing any field afterwards
        // changes the hash.
        return new HashCodeBuilder().append(topupRequestId).append(partnerDetails).append(instrument).append(Amount).append(productDetails).append(topupToken).append(deviceData).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // instanceof excludes null, so equals(null) returns false.
        if ((other instanceof CreateTopupVO) == false) {
            return false;
        }
        CreateTopupVO rhs = ((CreateTopupVO) other);
        // Every field pair must match under null-aware equals; nested objects are compared through
        // their own equals.
        return new EqualsBuilder().append(topupRequestId, rhs.topupRequestId).append(partnerDetails, rhs.partnerDetails).append(instrument, rhs.instrument).append(Amount, rhs.Amount).append(productDetails, rhs.productDetails).append(topupToken, rhs.topupToken).append(deviceData, rhs.deviceData).isEquals();
    }

}
