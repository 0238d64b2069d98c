package com.paypal.android.foundation.core.data.method;

import com.paypal.android.foundation.core.CommonContracts;

/**
 * The HTTP verb of a data request, and the kind of body it sends.
 */
public abstract class DataRequestMethod {
    private final String mVerb;

    protected DataRequestMethod(String verb) {
        CommonContracts.requireNonEmptyString(verb);
        mVerb = verb;
    }

    public String getVerb() {
        return mVerb;
    }

    /**
     * Whether the request carries a body.
     */
    public boolean requiresData() {
        return false;
    }

    @Override
    public String toString() {
        return mVerb;
    }
}
