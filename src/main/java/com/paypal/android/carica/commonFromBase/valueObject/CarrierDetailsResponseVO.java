/*
 * Gson model of the carrier lookup reply. getCarrier returns null when the JSON has no carrier
 * object, and getName returns null when there is no name key.
 */
package com.paypal.android.carica.commonFromBase.valueObject;

import com.google.gson.annotations.SerializedName;

/**
 * The operator a phone number belongs to.
 */
public class CarrierDetailsResponseVO {

    @SerializedName("carrier")
    private Carrier carrier;

    public Carrier getCarrier() {
        return carrier;
    }

    public static class Carrier {

        @SerializedName("name")
        private String name;

        public String getName() {
            return name;
        }
    }

}
