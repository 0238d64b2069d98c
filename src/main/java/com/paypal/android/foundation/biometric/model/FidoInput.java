package com.paypal.android.foundation.biometric.model;

/**
 * Fido input class: the FIDO message handed to the FIDO client and whether only its policy is
 * checked.
 */
public class FidoInput {

    private final String mFidoMessage;
    private final boolean mCheckPolicy;
    private String mRequestParam;

    private FidoInput(String fidoMessage, boolean checkPolicy) {
        mFidoMessage = fidoMessage;
        mCheckPolicy = checkPolicy;
    }

    /**
     * Factory Method for a policy check of the message.
     * @param fidoMessage FIDO message
     * @return Fido Input
     */
    public static FidoInput createFidoInputForCheckPolicy(String fidoMessage) {
        return new FidoInput(fidoMessage, true);
    }

    /**
     * Factory Method for running the message as a transaction (registration, authentication,
     * deregistration).
     * @param fidoMessage FIDO message
     * @return Fido Input
     */
    public static FidoInput createFidoInputForTransactions(String fidoMessage) {
        return new FidoInput(fidoMessage, false);
    }

    public String getFidoMessage() {
        return mFidoMessage;
    }

    public boolean isCheckPolicy() {
        return mCheckPolicy;
    }

    /**
     * Get the request params; none are set by the factory methods.
     * @return request params
     */
    public String getRequestParam() {
        return mRequestParam;
    }
}
