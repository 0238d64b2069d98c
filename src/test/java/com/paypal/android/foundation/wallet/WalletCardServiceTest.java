/*
 * Adds a card through a WalletOperationFactory operation, which StandInSession.run executes to its
 * result, and checks by reading the account's funding instruments that the returned id is present.
 * It then deletes the card by that id and checks the id is gone. setUp logs a user in first, so
 * both operations and both lookups act for that user. cardIdsInWallet is the shared lookup that
 * both checks use.
 */
package com.paypal.android.foundation.wallet;

import com.paypal.android.foundation.account.StandInSession;
import com.paypal.android.foundation.account.model.AccountModelGraphCollection;
import com.paypal.android.foundation.account.operations.AccountModelGraphType;
import com.paypal.android.foundation.account.operations.AccountOperationFactory;
import com.paypal.android.foundation.core.model.MutableAddress;
import com.paypal.android.foundation.wallet.model.ArtifactsResult;
import com.paypal.android.foundation.wallet.model.CredebitCard;
import com.paypal.android.foundation.wallet.model.MutableCredebitCard;
import com.paypal.android.foundation.wallet.operations.WalletOperationFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Adding a card from the add-card screen and removing it from the wallet, against the stand-in
 * server, as WalletService and BaseManager do.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletCardServiceTest {

    @Before
    public void setUp() throws Exception {
        // logIn starts the server, sets up the wallet library and stores the user's access and id
        // tokens. The operations below need those tokens and fail without this step.
        core.StandInSetup.logIn("giulia.rossi@example.com", "Password2");
    }

    /**
     * The method fetches the funding instruments again on each call, so the second check sees the
     * state after the delete.
     */
    private static List<String> cardIdsInWallet() throws Exception {
        AccountModelGraphCollection graph = StandInSession.run(AccountOperationFactory.newAccountDataRetrieveOperation(null,
                EnumSet.of(AccountModelGraphType.FundingInstruments)));
        List<String> ids = new ArrayList<>();
        // Only CredebitCard artifacts are collected; other funding instrument types in the result
        // are ignored.
        for (CredebitCard card : ((ArtifactsResult) graph.getAccountModelForType(AccountModelGraphType.FundingInstruments))
                .getArtifactsByType(CredebitCard.class)) {
            // The ids are kept as their string values, which is what both contains checks compare
            // against.
            ids.add(card.getUniqueId().getValue());
        }
        return ids;
    }

    @Test
    public void cardIsAddedThenRemoved() throws Exception {
        MutableCredebitCard card = new MutableCredebitCard();
        card.setCardNumber("5555555555554444");
        card.setCvvNumber("123");
        card.setExpirationMonth(6);
        card.setExpirationYear(2031);
        card.setCardHolderFirstName("Giulia");
        card.setCardHolderLastName("Rossi");
        MutableAddress billingAddress = new MutableAddress();
        billingAddress.setLine1("Via Roma 1");
        billingAddress.setCity("Milano");
        billingAddress.setCountryCode("IT");
        card.setBillingAddress(billingAddress);

        CredebitCard added = StandInSession.run(WalletOperationFactory.newCreateCredebitCardOperation(card, null, null));
        // The number ends in 4444, and the partial number is expected to be exactly those last
        // four digits.
        assertEquals("4444", added.getCardNumberPartial());
        assertTrue(cardIdsInWallet().contains(added.getUniqueId().getValue()));

        // The delete uses the id returned by the create call, not anything read back from the
        // wallet list.
        StandInSession.run(WalletOperationFactory.newDeleteCredebitCardOperation(added.getUniqueId(), null));
        assertFalse(cardIdsInWallet().contains(added.getUniqueId().getValue()));
    }
}
