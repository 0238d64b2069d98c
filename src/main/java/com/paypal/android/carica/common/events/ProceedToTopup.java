package com.paypal.android.carica.common.events;

/**
 * Event is used for proceeding to Topup flow.
 */
public class ProceedToTopup {
    String deviceData;

    /**
     * Leaves deviceData null, so getDeviceData returns null for events built this way.
     */
    public ProceedToTopup(){

    }

    public ProceedToTopup(String deviceData) {
        this.deviceData = deviceData;
    }

    public String getDeviceData() {
        return deviceData;
    }
}
