/*
 * Builds capability JSON from one template, deserializes it into RecipientCapabilities, and checks
 * two things: the account type and the send-money payment types are read, and a payment type
 * outside the accepted ones makes deserialization return null rather than an object.
 */
package com.paypal.android.foundation.sendmoney.model;

import com.paypal.android.foundation.core.model.DataObject;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class RecipientCapabilitiesTest {

    /**
     * The first %s is the account type and the second is the already quoted list of send-money
     * payment types. The JSON is written with single quotes, which the org.json parser accepts.
     */
    private static final String CAPABILITIES = "{'countryCode':'IT','currencyCode':'EUR','accountType':'%s',"
            + "'receiveMoneyCapability':{'paymentTypes':['Personal','Purchase'],'currencies':['EUR']},"
            + "'sendMoneyCapability':{'paymentTypes':[%s],'currencies':['EUR']}}";

    /**
     * A recipient's capabilities are read with its account type; a capability naming a payment type
     * other than Personal or Purchase is rejected.
     */
    @Test
    public void capabilitiesAcceptOnlyKnownPaymentTypes() throws Exception {
        RecipientCapabilities capabilities = DataObject.deserialize(RecipientCapabilities.class,
                new JSONObject(String.format(CAPABILITIES, "Premier", "'Personal'")), null);
        assertEquals(RecipientCapabilities.AccountType.Premier, capabilities.getAccountType());
        assertEquals("Personal", capabilities.getSendMoneyCapability().getPaymentTypes().get(0));

        // Passing "'Personal','Gift'" puts an unknown type into the send-money list. The whole
        // deserialize call then yields null and does not throw.
        assertNull(DataObject.deserialize(RecipientCapabilities.class,
                new JSONObject(String.format(CAPABILITIES, "Personal", "'Personal','Gift'")), null));
    }
}
