/*
 * Feeds hand-written JSON envelopes to ServiceResponseDeserializer and checks what comes out. It
 * checks the correlation id taken from metadata, the raw result and the class looked up from its
 * objectType, the null answer when metadata is missing, and the parsed message. One envelope is
 * then set on a DataTransaction, whose getAnyFailureMessage must return that same message
 * instance, typed as the registered subclass. Each test registers the classes named by objectType
 * through Property.registerObject before it deserializes.
 */
package com.paypal.android.foundation.core.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.paypal.android.foundation.core.data.method.SimpleRequestMethod;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.model.Phone;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.SecurityFailureMessage;
import com.paypal.android.foundation.core.model.ServiceMessage;
import com.paypal.android.foundation.core.model.ServiceResponse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/**
 * The service envelope read by ServiceResponseDeserializer, and the failure a transaction reports
 * from it.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceResponseTest {
    /**
     * JUnit creates a new test instance for each method, so each test gets its own deserializer.
     */
    private final ServiceResponseDeserializer mDeserializer = new ServiceResponseDeserializer();

    @Test
    public void envelopeGivesResultTypeAndCorrelationId() throws Exception {
        // Registration lets the objectType "Phone" resolve to Phone.class, which is checked
        // through getResultType.
        Property.registerObject(Phone.class);
        ServiceResponse response = mDeserializer.deserialize(new JSONObject(
                "{\"metadata\":{\"correlationId\":\"corr-7\"},\"result\":{\"objectType\":\"Phone\",\"phoneNumber\":\"1\"}}"));

        assertNotNull(response);
        assertEquals("corr-7", response.getCorrelationId());
        // getResult hands back the result as JSON, so its fields are read with getString rather
        // than through the model.
        assertEquals("1", response.getResult().getString("phoneNumber"));
        assertEquals(Phone.class, response.getResultType());
        // With no message key, the envelope's message is null.
        assertNull(response.getMessage());
    }

    @Test
    public void answerWithoutMetadataIsNotAnEnvelope() throws Exception {
        // Only the metadata key makes the object an envelope; a result on its own makes
        // deserialize answer null.
        assertNull(mDeserializer.deserialize(new JSONObject("{\"result\":{}}")));
    }

    @Test
    public void transactionReportsTheServiceMessageOfItsSubtype() throws Exception {
        Property.registerObject(SecurityFailureMessage.class);
        ServiceResponse response = mDeserializer.deserialize(new JSONObject("{\"metadata\":{},\"message\":"
                + "{\"objectType\":\"SecurityFailureMessage\",\"code\":\"MaxLoginAttemptsExceeded\",\"message\":\"Locked\",\"clientCpt\":\"cpt-1\"}}"));
        // The request has a placeholder URL and empty headers; the test never sends it and only
        // attaches a response with setResponseObject.
        DataTransaction transaction = new DataTransaction(
                DataRequest.createSimpleRequest(SimpleRequestMethod.Get(), "https://example.test/x", new HashMap<String, String>()), null);
        transaction.setResponseObject(response);

        FailureMessage failure = transaction.getAnyFailureMessage();

        assertTrue(failure instanceof SecurityFailureMessage);
        SecurityFailureMessage security = (SecurityFailureMessage) failure;
        assertEquals(ServiceMessage.Code.MaxLoginAttemptsExceeded, security.getCode());
        assertEquals("cpt-1", security.getClientCpt());
        assertEquals("Locked", security.getMessage());
        // assertSame shows that the transaction returns the response's own message object, not a
        // copy.
        assertSame(failure, response.getMessage());

        // This message has no objectType; an unrecognised code string becomes Code.Unknown, while
        // the raw string stays available from getErrorCode.
        ServiceMessage unknownCode = mDeserializer.deserialize(new JSONObject(
                "{\"metadata\":{},\"message\":{\"code\":\"SOMETHING_NEW\"}}")).getMessage();
        assertEquals(ServiceMessage.Code.Unknown, unknownCode.getCode());
        assertEquals("SOMETHING_NEW", unknownCode.getErrorCode());
    }
}
