/*
 * Turns a service response's top-level JSON into a ServiceResponse through DataObject.deserialize,
 * but only when the JSON holds the metadata key; otherwise it logs the whole JSON and returns
 * null.
 */
package com.paypal.android.foundation.core.data;

import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.ServiceResponse;

import org.json.JSONObject;

/**
 * Creates the domain model of a top level service response; the response must carry its metadata.
 */
public class ServiceResponseDeserializer implements Deserializer<ServiceResponse> {
    private static final DebugLogger logger = DebugLogger.getLogger(ServiceResponseDeserializer.class);

    @Override
    public ServiceResponse deserialize(final JSONObject responseJSON) {
        // Only the key's presence is tested, so a key holding JSON null still goes on to parsing.
        if (responseJSON.has(ServiceResponse.ServiceResponsePropertySet.KEY_serviceResponse_metadata)) {
            return DataObject.deserialize(ServiceResponse.class, responseJSON, ParsingContext.makeParsingContext("service response", this));
        }
        else {
            logger.error("UNABLE to deserialize, Received a service response without %s in the response(%s)",
                    ServiceResponse.ServiceResponsePropertySet.KEY_serviceResponse_metadata, responseJSON);
            // Callers must handle null for a response without metadata.
            return null;
        }
    }
}
