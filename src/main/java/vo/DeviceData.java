/*
 * Gson target for the device data JSON, mapping its three snake_case keys to camel-case fields.
 */
package vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Device data as the payment SDK's data collector gives it (JSON).
 */
public class DeviceData {
    /**
     * Each key must match the JSON text exactly. A misspelt or renamed key leaves the field null
     * without any error, because Gson ignores unknown keys.
     */
    @Expose
    @SerializedName("device_session_id")
    private String deviceSessionId;
    @Expose
    @SerializedName("fraud_merchant_id")
    private String fraudMerchantId;
    @Expose
    @SerializedName("correlation_id")
    private String correlationId;

    public String getDeviceSessionId() {
        return deviceSessionId;
    }

    public void setDeviceSessionId(String deviceSessionId) {
        this.deviceSessionId = deviceSessionId;
    }

    public String getFraudMerchantId() {
        return fraudMerchantId;
    }

    public void setFraudMerchantId(String fraudMerchantId) {
        this.fraudMerchantId = fraudMerchantId;
    }

    public String getCorrelationId() {
        return correlationId;
    }

    public void setCorrelationId(String correlationId) {
        this.correlationId = correlationId;
    }
}
