package com.paypal.android.foundation.wallet;

import com.paypal.android.foundation.core.model.MutableAddress;
import com.paypal.android.foundation.wallet.model.MutableCredebitCard;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * The card the add-card screen builds (AddCardPresentation.addProfileInfoAndCreateCard) is only
 * sent when its number passes the Luhn check.
 */
@RunWith(RobolectricTestRunner.class)
public class CredebitCardValidationTest {

    private static MutableCredebitCard card(String number) {
        MutableCredebitCard card = new MutableCredebitCard();
        card.setCardNumber(number);
        card.setCvvNumber("123");
        card.setExpirationMonth(12);
        card.setExpirationYear(2030);
        card.setCardHolderFirstName("Mario");
        card.setCardHolderLastName("Rossi");
        card.setType("VISA");
        MutableAddress billingAddress = new MutableAddress();
        billingAddress.setFullName("Mario Rossi");
        billingAddress.setLine1("Via Roma 1");
        billingAddress.setCity("Milano");
        billingAddress.setPostalCode("20121");
        billingAddress.setCountryCode("IT");
        card.setBillingAddress(billingAddress);
        return card;
    }

    @Test
    public void badCardNumberIsRefusedByTheModel() throws Exception {
        JSONObject body = card("4111111111111111").serialize(null);
        assertNotNull(body);
        assertEquals("4111111111111111", body.getString("cardNumber"));

        // One digit off: the number fails the Luhn check, so the card has no body to send.
        assertNull(card("4111111111111112").serialize(null));
    }
}
