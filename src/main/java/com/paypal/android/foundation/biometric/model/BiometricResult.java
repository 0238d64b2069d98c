package com.paypal.android.foundation.biometric.model;

import com.paypal.android.foundation.core.CommonContracts;

/**
 * A biometric result class.
 */
public abstract class BiometricResult {

    /**
     * The biometrics result type enumeration.
     */
    public enum Type {
        SUCCESS, CANCEL, TRUE_FAILURE, STACK_FAILURE, UNKNOWN
    }

    private final Type mType;
    private final String mTitle;

    /**
     * Constructor for biometrics result.
     *
     * @param type Biometrics result type.
     * @param title Biometrics result title.
     */
    public BiometricResult(Type type, String title) {
        super();

        // A null type or an empty title is rejected here, so every result carries both. toString()
        // calls getType().toString() and depends on the type being set.
        CommonContracts.requireNonNull(type);
        CommonContracts.requireNonEmptyString(title);

        mType = type;
        mTitle = title;
    }

    /**
     * Obtain biometrics result type.
     *
     * @return the biometrics result type.
     */
    public Type getType() {
        return mType;
    }

    /**
     * Obtain biometrics result title.
     *
     * @return the biometrics result title.
     */
    public String getTitle() {
        return mTitle;
    }


    /**
     * To string method.
     *
     * @return To string of BiometricResult.
     */
    @Override
    public String toString() {
        // Builds one line per field, each ending in " \n". For example, SUCCESS with title "Done"
        // gives "Type: SUCCESS \nTitle: Done \n".
        return new StringBuffer()
                .append("Type: " + this.getType().toString() + " \n")
                .append("Title: " + this.getTitle() + " \n")
                .toString();
    }
}
