/*
 * One entry of the operator list, filled by Gson from carrier_id, carrier_name and carrier_image.
 * It has no setters, so only deserialization sets it, and any missing key stays null.
 */
package com.paypal.android.carica.commonFromBase.valueObject;

import com.google.gson.annotations.SerializedName;

/**
 * A mobile operator the app can top up.
 */
public class Carriers {

    @SerializedName("carrier_id")
    private String carrierId;

    @SerializedName("carrier_name")
    private String carrierName;

    @SerializedName("carrier_image")
    private String carrierImage;

    public String getCarrierId() {
        return carrierId;
    }

    public String getCarrierName() {
        return carrierName;
    }

    public String getCarrierImage() {
        return carrierImage;
    }
}
