/*
 * Data object parsed from JSON that carries an optional list of failure messages with resource
 * info, exposed through the MultiFailureMessages interface.
 */
package com.paypal.android.foundation.core.model;

import com.paypal.android.foundation.core.message.FailureMessageWithResourceInfo;

import java.util.List;

import org.json.JSONObject;

public class PartialResult extends DataObject implements MultiFailureMessages {
    private final List<FailureMessageWithResourceInfo> failureMessageWithResourceInfo;

    public static class PartialResultPropertySet extends PropertySet {
        public static final String KEY_partialResult_failureMessages = "failureMessagesWithResourceInfo";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            addProperty(
                    Property.listProperty(KEY_partialResult_failureMessages, FailureMessageWithResourceInfo.class,
                            PropertyTraits.traits().optional(), null));

        }
    }

    public PartialResult(final JSONObject jsonObject, final ParsingContext ctx) {
        super(jsonObject, ctx);
        // The list is read once, after the base constructor has parsed the JSON against
        // PartialResultPropertySet, and the getter returns that same reference every time.
        failureMessageWithResourceInfo = (List) getObject(PartialResultPropertySet.KEY_partialResult_failureMessages);
    }

    @Override
    protected Class propertySetClass() {
        return PartialResultPropertySet.class;
    }

    @Override
    public List<FailureMessageWithResourceInfo> getFailureMessagesWithResourceInfo() {
        return failureMessageWithResourceInfo;
    }

    @Override
    protected Class mutableObjectClass() {
        // No mutable counterpart class is given for this type.
        return null;
    }
}
