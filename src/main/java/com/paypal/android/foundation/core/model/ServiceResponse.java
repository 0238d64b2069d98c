/*
 * Parses the standard envelope of a service answer into metadata, an optional result and an
 * optional failure message. The property set keeps metadata and result as raw JSONObjects through
 * JSONObjectTranslator and parses the message as a ServiceMessage model. Callers read the result
 * JSON and use getResultType to find which registered class it should become, while
 * getCorrelationId pulls the id out of the metadata.
 */
package com.paypal.android.foundation.core.model;

import android.text.TextUtils;

import com.paypal.android.foundation.core.CommonContracts;

import org.json.JSONObject;

/**
 * The envelope of every PayPal service answer:
 * <pre>
 * {"metadata": {"correlationId": "..."},
 *  "result": {"objectType": "TokenResult", ...},      (on success)
 *  "message": {"code": "...", "message": "...", ...}} (on failure; a ServiceMessage, or a
 *                                                       registered subclass by "objectType")
 * </pre>
 * The result stays JSON; the operation reads it into the class it expects, or into the class its
 * "objectType" names (see getResultType()).
 */
public class ServiceResponse extends DataObject {

    public static class ServiceResponsePropertySet extends PropertySet {
        public static final String KEY_serviceResponse_metadata = "metadata";
        public static final String KEY_serviceResponse_result = "result";
        public static final String KEY_serviceResponse_message = "message";
        public static final String KEY_serviceResponse_correlationId = "correlationId";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            // Metadata is the only required key; result and message are optional, so either may be
            // absent on any response.
            addProperty(Property.translatorProperty(KEY_serviceResponse_metadata, new JSONObjectTranslator(),
                    PropertyTraits.traits().required(), null));
            addProperty(Property.translatorProperty(KEY_serviceResponse_result, new JSONObjectTranslator(),
                    PropertyTraits.traits().optional(), null));
            addProperty(Property.modelProperty(KEY_serviceResponse_message, ServiceMessage.class,
                    PropertyTraits.traits().optional(), null));
        }
    }

    /**
     * Keeps a JSON object as it is.
     */
    static class JSONObjectTranslator implements PropertyTranslator {
        @Override
        public Class getSimpleType() {
            return JSONObject.class;
        }

        @Override
        public Class getComplexType() {
            return JSONObject.class;
        }

        @Override
        public Object translateToComplexObject(Object simpleObject) {
            CommonContracts.requireTypeRelated(simpleObject, JSONObject.class);
            // The same JSONObject instance is returned in both directions, so result and metadata
            // stay raw JSON and no copy is made.
            return simpleObject;
        }

        @Override
        public Object translateToSimpleObject(Object complexObject) {
            CommonContracts.requireTypeRelated(complexObject, JSONObject.class);
            return complexObject;
        }
    }

    protected ServiceResponse(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
    }

    @Override
    protected Class propertySetClass() {
        return ServiceResponsePropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    public JSONObject getResult() {
        return (JSONObject) getObject(ServiceResponsePropertySet.KEY_serviceResponse_result);
    }

    public ServiceMessage getMessage() {
        // The message property was declared with ServiceMessage as its model class, which is what
        // this cast relies on.
        return (ServiceMessage) getObject(ServiceResponsePropertySet.KEY_serviceResponse_message);
    }

    /**
     * The registered class named by the result's "objectType", or null.
     */
    public Class getResultType() {
        JSONObject result = getResult();
        // optString yields an empty string when the key is missing, and a missing result gives
        // null; TextUtils.isEmpty folds both into a null return. For {"objectType": "TokenResult"}
        // the lookup is Property.getObjectType("TokenResult").
        String objectType = result != null ? result.optString("objectType") : null;
        return TextUtils.isEmpty(objectType) ? null : Property.getObjectType(objectType);
    }

    public String getCorrelationId() {
        JSONObject metadata = (JSONObject) getObject(ServiceResponsePropertySet.KEY_serviceResponse_metadata);
        // Same folding as getResultType: no metadata, no correlationId key, or an empty id all
        // give null rather than an empty string.
        String correlationId = metadata != null ? metadata.optString(ServiceResponsePropertySet.KEY_serviceResponse_correlationId) : null;
        return TextUtils.isEmpty(correlationId) ? null : correlationId;
    }
}
