/*
 * Wraps a carrier-details response and exposes only the carrier's name from it.
 */
package com.paypal.android.carica.commonFromBase.Events;

import com.paypal.android.carica.commonFromBase.valueObject.CarrierDetailsResponseVO;

public class CarrierDetailsEvent extends EventMessage {

    CarrierDetailsResponseVO carrierDetails;

    public CarrierDetailsEvent() {

    }

    public CarrierDetailsEvent(boolean isError) {
        super(isError);
    }

    public CarrierDetailsEvent(boolean isError, CarrierDetailsResponseVO carrierDetails) {
        super(isError);
        this.carrierDetails = carrierDetails;
    }

    public CarrierDetailsEvent(boolean isError, String errorCode, String errorText) {
        super(isError, errorCode, errorText);
    }

    /**
     * Reads through carrierDetails to its carrier's name, so it needs an event built with the
     * constructor that takes a CarrierDetailsResponseVO; the other constructors leave that field
     * null.
     */
    public String getCarrierDetails() {
        return carrierDetails.getCarrier().getName();
    }
}
