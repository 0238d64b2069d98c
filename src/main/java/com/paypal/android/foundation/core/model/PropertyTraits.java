package com.paypal.android.foundation.core.model;

/**
 * Traits of a property: required or optional (optional unless set), non-empty, sensitive (kept
 * out of logs) and editable (sent by serializeEditable). The builder methods return this, so they
 * chain: {@code PropertyTraits.traits().required().nonEmpty()}.
 */
public class PropertyTraits {
    private boolean mRequired;
    private boolean mNonEmpty;
    private boolean mSensitive;
    private boolean mEditable;

    public static PropertyTraits traits() {
        return new PropertyTraits();
    }

    public PropertyTraits required() {
        setRequired();
        return this;
    }

    public PropertyTraits optional() {
        setOptional();
        return this;
    }

    public PropertyTraits nonEmpty() {
        mNonEmpty = true;
        return this;
    }

    public PropertyTraits sensitive() {
        setSensitive();
        return this;
    }

    public PropertyTraits editable() {
        mEditable = true;
        return this;
    }

    public void setRequired() {
        mRequired = true;
    }

    public void setOptional() {
        mRequired = false;
    }

    public void setSensitive() {
        mSensitive = true;
    }

    public boolean isRequired() {
        return mRequired;
    }

    public boolean isNonEmpty() {
        return mNonEmpty;
    }

    public boolean isSensitive() {
        return mSensitive;
    }

    public boolean isEditable() {
        return mEditable;
    }

    @Override
    public String toString() {
        return "PropertyTraits{required=" + mRequired + ", nonEmpty=" + mNonEmpty + ", sensitive=" + mSensitive
                + ", editable=" + mEditable + "}";
    }
}
