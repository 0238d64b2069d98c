package com.paypal.android.foundation.biometric.model;

/**
 * Fido result class: the result of a FIDO transaction and the FIDO client's response message.
 */
public class FidoResult extends BiometricResult {

    /**
     * Optional. Null when the FIDO client gave no response message.
     */
    private final String mFidoResponse;

    /**
     * Constructor for Fido result.
     *
     * @param type Biometrics result type.
     * @param title Biometrics result title.
     * @param fidoResponse FIDO response message.
     */
    public FidoResult(Type type, String title, String fidoResponse) {
        super(type, title);

        mFidoResponse = fidoResponse;
    }

    /**
     * Obtain FIDO response message.
     *
     * @return FIDO response message.
     */
    public String getFidoResponse() {
        return mFidoResponse;
    }
}
