package com.paypal.android.foundation.core.data;

import android.os.Parcel;

import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.model.IDataObject;
import com.paypal.android.foundation.core.model.IMutableDataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.util.DataObjectUtil;

import org.json.JSONObject;

/**
 * A failure message that is also a data object: read from a service's JSON through its property
 * set (see propertySetClass()), or built in code with the no-argument constructor.
 */
public abstract class FailureMessageDataObject extends FailureMessage implements ErrorResponse {
    private PropertySet mPropertySet;

    protected FailureMessageDataObject() {
    }

    protected FailureMessageDataObject(JSONObject jsonObject, ParsingContext parsingContext) {
        ParsingContext context = ParsingContext.makeLocalParsingContextIfNull(parsingContext, getClass());
        mPropertySet = PropertySet.createFromPropertySetClass(propertySetClass());
        DataObjectUtil.deserializeIntoPropertySet(mPropertySet, jsonObject, context);
    }

    /**
     * The property set class read by the JSON constructor.
     */
    protected Class propertySetClass() {
        return PropertySet.class;
    }

    /**
     * Builds a failure message of the given class from JSON; null when it does not parse.
     */
    public static <T extends IDataObject> T deserialize(Class<T> classT, JSONObject jsonObject, ParsingContext parsingContext) {
        return DataObjectUtil.deserialize(classT, jsonObject, parsingContext);
    }

    @Override
    public PropertySet getPropertySet() {
        return mPropertySet;
    }

    @Override
    public JSONObject serialize(ParsingContext parsingContext) {
        return DataObjectUtil.serialize(getClass(), getPropertySet(), parsingContext);
    }

    @Override
    public IMutableDataObject mutableCopy() {
        return null;
    }

    protected Object getObject(String key) {
        return DataObjectUtil.getObject(getPropertySet(), key);
    }

    protected String getString(String key) {
        return DataObjectUtil.getString(getPropertySet(), key);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JSONObject json = getPropertySet() != null ? serialize(null) : null;
        dest.writeString(json != null ? json.toString() : "{}");
    }
}
