/*
 * Runs the account profile retrieval and the account data retrieval through StandInSession against
 * the test server, with a user logged in before each test, and checks what they return. The
 * profile test also checks that the retrieval puts the same profile object into the AccountInfo
 * singleton, where other code reads it. The data test asks only for funding instruments and checks
 * the card found among them.
 */
package com.paypal.android.foundation.account;

import com.paypal.android.foundation.account.model.AccountModelGraphCollection;
import com.paypal.android.foundation.account.operations.AccountModelGraphType;
import com.paypal.android.foundation.account.operations.AccountOperationFactory;
import com.paypal.android.foundation.core.model.Phone;
import com.paypal.android.foundation.paypalcore.AccountInfo;
import com.paypal.android.foundation.paypalcore.model.AccountProfile;
import com.paypal.android.foundation.wallet.model.ArtifactsResult;
import com.paypal.android.foundation.wallet.model.CredebitCard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.EnumSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

/**
 * The account calls the app makes (BaseManager, WalletService) against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountServiceTest {

    @Before
    public void setUp() throws Exception {
        // Logging in before each test gives the operations a user session; both tests depend on
        // the data the server holds for this user.
        core.StandInSetup.logIn("mario.rossi@example.com", "Password1");
    }

    /**
     * The screens read the profile from AccountInfo once the retrieval succeeds.
     */
    @Test
    public void profileIsRetrievedIntoAccountInfo() throws Exception {
        // StandInSession.run blocks until the listener fires and throws an AssertionError on
        // failure, so profile is always the success result here.
        AccountProfile profile = StandInSession.run(AccountOperationFactory.newAccountProfileRetrieveOperation(null));

        AccountProfile stored = AccountInfo.getInstance().getAccountProfile();
        // assertSame rather than assertEquals: the retrieval must store the very instance it
        // returned, not a copy.
        assertSame(profile, stored);
        assertNotNull(stored.getUniqueId().getValue());
        assertEquals("Mario", stored.getFirstName());
        List<Phone> phones = stored.getPhones();
        assertEquals("3331234567", phones.get(0).getPhoneNumber());
    }

    /**
     * The wallet screen lists the funding instruments of the account data retrieval.
     */
    @Test
    public void fundingInstrumentsAreListed() throws Exception {
        // Only the FundingInstruments graph type is requested, and the collection is read for that
        // type.
        AccountModelGraphCollection graph = StandInSession.run(AccountOperationFactory.newAccountDataRetrieveOperation(null,
                EnumSet.of(AccountModelGraphType.FundingInstruments)));

        ArtifactsResult fundingInstruments = (ArtifactsResult) graph.getAccountModelForType(AccountModelGraphType.FundingInstruments);
        // getArtifactsByType keeps only the CredebitCard artifacts; the server's data for this
        // user is expected to hold exactly one, with partial number 1111.
        List<CredebitCard> cards = fundingInstruments.getArtifactsByType(CredebitCard.class);
        assertEquals(1, cards.size());
        assertEquals("1111", cards.get(0).getCardNumberPartial());
    }
}
