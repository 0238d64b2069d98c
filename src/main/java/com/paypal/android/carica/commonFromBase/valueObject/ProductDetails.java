package com.paypal.android.carica.commonFromBase.valueObject;

import com.google.gson.annotations.SerializedName;

/**
 * The plan a top-up buys: the partner's product id and its country.
 */
public class ProductDetails {

    @SerializedName("country_code")
    private String countryCode;

    @SerializedName("partner_product_id")
    private String partnerProductId;

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setPartnerProductId(String partnerProductId) {
        this.partnerProductId = partnerProductId;
    }
}
